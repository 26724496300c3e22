package com.hlgames.lib.sprite;

public class Animator extends com.hlgames.lib.actor.Animation {
}
