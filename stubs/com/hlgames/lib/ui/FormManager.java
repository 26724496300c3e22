package com.hlgames.lib.ui;

public class FormManager {
}
