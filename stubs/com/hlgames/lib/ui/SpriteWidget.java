// Stand-in for the game framework's graphic component (com.hlgames.lib.ui.SpriteWidget), the root of the one
// runtime component class (an animation of a resource's action, or a text) that the other component names extend.
package com.hlgames.lib.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.widget.Widget;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class SpriteWidget {
	/** One frame of an animation: its size in design units. */
	public static final class Frame {
		final int width, height;

		Frame(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}

	/** The frames of one action of a resource: a horizontal strip image and its frame count. */
	public static final class Frames {
		final Bitmap image;
		final int count, millis;
		final boolean loop;
		final Frame frame;

		Frames(Bitmap image, int count, int millis, boolean loop) {
			this.image = image;
			this.count = Math.max(1, count);
			this.millis = millis;
			this.loop = loop;
			this.frame = image == null ? new Frame(0, 0) : new Frame(image.getWidth() / this.count, image.getHeight());
		}

		public Frame getFrame(int index, boolean looping) {
			return frame;
		}
	}

	private static final HashMap<String, Frames> cache = new HashMap<>();
	private static HashMap<String, int[]> frameTable;

	/** The frames of a resource's action, read once from the assets (img/<resource>_<action>.png, img/frames.txt). */
	public static Frames framesOf(String resource, int action) {
		String key = resource + "_" + action;
		Frames frames = cache.get(key);
		if (frames != null)
			return frames;
		if (frameTable == null) {
			frameTable = new HashMap<>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(HualeActivity.instance.getAssets().open("img/frames.txt")))) {
				for (String line; (line = in.readLine()) != null;) {
					String[] f = line.trim().split("\\s+");
					if (f.length >= 2)
						frameTable.put(f[0], new int[] { Integer.parseInt(f[1]), f.length > 2 ? Integer.parseInt(f[2]) : 100,
								f.length > 3 ? Integer.parseInt(f[3]) : 1 });
				}
			} catch (Exception e) {
				// no table: every strip is one looping frame
			}
		}
		Bitmap image = null;
		try (InputStream in = HualeActivity.instance.getAssets().open("img/" + key + ".png")) {
			image = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			// a missing image draws nothing and has size 0
		}
		int[] t = frameTable.getOrDefault(key, new int[] { 1, 100, 1 });
		frames = new Frames(image, t[0], t[1], t[2] != 0);
		cache.put(key, frames);
		return frames;
	}

	public String resource;
	public int action;
	public int frame;
	public String text;
	public Widget node;
	public Frames frameSet, frames, sheet, animation, sprite;
	private long playStart;
	private float speed = 1;
	private boolean playing, ended;

	public SpriteWidget() {
	}

	public SpriteWidget(String resource, int action) {
		this.resource = resource;
		setAction(action);
	}

	/** Picks the action of the resource and shows its first frame; a timed action plays at once. */
	public void setAction(int action) {
		this.action = action;
		frameSet = frames = sheet = animation = sprite = resource == null ? null : framesOf(resource, action);
		frame = 0;
		playing = frameSet != null && frameSet.millis > 0;
		playStart = SystemClock.uptimeMillis();
		ended = false;
	}

	/** Shows one frame, still. */
	public void setFrame(int frame) {
		this.frame = frame;
		playing = false;
	}

	/** Plays the action from its first frame; a finite one fires the node's event 2 at its end. */
	public void play(int action) {
		setAction(action);
		playing = true;
		playStart = SystemClock.uptimeMillis();
	}

	public void setText(String text) {
		this.text = text;
	}

	/** 1: text (String); 2: play action (Integer); 4: frame (short[]). */
	public void setProperty(byte id, Object[] args) {
		if (id == 1)
			setText(String.valueOf(args[0]));
		else if (id == 2)
			play(((Number) args[0]).intValue());
		else if (id == 4)
			setFrame(((short[]) args[0])[0]);
	}

	public void setProperty(byte id, short[] values) {
		setProperty(id, new Object[] { values });
	}

	/** 6: {action, frame count, current frame}. */
	public Object getProperty(int id) {
		return new short[] { (short) action, (short) (frameSet == null ? 0 : frameSet.count), (short) frame };
	}

	public int getWidth() {
		return frameSet == null ? 0 : frameSet.frame.width;
	}

	public int getHeight() {
		return frameSet == null ? 0 : frameSet.frame.height;
	}

	public SpriteWidget copy() {
		SpriteWidget c = new com.hlgames.lib.sprite.TextRenderer();
		c.resource = resource;
		c.action = action;
		c.frameSet = c.frames = c.sheet = c.animation = c.sprite = frameSet;
		c.frame = frame;
		c.text = text;
		return c;
	}

	/** Draws the current frame (and text) at x, y in the node's size, advancing a played animation by the clock. */
	public void draw(SpriteBatch batch, float x, float y) {
		if (playing && frameSet != null) {
			int step = (int) ((SystemClock.uptimeMillis() - playStart) * speed / Math.max(1, frameSet.millis));
			if (frameSet.loop)
				frame = step % frameSet.count;
			else if (step >= frameSet.count) {
				frame = frameSet.count - 1;
				playing = false;
				if (!ended) {
					ended = true;
					if (node != null)
						node.fireEvent(2);
				}
			} else
				frame = step;
		}
		float a = node == null ? 1 : node.alpha;
		float sx = node == null ? 1 : node.scaleX, sy = node == null ? 1 : node.scaleY;
		float w = node != null && node.width > 0 ? node.width : getWidth();
		float h = node != null && node.height > 0 ? node.height : getHeight();
		float dx = x + (w - w * sx) / 2, dy = y + (h - h * sy) / 2;
		if (frameSet != null && frameSet.image != null) {
			int fw = frameSet.frame.width;
			int f = Math.max(0, Math.min(frameSet.count - 1, frame));
			batch.draw(frameSet.image, f * fw, 0, fw, frameSet.frame.height, dx, dy, w * sx, h * sy, a);
		}
		if (text != null) {
			String shown = text.startsWith("{") && text.indexOf('}') > 0 ? text.substring(text.indexOf('}') + 1) : text;
			float size = Math.max(12, Math.min(h > 0 ? h * sy * 0.8f : 20, 40));
			batch.text(shown, dx + w * sx / 2, dy + Math.max(0, (h * sy - size) / 2), size, a);
		}
	}

	// ==== aliases: scene/ ball/ top folder ====
	public void setShortProperty(byte id, short[] values) {
		setProperty(id, values);
	}

	public void setAnimation(byte id, short[] values) {
		setProperty(id, values);
	}

	public void setParam(byte id, short[] values) {
		setProperty(id, values);
	}

	public void sendEvent(byte id, Object[] args) {
		setProperty(id, args);
	}


	// ==== aliases: game/ ====
	public void setSequence(byte id, short[] values) {
		setProperty(id, values);
	}

	public void setValues(byte id, short[] values) {
		setProperty(id, values);
	}

	// ==== aliases: game2/ ====
	public void setFrames(byte id, short[] values) {
		setProperty(id, values);
	}

	public void play(byte id, short[] values) {
		setProperty(id, values);
	}

	public void setParams(byte id, short[] values) {
		setProperty(id, values);
	}

	public void setAttribute(byte id, short[] values) {
		setProperty(id, values);
	}

	public void setAnimation(int action) {
		setAction(action);
	}

	/** How fast a played action runs, 1 as its frame time says. */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setAlpha(float alpha) {
		if (node != null)
			node.setAlpha(alpha);
	}
}
