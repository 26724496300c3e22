// Stand-in for the tween engine's tween callback (aurelienribon.tweenengine.k).
package aurelienribon.tweenengine;

public interface k {
	/** Called once when the tween ends, with that tween. */
	void a(a_2 tween);
}
