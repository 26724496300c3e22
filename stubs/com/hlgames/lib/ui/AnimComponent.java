// Stand-in for the game framework's component name com.hlgames.lib.ui.AnimComponent: the one graphic component class (root com.hlgames.lib.ui.SpriteWidget).
package com.hlgames.lib.ui;

public class AnimComponent extends com.hlgames.lib.ui.FrameSprite {
}
