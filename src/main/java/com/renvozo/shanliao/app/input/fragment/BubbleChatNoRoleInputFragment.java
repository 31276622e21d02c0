/*
 * Input bar preset to old-version-group layout: compact padding, toggles left untouched.
 */
package com.renvozo.shanliao.app.input.fragment;

public class BubbleChatNoRoleInputFragment extends BubbleChatInputFragment {
	public BubbleChatNoRoleInputFragment() {
		super();
		isOldVersionGroup = true;
	}
}
