package com.hlgames.lib.actor;

public class AnimationSprite extends com.hlgames.lib.view.AnimationView {
}
