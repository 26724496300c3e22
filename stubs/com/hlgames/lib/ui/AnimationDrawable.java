package com.hlgames.lib.ui;

public class AnimationDrawable extends com.hlgames.lib.ui.AnimatedGraphic {
}
