// Stand-in for the game framework's component name com.hlgames.lib.ui.FrameSprite: the one graphic component class (root com.hlgames.lib.ui.SpriteWidget).
package com.hlgames.lib.ui;

public class FrameSprite extends com.hlgames.lib.ui.AnimatedSprite {
}
