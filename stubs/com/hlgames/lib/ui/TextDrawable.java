package com.hlgames.lib.ui;

public class TextDrawable extends com.hlgames.lib.ui.TextWidget {
}
