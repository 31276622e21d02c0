/*
 * An EditText that cancels a paste when the clipboard service is unavailable or holds no text,
 * returning false so that nothing is pasted. Every other context-menu action, and any paste with
 * text available, goes to the default handling. It uses the older android.text ClipboardManager
 * and its getText call.
 */
package com.renvozo.shanliao.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasteEditText extends EditText {
	
	private Context context;
	
	public PasteEditText(Context context) {
		super(context);
		this.context = context;
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTextContextMenuItem(int id) {
		// Only the paste item is checked; all other menu ids go straight to super.
		if (id == android.R.id.paste) {
			ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			//剪贴板不可用或内容为null时不执行粘贴
			if (clipboardManager == null || clipboardManager.getText() == null)  {
				return false;
			}
		}
		return super.onTextContextMenuItem(id);
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		// Only delegates to the superclass; no extra handling is added.
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}
	
}
