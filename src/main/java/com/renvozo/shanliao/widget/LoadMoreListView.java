/*
 * Extends ListView with two features: a header progress bar that starts a load-more request when
 * the user scrolls the header into view, and automatic playback of voice items. The view registers
 * itself as its own scroll listener and forwards every scroll event to a listener set from
 * outside. When scrolling stops, it picks one visible child whose tag is a VoiceHolder and
 * schedules it through DelayedPlayTask. Each completed play moves on to the next visible child.
 * NewMsgPlayTask plays the last visible child instead. Both Handler tasks share playingHolder and
 * pendingHolder and run on the Looper of the thread that built the view.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.ApplicationContext;

import unnamed.AppEnv;
import unnamed.DensityUtils;
import unnamed.VoiceHolder;
import unnamed.UserInfoBindable;
import unnamed.Logger;
import unnamed.HolderPlayListener;
import unnamed.NewMsgPlayListener;
import unnamed.TouchScrollListener;

/**
 * A ListView with a header that shows a progress bar while more items are loaded
 * when the list is scrolled to the top, and that plays the voice holders of the
 * visible items once scrolling stops.
 */
public class LoadMoreListView  extends ListView implements AbsListView.OnScrollListener,VoiceHolder.OnPlayCompleteListener,VoiceHolder.OnViewPreparedListener {

	/**
	 * Set by the overridden setOnScrollListener; receives every onScroll and onScrollStateChanged
	 * after this class's own handling, and touch events too if it is a TouchScrollListener.
	 */
	private AbsListView.OnScrollListener externalScrollListener;

	private OnLoadMoreListener loadMoreListener;

	private LayoutInflater inflater;

	/**
	 * Set by either task's run or by setViewHolderIsPlaying; stopAllTasks and releasePlayingHolder
	 * stop it and set it to null.
	 */
	private VoiceHolder playingHolder;

	/**
	 * Last state seen in onScrollStateChanged; onScroll starts loading only while this is not
	 * idle, so onScroll calls made while the list is at rest do not trigger a load.
	 */
	private int scrollState;

	/**
	 * 是否正在加载更多
	 */
	private boolean loadingMore = false;
	/**
	 * Added as a header, so it sits at adapter position 0 and firstVisibleItem == 0 means it is on
	 * screen.
	 */
	private RelativeLayout loadMoreHeader;
	private ProgressBar progressBar;
	private boolean loadMoreEnabled;

	/**
	 * 自动播放
	 */
	private DelayedPlayTask playTask;
	/**
	 * Chosen by playHolderAfter and played when playTask fires; if it is replaced before the delay
	 * ends, run plays the newer one.
	 */
	private VoiceHolder pendingHolder;
	private View playView;
	/**
	 * Child count captured by playVisibleItem; playIndex is a child index relative to the first
	 * visible row, advanced by onPlayCompleted.
	 */
	private int visibleCount;
	private int playIndex;

	/**
	 * 播放定位的时候，skip下次播放。
	 */
	private boolean skipNextPlay;
	private boolean canPlayMsg = true;
	private Context context;
	private NewMsgPlayTask newMsgTask;

	/**
	 *  滑动播放的定位点。
	 */
	private int centerOffset = (getContext().getResources().getDisplayMetrics().heightPixels - DensityUtils.getStatusBarHeight(getContext()))/2
			- (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, AppEnv.getAppContext().getResources().getDisplayMetrics());

