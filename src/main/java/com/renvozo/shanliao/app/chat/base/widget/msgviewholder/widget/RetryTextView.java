/*
 * Shows a download-failure message whose tail carries a RetrySpan tied to this view.
 * LinkMovementMethod routes taps in the text to spans, and the retry listener is kept in the
 * public retryListener field.
 */
package com.renvozo.shanliao.app.chat.base.widget.msgviewholder.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import unnamed.RetrySpan;

public class RetryTextView extends TextView {
	public OnRetryListener retryListener;
	
	public RetryTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RetryTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RetryTextView(Context context) {
		super(context);
	}
	
	public void setOnReryListenner(OnRetryListener retryListener) {
		this.retryListener = retryListener;
	}
	
	public void showRetryPrompt() {
		String content = getContext().getResources().getString(R.string.chat_download_failed_pls_retry);
		SpannableString retryContent = new SpannableString(content);
		// The span covers the four characters before the last one; for a 20-character string that
		// is indices 15 to 18. The string must be at least 5 characters long, or setSpan gets a
		// negative start and throws.
		retryContent.setSpan(new RetrySpan(this), content.length() - 5, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(retryContent);
		setLinkTextColor(getContext().getResources().getColor(android.R.color.white));
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	public interface OnRetryListener {
		void onRetry();
	}
}
