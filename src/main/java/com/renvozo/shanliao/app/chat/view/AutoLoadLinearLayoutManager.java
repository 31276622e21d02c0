/*
 * Linear layout manager that allows vertical scrolling only while both its own flag and the base
 * manager allow it; the flag starts true.
 */
package com.renvozo.shanliao.app.chat.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class AutoLoadLinearLayoutManager extends LinearLayoutManager {

	private boolean verticalScrollEnabled = true;

	public AutoLoadLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override
	public boolean canScrollVertically() {
		return verticalScrollEnabled && super.canScrollVertically();
	}

}
