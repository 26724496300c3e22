// Stand-in for the game framework's a page view's page-change listener (com.hlgames.lib.ui.PageListener).
package com.hlgames.lib.ui;

public interface PageListener {
	void onPageChanged(int page);
}
