// Stand-in for the game framework's component name com.hlgames.lib.actor.AnimationSprite: the one graphic component class (root com.hlgames.lib.ui.SpriteWidget).
package com.hlgames.lib.actor;

public class AnimationSprite extends com.hlgames.lib.view.AnimationView {
}
