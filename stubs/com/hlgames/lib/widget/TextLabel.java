package com.hlgames.lib.widget;

public class TextLabel extends com.hlgames.lib.view.Label {
}
