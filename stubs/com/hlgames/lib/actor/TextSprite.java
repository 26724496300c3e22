package com.hlgames.lib.actor;

public class TextSprite extends com.hlgames.lib.actor.TextLabel {
}
