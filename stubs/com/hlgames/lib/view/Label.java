package com.hlgames.lib.view;

public class Label extends com.hlgames.lib.ui.Label {
}
