package com.hlgames.lib.ui;

public class TextWidget extends com.hlgames.lib.sprite.AnimationRenderer {
}
