// Stand-in for the game framework's an event handler of a node under its short name (com.hlgames.lib.b.t).
package com.hlgames.lib.b;

public interface t {
	boolean b_();
}
