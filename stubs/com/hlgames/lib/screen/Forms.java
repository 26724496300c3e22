package com.hlgames.lib.screen;

public class Forms {
}
