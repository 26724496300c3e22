package com.hlgames.lib.sprite;

public class TextRenderer extends com.hlgames.lib.actor.TextSprite {
}
