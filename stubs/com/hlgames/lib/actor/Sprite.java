package com.hlgames.lib.actor;

public class Sprite extends com.hlgames.lib.actor.AnimationSprite {
}
