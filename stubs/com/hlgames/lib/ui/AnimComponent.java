package com.hlgames.lib.ui;

public class AnimComponent extends com.hlgames.lib.ui.FrameSprite {
}
