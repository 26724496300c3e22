// Stand-in for the game framework's component name com.hlgames.lib.actor.TextSprite: the one graphic component class (root com.hlgames.lib.ui.SpriteWidget).
package com.hlgames.lib.actor;

public class TextSprite extends com.hlgames.lib.actor.TextLabel {
}
