package com.hlgames.lib.view;

public class AnimationView extends com.hlgames.lib.widget.Renderer {
}
