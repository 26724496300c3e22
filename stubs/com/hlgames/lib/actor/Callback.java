// Stand-in for the game framework's an event handler of a node (com.hlgames.lib.actor.Callback).
package com.hlgames.lib.actor;

public interface Callback {
	boolean invoke();
}
