package com.hlgames.lib.sprite;

public class AnimationRenderer extends com.hlgames.lib.sprite.SpriteAnimation {
}
