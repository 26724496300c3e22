// Stand-in for the game framework's component name com.hlgames.lib.sprite.TextRenderer: the one graphic component class (root com.hlgames.lib.ui.SpriteWidget).
package com.hlgames.lib.sprite;

public class TextRenderer extends com.hlgames.lib.actor.TextSprite {
}
