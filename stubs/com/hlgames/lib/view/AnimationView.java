// Stand-in for the game framework's component name com.hlgames.lib.view.AnimationView: the one graphic component class (root com.hlgames.lib.ui.SpriteWidget).
package com.hlgames.lib.view;

public class AnimationView extends com.hlgames.lib.widget.Renderer {
}
