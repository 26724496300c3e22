// Stand-in for the game framework's timer manager (com.hlsdk.utils.TimerManager).
// Time comes from SystemClock.uptimeMillis(); the frame loop calls update() every frame.
package com.hlsdk.utils;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class TimerManager {
	private static final class Timer {
		short id;
		ITimerCallback callback;
		int millis;
		byte type;
		Object data;
		long remaining;
		boolean paused;
		int count;
	}

	private static final LinkedHashMap<Short, Timer> timers = new LinkedHashMap<>();
	/** Timers only count down between start() and stop(). */
	private static boolean running;
	private static long lastUpdate = -1;
	private static short lastId;

	/**
	 * Registers a timer and returns its id (never 0). Type 1 fires once after ms milliseconds, type 2 fires
	 * every ms milliseconds until it is removed. n is not used.
	 */
	public static short addEventListener(ITimerCallback callback, int ms, byte type, int n, Object data) {
		do {
			lastId++;
		} while (lastId == 0 || timers.containsKey(lastId));
		Timer t = new Timer();
		t.id = lastId;
		t.callback = callback;
		t.millis = ms;
		t.type = type;
		t.data = data;
		t.remaining = ms;
		timers.put(t.id, t);
		return t.id;
	}

	/** Counts the time since the last call off every running, unpaused timer and fires those that are due. */
	public static void update() {
		long now = SystemClock.uptimeMillis();
		long elapsed = lastUpdate < 0 ? 0 : now - lastUpdate;
		lastUpdate = now;
		if (!running)
			return;
		for (Timer t : new ArrayList<>(timers.values())) {
			if (t.paused || timers.get(t.id) != t)
				continue;
			t.remaining -= elapsed;
			while (running && t.remaining <= 0 && !t.paused && timers.get(t.id) == t) {
				t.count++;
				if (t.type == 2)
					t.remaining += Math.max(1, t.millis);
				else
					timers.remove(t.id);
				t.callback.onTimesUp(t.id, t.data, t.count);
			}
		}
	}

	/** Lets the timers count down. */
	public static void start() {
		running = true;
	}

	/** Stops the clock and drops every timer. */
	public static void stop() {
		running = false;
		timers.clear();
	}

	/** Drops the timer of that id. */
	public static void stop(short id) {
		timers.remove(id);
	}

	/** Same as stop(id). */
	public static void removeEventListener(short id) {
		timers.remove(id);
	}

	/** Holds the timer of that id; it keeps its remaining time. */
	public static void pause(short id) {
		Timer t = timers.get(id);
		if (t != null)
			t.paused = true;
	}

	/** Lets a paused timer count down again from where it stopped. */
	public static void resume(short id) {
		Timer t = timers.get(id);
		if (t != null)
			t.paused = false;
	}
}
