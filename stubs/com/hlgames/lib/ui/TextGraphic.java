package com.hlgames.lib.ui;

public class TextGraphic extends com.hlgames.lib.ui.TextDrawable {
}
