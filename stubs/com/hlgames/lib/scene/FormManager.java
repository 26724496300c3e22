package com.hlgames.lib.scene;

public class FormManager {
}
