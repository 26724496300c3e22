package com.hlgames.lib.widget;

public class TextComponent extends com.hlgames.lib.widget.TextLabel {
}
