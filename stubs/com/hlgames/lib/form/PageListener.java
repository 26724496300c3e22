// Stand-in for the game framework's a pager's page-change listener (com.hlgames.lib.form.PageListener).
package com.hlgames.lib.form;

public interface PageListener {
	void onPageChanged(int page);
}
