// Stand-in for the game framework's event (com.hlgames.lib.event.Event), the type an event filter passes on.
package com.hlgames.lib.event;

public class Event {
}
