// Stand-in for the game framework's the game setup that the engine runs at its start (com.hlgames.lib.g_2).
package com.hlgames.lib;

public interface g_2 {
	void a();

	void b();

	void c();

	void d();
}
