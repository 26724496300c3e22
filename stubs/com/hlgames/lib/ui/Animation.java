package com.hlgames.lib.ui;

public class Animation extends com.hlgames.lib.ui.AnimComponent {
}
