package com.renvozo.shanliao.app.mycircles.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import unnamed.LoadMoreClickListener;

/**
 * The footer under a moment list: a spinner while the next page loads, a tap-to-retry line after
 * an error, an end line when there is no more, or nothing.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView view);
    }

    private final ProgressBar loadingView;
    private final TextView messageView;
    private Status status = Status.GONE;
    private OnRetryListener onRetryListener;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new LoadMoreClickListener(this));
        setStatus(Status.GONE);
    }

    public void setStatus(Status status) {
        this.status = status;
        loadingView.setVisibility(status == Status.LOADING ? View.VISIBLE : View.GONE);
        messageView.setVisibility(status == Status.ERROR || status == Status.THE_END ? View.VISIBLE : View.GONE);
        if (status == Status.ERROR) {
            messageView.setText(R.string.my_circles_network_churn);
        } else if (status == Status.THE_END) {
            messageView.setText(R.string.mycircles_detail_last_tips);
        }
    }

    public Status getStatus() {
        return status;
    }

    /** A new page may be asked for only when nothing is loading and the end was not reached. */
    public boolean canLoadMore() {
        return status == Status.GONE || status == Status.ERROR;
    }

    public void setOnRetryListener(OnRetryListener listener) {
        onRetryListener = listener;
    }

    public static OnRetryListener getOnRetryListener(LoadMoreFooterView view) {
        return view.onRetryListener;
    }
}
