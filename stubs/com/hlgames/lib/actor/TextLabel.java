package com.hlgames.lib.actor;

public class TextLabel extends com.hlgames.lib.widget.TextComponent {
}
