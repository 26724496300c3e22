package com.hlgames.lib.widget;

public class AnimatedSprite extends com.hlgames.lib.ui.Animation {
}
