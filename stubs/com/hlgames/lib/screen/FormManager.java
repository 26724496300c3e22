package com.hlgames.lib.screen;

public class FormManager {
}
