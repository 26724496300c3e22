// Stand-in for the game framework's obfuscated input handler (com.hlgames.lib.f.q); the project's handler adds nothing.
package com.hlgames.lib.f;

public interface q {
}
