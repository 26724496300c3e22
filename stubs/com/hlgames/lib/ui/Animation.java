// Stand-in for the game framework's component name com.hlgames.lib.ui.Animation: the one graphic component class (root com.hlgames.lib.ui.SpriteWidget).
package com.hlgames.lib.ui;

public class Animation extends com.hlgames.lib.ui.AnimComponent {
}
