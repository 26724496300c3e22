package com.hlgames.lib.ui;

public class AnimatedSprite extends com.hlgames.lib.ui.AnimationDrawable {
}
