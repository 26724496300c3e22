/*
 * An EventFilter bound to a SnookerTableScreen whose filter returns each event unchanged, null
 * included, so it lets every event pass as it is.
 */
package com.LandaRa.puzzle.snooker.game2;

import com.hlgames.lib.event.Event;
import com.hlgames.lib.event.EventFilter;

final class TablePassThroughListener implements EventFilter {
	final SnookerTableScreen gamescreen;	
	TablePassThroughListener( SnookerTableScreen gameScreen ) {
		this.gamescreen = gameScreen;
	}
	/* (non-Javadoc)
	 * @see com.hlgames.lib.event.EventFilter#filter(com.hlgames.lib.event.Event)
	 */
	@Override
	public final Event filter(Event event){
		return event;
	}
}
