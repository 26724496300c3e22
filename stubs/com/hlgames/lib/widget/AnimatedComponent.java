package com.hlgames.lib.widget;

public class AnimatedComponent extends com.hlgames.lib.widget.AnimatedSprite {
}
