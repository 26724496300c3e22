package com.hlgames.lib.ui;

public class AnimatedGraphic extends com.hlgames.lib.ui.SpriteWidget {
}
