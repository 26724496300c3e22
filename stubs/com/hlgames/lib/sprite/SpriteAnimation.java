package com.hlgames.lib.sprite;

public class SpriteAnimation extends com.hlgames.lib.sprite.Animator {
}