	/**
	 * Each constructor creates both tasks before initView: DelayedPlayTask with a 500 ms delay and
	 * NewMsgPlayTask with 300 ms.
	 */
	public LoadMoreListView(Context context) {
		super(context);
		playTask = new DelayedPlayTask(500);
		newMsgTask = new NewMsgPlayTask(300);
		this.initView(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		playTask = new DelayedPlayTask(500);
		newMsgTask = new NewMsgPlayTask(300);
		this.initView(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		playTask = new DelayedPlayTask(500);
		newMsgTask = new NewMsgPlayTask(300);
		this.initView(context);
	}

	private void initView(Context context) {
		// Skipped in the layout editor, so the header and the self-registered scroll listener
		// exist only at runtime.
		if (!isInEditMode()) {
			this.context=context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			loadMoreHeader = (RelativeLayout) inflater.inflate(
					R.layout.load_more_header, null);
			progressBar = (ProgressBar) loadMoreHeader.findViewById(R.id.load_more_progressBar);
			this.addHeaderView(loadMoreHeader);
			// Registers this class through super, because the overridden setOnScrollListener only
			// stores the external listener; callers cannot displace this one.
			super.setOnScrollListener(this);
		}
	}

	/**
	 * Enable or disable the load-more feature for this list.
	 */
	public void setEnableLoadMore(boolean enable) {
		this.loadMoreEnabled = enable;
	}

	public boolean isLoadMoreEnabled() {
		return loadMoreEnabled;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		this.externalScrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The instanceof test already rejects null; the listener sees each touch before ListView
		// handles it.
		if(externalScrollListener != null && externalScrollListener instanceof TouchScrollListener){
			TouchScrollListener touchScrollListener =(TouchScrollListener)externalScrollListener;
			touchScrollListener.handleTouch(ev);
		}
		return super.onTouchEvent(ev);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener l) {
		this.loadMoreListener = l;
	}

	/**
	 * 是否是在列表的底部
	 */
	private boolean atBottom;
	public boolean isAtBottom() {
		return atBottom;
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
			// Example: first 10, visible 5, total 15 gives 10 + 5 == 15, so atBottom is true; the
			// total includes the header.
			atBottom = firstVisibleItem + visibleItemCount == totalItemCount;
		// Fires on every onScroll callback while at the bottom, not once per arrival.
		if (atBottom && loadMoreListener != null) {
			loadMoreListener.onReachBottom();
		}
		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
		if (loadMoreEnabled && loadMoreListener != null) {
			if (firstVisibleItem == 0) {
				boolean toTop = true;
				// loadingMore stays true until onLoadMoreComplete, so repeated onScroll calls
				// while the header is visible start only one request.
				if (!loadingMore && toTop
						&& scrollState != SCROLL_STATE_IDLE) {
					progressBar.setVisibility(VISIBLE);
					loadingMore = true;
					notifyLoadMore();
				}
			}
		}
	}

	public boolean isListShorterThanView(){
		// With no children getChildAt(-1) returns null, so an empty list reports false; true means
		// the last attached child ends above the list's bottom edge.
		View lastChild = this.getChildAt(this.getChildCount()-1);

		if(lastChild!=null && lastChild.getBottom() < getHeight()){
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
			// 当不滚动时
			case OnScrollListener.SCROLL_STATE_IDLE:
				// A false canPlayMsg or a set skipNextPlay skips visible-item playback;
				// skipNextPlay is consumed by this single idle event.
				if(canPlayMsg&&!skipNextPlay) {
					playVisibleItem(view);
				} else {
					skipNextPlay = false;
					break;
				}
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// A touch scroll turns auto-play back on after setCanPlayMsg(false) and cancels
				// pending and current playback.
				canPlayMsg = true;
				Logger.d("LoadMoreListView","SCROLL_STATE_TOUCH_SCROLL");
				stopAllTasks();
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				break;
		}
		// Stored after the switch, so the idle branch above runs while this.scrollState still
		// holds the previous state.
		this.scrollState = scrollState;
		if (externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * Scans attached children top to bottom and schedules only the first that passes the position
	 * test; if that child's tag is not a VoiceHolder, nothing plays.
	 */
	public void playVisibleItem(AbsListView view) {

		playingHolder = null;
		pendingHolder = null;
		playView = null;
		visibleCount = view.getChildCount();
		View child;
		for (int i = 0; i < visibleCount; i++) {
			child = view.getChildAt(i);
			if (child != null) {
				int middle = (child.getTop() + child.getBottom()) / 2;
				int height = child.getHeight();
				int bottom = child.getBottom();
				// middle > 0.3×height reduces to top > -0.2×height, so a child may be cut off
				// above by less than a fifth of its height; the last test needs bottom < 1.25×
				// screen height. Example: top 0, bottom 200 gives middle 100 > 60 and 160 < 1920,
				// so it is picked; top -100, bottom 100 gives middle 0, so it is skipped.
				if (middle != bottom&&
						middle > height*0.3f&&
						bottom*0.8<getResources().getDisplayMetrics().heightPixels) {
					playView = child;
					playIndex = i;
					playHolderAfter(playView, 500);
					break;
				}
			}
		}
	}

	/**
	 * Schedules only views tagged with a VoiceHolder; postWithDelay cancels any earlier post, so
	 * at most one run is queued.
	 */
	private void playHolderAfter(View view,int delayed) {
		Object viewTag = view.getTag();
		if(viewTag != null && viewTag instanceof VoiceHolder) {
			pendingHolder = (VoiceHolder)viewTag;
			playTask.setDelay(delayed);
			playTask.postWithDelay();
		}
	}

	/**
	 * Ask the listener to load more items
	 */
	public void notifyLoadMore() {
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * Notify the loading more operation has finished
	 */
	public void onLoadMoreComplete() {
		// The owner must call this to allow the next load; it also hides the progress bar.
		loadingMore = false;
		progressBar.setVisibility(GONE);
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMoreDone();
		}
	}

	@Override
	public void onPlayCompleted() {
		playIndex ++;
		if(playingHolder != null) {
			playingHolder.stop();
			playingHolder = null;
		}
		if(playIndex < visibleCount) {
			playView = this.getChildAt(playIndex);
			if(playView!=null) {
				//如果是最后一个且超出屏幕
				if(playIndex == visibleCount-1 && playView.getBottom()>=getResources().getDisplayMetrics().heightPixels) {
					stopAllTasks();
				} else {
					playHolderAfter(playView, 0);
				}
			}
		}
	}

	@Override
	public void onViewPrepared(int position) {

		Logger.d("LoadMoreListView", "prepareViewfinish");

		if (getAdapter().getCount() - 2 == position) {
			smoothScrollToPosition(getAdapter().getCount());
		}
	}

	/**
	 * While false, idle auto-play and playNewMsg do nothing until the next touch scroll sets it
	 * true.
	 */
	public void setCanPlayMsg(boolean enable) {
		canPlayMsg =  enable;
	}

	public  void releasePlayingHolder() {
		// Cancels both queued tasks, then stops, releases and unhooks the current holder.
		cancelDelayedTasks();
		if(playingHolder != null ) {
			playingHolder.stop();
			playingHolder.release();
			playingHolder.setOnPlayCompleteListener(null);
			playingHolder = null;
		}
	}

	public  VoiceHolder getViewHolderIsPlaying(){
		return playingHolder != null ? playingHolder : null;
	}

	/**
	 * viewHolder must be non-null because a HolderPlayListener is attached to it at once.
	 */
	public  void setViewHolderIsPlaying(VoiceHolder viewHolder){
		playingHolder = viewHolder;
		playingHolder.setPlayListener(new HolderPlayListener(this,playingHolder));
	}

	public void stopAllTasks() {
		// Unlike releasePlayingHolder, this unhooks the completion listener before stopping and
		// does not release the holder.
		Logger.d("LoadMoreListView","stopAllTask");
		cancelDelayedTasks();
		if(playingHolder != null) {
			playingHolder.setOnPlayCompleteListener(null);
			playingHolder.stop();
			playingHolder = null;
		}
	}

	public void cancelDelayedTasks() {
		// Removes only queued runs; a holder already playing is left alone.
		if(playTask != null) {
			playTask.cancelPlay();
		}
		if(newMsgTask != null) {
			newMsgTask.cancelPlay();
		}
	}

	public void updateChildrenUser(UserEntity user) {
		// Reaches only attached children; rows off screen are not updated here.
		int count = this.getChildCount();
		for(int i=0; i<count; i++) {
			View child = getChildAt(i);
			Object tag = child.getTag();
			if(tag!=null && tag instanceof UserInfoBindable) {
				UserInfoBindable uib = (UserInfoBindable)tag;
				uib.updateUser(user);
			}
		}
	}

	/**
	 * 停止当前播放，稍后播放最后一条消息
	 */
	public void playNewMsg() {
		// Stops everything, then queues playback of the last visible child after 300 ms.
		if (canPlayMsg) {
			stopAllTasks();
			newMsgTask.postWithDelay();
		}
	}

	/**
	 * One Handler instance reused as its own Runnable; setDelay changes the delay for later posts,
	 * and playHolderAfter sets it on every call.
	 */
	class DelayedPlayTask extends Handler implements  Runnable {

		private int delayMillis;
		public DelayedPlayTask(int delay) {
			delayMillis = delay;
		}

		public void setDelay(int delay) {
			delayMillis = delay;
		}

		public void cancelPlay() {
			this.removeCallbacks(this);
		}

		public void postWithDelay() {
			cancelPlay();
			this.postDelayed(this,delayMillis);
		}

		@Override
		public void run() {
			// pendingHolder is not cleared after playing; the list is registered as its completion
			// listener so that onPlayCompleted can chain to the next child.
			if(pendingHolder !=null) {
				if (playingHolder != null ) {
					playingHolder.stop();
				}
				pendingHolder.setOnPlayCompleteListener((VoiceHolder.OnPlayCompleteListener) LoadMoreListView.this);
				playingHolder = pendingHolder;
				pendingHolder.play();
			}
		}
	}


	public class NewMsgPlayTask extends Handler implements  Runnable {

		private int delayMillis;
		public NewMsgPlayTask(int delay) {
			delayMillis = delay;
		}

		public void cancelPlay() {
			this.removeCallbacks(this);
		}

		public void postWithDelay() {
			cancelPlay();
			this.postDelayed(this,delayMillis);
		}

		@Override
		public void run() {
			Logger.d("LoadMoreListView","play new msg ");
			// With no children this is -1, getChildAt returns null and nothing plays.
			int lastPos =  (getChildCount() - 1);
			View lastChild = LoadMoreListView.this.getChildAt(lastPos);
			if(lastChild != null) {
				Object lastChildTag = lastChild.getTag();
				if(lastChildTag!=null && lastChildTag instanceof VoiceHolder){
					Logger.d("LoadMoreListView","locat it and play new msg ");
					playingHolder = (VoiceHolder)lastChildTag;
					playingHolder.setPlayListener(new NewMsgPlayListener(this));
					playingHolder.play();
					// Makes the next idle scroll event skip playVisibleItem, so it does not
					// replace this playback.
					skipNextPlay = true;
				}
			}
		}
	}

	/**
	 * onLoadMore comes from notifyLoadMore, onReachBottom from each onScroll at the bottom, and
	 * onLoadMoreDone from onLoadMoreComplete.
	 */
	public interface OnLoadMoreListener {

		void onLoadMore();

		void onReachBottom();

		void onLoadMoreDone();

	}
}
