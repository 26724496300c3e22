// Stand-in for the ad SDK's ad interface (com.h.a.z.u.ad.IAd): only the ad positions the game names.
package com.h.a.z.u.ad;

public interface IAd {
	enum AD_POS {
		MIDDLE_TOP, GAME_PASSLEVEL, GAME_CUSTOM
	}
}
