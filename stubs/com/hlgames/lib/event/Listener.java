// Stand-in for the game framework's listener (com.hlgames.lib.event.Listener); the project's listeners add nothing.
package com.hlgames.lib.event;

public interface Listener {
}
