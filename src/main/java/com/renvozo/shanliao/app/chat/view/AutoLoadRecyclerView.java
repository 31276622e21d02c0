/*
 * RecyclerView that feeds load-more logic. Each constructor attaches a scroll listener and builds
 * a touch listener over this view, and those listeners read the layout manager, loading flag and
 * load-more listener through the static accessors. Callers must set a LinearLayoutManager and keep
 * the loading flag current. They also add or remove the touch listener with attach and detach.
 * Every dispatched touch goes to the load-more listener before normal handling.
 */
package com.renvozo.shanliao.app.chat.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.AutoLoadScrollListener;
import unnamed.AutoLoadTouchListener;
import unnamed.Logger3;
import unnamed.MessageListView;

public class AutoLoadRecyclerView extends RecyclerView {

	private static final String logTag = AutoLoadRecyclerView.class.getSimpleName();

	private LinearLayoutManager layoutManager;
	private boolean isLoadingMore;
	private LoadMoreListener loadMoreListener;
	private OnItemTouchListener touchListener;

	// Accessors used by the scroll and touch listeners
	public static LinearLayoutManager layoutManagerOf(AutoLoadRecyclerView rv) {
		return rv.layoutManager;
	}

	public static boolean isLoadingMoreOf(AutoLoadRecyclerView rv) {
		return rv.isLoadingMore;
	}

	public static LoadMoreListener loadMoreListenerOf(AutoLoadRecyclerView rv) {
		return rv.loadMoreListener;
	}

	public static String getLogTag() {
		return logTag;
	}

	public AutoLoadRecyclerView(Context context) {
		super(context);
		initListeners();
	}

	public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}

	public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListeners();
	}

	private void initListeners() {
		addOnScrollListener(new AutoLoadScrollListener(this));
		// The touch listener is only built here; it has no effect until attachTouchListener
		// registers it.
		touchListener = new AutoLoadTouchListener(this);
	}

	@Override
	public void setLayoutManager(LayoutManager layout) {
		// Rejecting other manager types keeps the layoutManager field a LinearLayoutManager for
		// the listeners; null also fails the instanceof check and throws.
		if (!(layout instanceof LinearLayoutManager))
			throw new IllegalArgumentException("AutoLoadRecyclerView only supports LinearLayoutManager currently!");

		super.setLayoutManager(layout);

		// Cached only after the base call returns, so a failing base call leaves the old value.
		layoutManager = (LinearLayoutManager) layout;
	}

	public void setIsLoadingMore(boolean isLoadingMore) {
		this.isLoadingMore = isLoadingMore;
	}

	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * Takes a MessageListView rather than an Adapter; the instanceof check guarantees the cast
	 * below, and throws when the object (or null) is not also a RecyclerView.Adapter.
	 */
	public void setAdapter(MessageListView adapter) {
		if (!(adapter instanceof RecyclerView.Adapter))
			throw new IllegalArgumentException("Adapter isn't an instance of RecyclerView.Adapter!");

		super.setAdapter((Adapter) adapter);
	}

	public void attachTouchListener() {
		addOnItemTouchListener(touchListener);
	}

	public void detachTouchListener() {
		removeOnItemTouchListener(touchListener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Logger3.debug(logTag, "dispatchTouchEvent" + ev.getAction());
		// Every event is forwarded before the view or its children handle it, even ones they will
		// consume; nothing is forwarded while no listener is set.
		if (loadMoreListener != null) loadMoreListener.onDispatchTouch(ev);
		return super.dispatchTouchEvent(ev);
	}

	public interface LoadMoreListener {

		void onLoadMore();

		void onDispatchTouch(MotionEvent event);

	}

}
