// Stand-in for the tween engine's node tween (aurelienribon.tweenengine.g); its static makers are the one
// implementation behind every tween helper of the framework (tween.*, action.*, effect.*, anim.Tween, g.c).
package aurelienribon.tweenengine;

import com.hlgames.lib.widget.Widget;

public class g extends a_2 {
	g(Widget target, int kind, float fromA, float fromB, float toA, float toB, float seconds) {
		super(target, kind, fromA, fromB, toA, toB, seconds);
	}

	/** The node this tween works on. */
	public Widget o() {
		return target;
	}

	/** Moves the node from where it is to x,y (node position) over the given seconds. */
	public static g moveTo(Widget node, float x, float y, float seconds) {
		return new g(node, MOVE, node.x, node.y, x, y, seconds);
	}

	/** Scales the node from its current scale to sx,sy over the given seconds. */
	public static g scaleTo(Widget node, float sx, float sy, float seconds) {
		return new g(node, SCALE, node.scaleX, node.scaleY, sx, sy, seconds);
	}

	/** Fades the node from its current alpha to 0 over the given seconds. */
	public static g fadeOut(Widget node, float seconds) {
		return new g(node, FADE, node.alpha, 0f, 0f, 0f, seconds);
	}

	/** Pops the node up: its scale grows from 0 to 1 over the given seconds. */
	public static g popUp(Widget node, float seconds) {
		return new g(node, SCALE, 0f, 0f, 1f, 1f, seconds);
	}
}
