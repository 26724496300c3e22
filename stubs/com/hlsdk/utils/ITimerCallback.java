// Stand-in for the game framework's timer callback (com.hlsdk.utils.ITimerCallback).
package com.hlsdk.utils;

public interface ITimerCallback {
	/** Called when the timer of that id fires; count is how many times it has fired so far. */
	void onTimesUp(short timerId, Object data, int count);
}
