package com.hlgames.lib.ui;

public class Label extends com.hlgames.lib.ui.TextComponent {
}
