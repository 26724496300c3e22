package com.hlgames.lib.i;

public class w {
}
