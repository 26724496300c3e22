package com.hlgames.lib.ui;

public class TextComponent extends com.hlgames.lib.ui.TextGraphic {
}
