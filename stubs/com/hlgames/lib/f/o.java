// Stand-in for the game framework's obfuscated loaded item (com.hlgames.lib.f.o), the type a load filter passes on.
package com.hlgames.lib.f;

public class o {
}
