// Stand-in for the game framework's an event handler of a node (com.hlgames.lib.actor.Task).
package com.hlgames.lib.actor;

public interface Task {
	boolean execute();
}
