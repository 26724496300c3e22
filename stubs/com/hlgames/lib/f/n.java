// Stand-in for the game framework's obfuscated load filter (com.hlgames.lib.f.n).
package com.hlgames.lib.f;

public interface n {
	o a(o item);
}
