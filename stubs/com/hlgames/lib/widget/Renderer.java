package com.hlgames.lib.widget;

public class Renderer extends com.hlgames.lib.widget.AnimatedComponent {
}
