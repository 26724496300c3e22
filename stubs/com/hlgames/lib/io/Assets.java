package com.hlgames.lib.io;

public class Assets {
}
