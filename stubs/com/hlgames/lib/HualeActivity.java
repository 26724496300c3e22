// Stand-in for the game framework's activity (com.hlgames.lib.HualeActivity): starts the engine (saved data, the
// game's setup, the controller, the first forms), runs the frame loop on the main Looper and hosts the game view.
// Its ad calls are a plain stand-in that shows nothing and keeps what was asked.
package com.hlgames.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.h.a.z.u.ad.IAd;
import com.hlgames.lib.form.FormManager;
import com.hlgames.lib.storage.Storage;
import com.hlgames.lib.ui.FormController;

public class HualeActivity extends Activity {
	public static HualeActivity instance;
	/** The ad stand-in: the last position asked for, whether an ad is up, how often more games were asked for. */
	public static IAd.AD_POS adPosition;
	public static boolean adShown;
	public static int moreGamesRequests;

	/** What the game view shows: the last frame, 854x480. */
	public final Bitmap frame = Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888);
	private final SpriteBatch batch = new SpriteBatch();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private View view;
	private boolean running;

	private final Runnable loop = new Runnable() {
		@Override
		public void run() {
			if (!running)
				return;
			step();
			handler.postDelayed(this, 16);
		}
	};

	/** Starts the engine from the activity's onCreate: config and scene classes, the game's setup, the GL config. */
	public void a(Class<?> config, Class<?> scene, g_2 setup, com.badlogic.gdx.backends.android.a cfg) {
		super.onCreate(null);
		instance = this;
		GameApp.paused = false;
		com.hlsdk.utils.TimerManager.stop();
		try {
			Storage.load(this, (String) config.getField("CONF_DATA_FILE").get(null));
			setup.a();
			setup.b();
			FormController controller = a_2.k != null ? a_2.k : (FormController) scene.getDeclaredConstructor().newInstance();
			GameApp.controller = GameApp.currentScreen = Engine.game = controller;
			final String splash = (String) config.getField("CONF_SPLASH_FORM_NAME").get(null);
			view = new GameView(this);
			setContentView(view);
			FormManager.switchForm(null, splash, false, null);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (FormManager.findForm(splash) >= 0)
						FormManager.switchForm(null, "main", false, null);
				}
			}, 1000);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		running = true;
		handler.post(loop);
	}

	/** One frame: timers, tweens, then the forms drawn (and played) onto the frame bitmap. */
	void step() {
		com.hlsdk.utils.TimerManager.update();
		aurelienribon.tweenengine.a_2.updateAll();
		frame.eraseColor(0xFF0B3D1E); // also resets the legacy-graphics shadow's record of draws, which else grows each frame
		Canvas canvas = new Canvas(frame);
		batch.canvas = canvas;
		Display.shapeRenderer.canvas = canvas;
		FormManager.draw(batch);
		if (view != null)
			view.invalidate();
	}

	@Override
	protected void onDestroy() {
		running = false;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		FormManager.back();
	}

	public static void quit() {
		if (instance != null)
			instance.finish();
	}

	// Told when the screen or form changes; nothing to do here.
	public static void onScreenShown() {
	}

	public static void onScreenChanged() {
	}

	public static void onSceneChanged() {
	}

	public static void onFormChanged() {
	}

	public static void refresh() {
	}

	// Results of platform requests, for the game to override.
	public void onResult(int resultCode) {
	}

	public void onSuccess(int requestCode, Object[] result) {
	}

	public void onFailure(int requestCode, Object[] result) {
	}

	public void onTimesOut(int requestCode, Object[] result) {
	}

	public void onCancel(int requestCode, Object[] result) {
	}

	// Ads (stand-in):
	public static void showAd(IAd.AD_POS position) {
		adPosition = position;
		adShown = true;
	}

	public static void showBanner(IAd.AD_POS position) {
		showAd(position);
	}

	public static void showBannerAd(IAd.AD_POS position) {
		showAd(position);
	}

	public static void setAdPosition(IAd.AD_POS position) {
		adPosition = position;
	}

	public static void hideAd() {
		adShown = false;
	}

	public static void showMoreGames() {
		moreGamesRequests++;
	}

	/** The game's screen: shows the frame bitmap and turns touches into design units. */
	static final class GameView extends View {
		private final Rect dst = new Rect();

		GameView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			dst.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(instance.frame, null, dst, null);
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			float sx = 854f / (getWidth() > 0 ? getWidth() : 854), sy = 480f / (getHeight() > 0 ? getHeight() : 480);
			int a = e.getActionMasked();
			int action = a == MotionEvent.ACTION_DOWN || a == MotionEvent.ACTION_POINTER_DOWN ? 0
					: a == MotionEvent.ACTION_MOVE ? 1 : 2;
			int i = e.getActionIndex();
			FormManager.touch(action, e.getX(i) * sx, e.getY(i) * sy, e.getPointerId(i));
			return true;
		}
	}
}
