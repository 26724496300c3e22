package com.hlgames.lib.ui;

public class FrameSprite extends com.hlgames.lib.ui.AnimatedSprite {
}
