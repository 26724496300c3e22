// Stand-in for the tween engine's tween (aurelienribon.tweenengine.a_2): moves, scales or fades one node over time.
package aurelienribon.tweenengine;

import android.os.SystemClock;

import com.hlgames.lib.widget.Widget;

import java.util.ArrayList;

public class a_2 {
	static final int MOVE = 0, SCALE = 1, FADE = 2;

	/** Tweens that have not ended yet, in start order. */
	private static final ArrayList<a_2> running = new ArrayList<>();

	final Widget target;
	final int kind;
	/** From and to values: x,y for a move, scaleX,scaleY for a scale, alpha (first value only) for a fade. */
	final float fromA, fromB, toA, toB;
	final long startMillis, durationMillis;
	k callback;

	/** Starts at once: the node takes the from values now and reaches the to values after the given seconds. */
	a_2(Widget target, int kind, float fromA, float fromB, float toA, float toB, float seconds) {
		this.target = target;
		this.kind = kind;
		this.fromA = fromA;
		this.fromB = fromB;
		this.toA = toA;
		this.toB = toB;
		this.startMillis = SystemClock.uptimeMillis();
		this.durationMillis = Math.max(0L, (long) (seconds * 1000f));
		apply(0f);
		running.add(this);
	}

	/** Advances every running tween to the clock; a tween that ends takes its final values and calls its callback once. */
	public static void updateAll() {
		long now = SystemClock.uptimeMillis();
		for (a_2 t : new ArrayList<>(running)) {
			float p = t.durationMillis == 0 ? 1f : (now - t.startMillis) / (float) t.durationMillis;
			if (p >= 1f) {
				t.apply(1f);
				running.remove(t);
				if (t.callback != null)
					t.callback.a(t);
			} else {
				t.apply(Math.max(0f, p));
			}
		}
	}

	private void apply(float p) {
		float a = fromA + (toA - fromA) * p;
		float b = fromB + (toB - fromB) * p;
		if (kind == MOVE) {
			target.setPosition(a, b);
		} else if (kind == SCALE) {
			target.scaleX = a;
			target.scaleY = b;
		} else {
			target.alpha = Math.max(0f, Math.min(1f, a));
		}
	}

	// Completion setters: each spelling stores the callback and returns this tween.
	public a_2 a(k callback) { this.callback = callback; return this; }
	public a_2 setOnComplete(k callback) { return a(callback); }
	public a_2 setOnFinish(k callback) { return a(callback); }
	public a_2 setCompleteListener(k callback) { return a(callback); }
	public a_2 setCallback(k callback) { return a(callback); }
	public a_2 setListener(k callback) { return a(callback); }
	public a_2 onComplete(k callback) { return a(callback); }
	public a_2 then(k callback) { return a(callback); }
}
