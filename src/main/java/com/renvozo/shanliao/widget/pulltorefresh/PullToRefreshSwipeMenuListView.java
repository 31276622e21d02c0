/*
 * One onTouchEvent decides, at the first move past the touch slop, whether a gesture is a leftward
 * swipe on a data row or a downward pull at the top, and from then on handles it itself instead of
 * letting the list scroll. A swipe builds a PopupWindow of menu buttons sized to the row and
 * slides the row left by the finger's distance, capped at the menu's width. On release it opens or
 * closes at the halfway point. A pull grows the header to half the finger distance and refreshes
 * if released past the threshold. Any touch while a menu exists just closes it.
 */
package com.renvozo.shanliao.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.XListView;

import unnamed.SwipeMenu;
import unnamed.SwipeMenuCreator;
import unnamed.SwipeMenuItem;

/**
 * XListView whose rows slide left to reveal the buttons a SwipeMenuCreator gives them, and which
 * refreshes (XListViewListener.onRefresh) when pulled down at the top.
 * Refresh states: 0 normal, 1 pulled past the threshold, 2 refreshing.
 */
public class PullToRefreshSwipeMenuListView extends XListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Distance in pixels a finger must move before a swipe or a pull is chosen.
     */
    private final int touchSlop;
    /**
     * The header height past which a release refreshes, and the height the header holds while
     * refreshing.
     */
    private final int pullThreshold;
    private LinearLayout header;
    private ImageView headerImage;
    private TextView headerText;
    /**
     * Kept apart from XListView's copy so this class can call onRefresh; setXListViewListener
     * fills both.
     */
    private XListViewListener refreshListener;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuListener;
    private int refreshState;

    private float downX;
    private float downY;
    /**
     * Adapter position under the finger at ACTION_DOWN, with header rows counted, or
     * INVALID_POSITION when the touch lands on no row.
     */
    private int touchPosition = INVALID_POSITION;
    /**
     * At most one of swiping and pulling is set per gesture, and both are reset on each
     * ACTION_DOWN.
     */
    private boolean swiping;
    private boolean pulling;
    /**
     * The visible child that was swiped, kept so openMenu can anchor to it and closeMenu can slide
     * it back.
     */
    private View swipedRow;
    private int menuWidth;
    /**
     * Set by startSwipe and cleared by closeMenu; ACTION_DOWN checks it to tell whether a menu
     * must close first.
     */
    private PopupWindow menuWindow;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp scaled by screen density, e.g. 90 pixels at density 1.5.
        pullThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        headerImage = new ImageView(context);
        headerImage.setImageResource(R.drawable.session_loading_anim_1);
        headerText = new TextView(context);
        header.addView(headerImage);
        header.addView(headerText);
        // Added without data and as not selectable, so the list does not treat the header as a
        // clickable row.
        addHeaderView(header, null, false);
        // The header starts collapsed and hidden, and grows only during a pull or a refresh.
        setHeaderHeight(0);
    }

    @Override
    public void setXListViewListener(XListViewListener listener) {
        // Both copies are set, because the parent needs the listener for load-more and this class
        // needs it for refresh.
        super.setXListViewListener(listener);
        refreshListener = listener;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuListener = listener;
    }

    public void setHeaderImageVisible(boolean visible) {
        headerImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getRefreshState() {
        return refreshState;
    }

    public boolean isRefreshing() {
        return refreshState == 2;
    }

    /** Shows the refreshing header and asks the listener for fresh data. */
    public void setToRefresh() {
        // Also starts a refresh from code, because it calls onRefresh itself and no pull is
        // needed.
        refreshState = 2;
        headerText.setText(R.string.xlistview_header_hint_loading);
        // Holds the header open at the threshold height for as long as the refresh lasts.
        setHeaderHeight(pullThreshold);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void stopRefresh() {
        // Until this runs, refreshState stays 2 and new pulls are not started.
        refreshState = 0;
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        // ITEM_VIEW_TYPE_HEADER_OR_FOOTER marks these params as a header's, so the list does not
        // recycle the header among the rows.
        header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, ITEM_VIEW_TYPE_HEADER_OR_FOOTER));
        // A list measures a header of height 0 to its content, so the content goes with it.
        headerImage.setVisibility(height > 0 ? VISIBLE : GONE);
        headerText.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The position counts header rows, and the swipe check and startSwipe correct for
                // that.
                touchPosition = pointToPosition((int) downX, (int) downY);
                swiping = false;
                pulling = false;
                // A touch while a menu exists only closes it and is consumed, so the list neither
                // scrolls nor clicks a row.
                if (menuWindow != null) {
                    closeMenu();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // The choice is made once per gesture; once one mode starts, later moves skip this
                // test.
                if (!swiping && !pulling) {
                    // A swipe needs a leftward move past the slop that is more horizontal than
                    // vertical, on a data row rather than the header or footer. Example: dx -20,
                    // dy 5 and slop 8 qualify. INVALID_POSITION (-1) fails the first bound because
                    // this list always has the refresh header.
                    if (menuCreator != null && dx < -touchSlop && Math.abs(dx) > Math.abs(dy)
                            && touchPosition >= getHeaderViewsCount()
                            && touchPosition < getCount() - getFooterViewsCount()) {
                        swiping = startSwipe();
                    } else if (isPullRefreshEnable() && refreshState != 2 && dy > touchSlop
                            && getFirstVisiblePosition() == 0) {
                        pulling = true;
                        // A synthetic cancel makes the list drop its own scroll and press
                        // tracking, so it does not scroll along with the pull.
                        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (swiping) {
                    // The leftward shift is capped at the menu width: with a width of 200, dx -260
                    // gives -200.
                    swipedRow.setTranslationX(Math.max(dx, -menuWidth));
                    return true;
                }
                if (pulling) {
                    // Half the finger distance becomes the header height, so the header lags the
                    // finger. Example: dy 200 gives 100, which passes a 90 threshold and sets
                    // state 1.
                    int height = (int) Math.max(0, dy / 2);
                    setHeaderHeight(height);
                    // Falling back below the threshold in the same pull returns to state 0, so
                    // only the height at release decides.
                    refreshState = height > pullThreshold ? 1 : 0;
                    headerText.setText(refreshState == 1 ? R.string.xlistview_header_hint_ready
                            : R.string.xlistview_header_hint_normal);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // The menu opens only if the row went past half the menu width: with a width
                    // of 200, -120 opens it and -80 closes it.
                    if (swipedRow.getTranslationX() < -menuWidth / 2f) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                    return true;
                }
                // ACTION_CANCEL also lands here, so a cancelled pull past the threshold still
                // refreshes.
                if (pulling) {
                    pulling = false;
                    if (refreshState == 1) {
                        setToRefresh();
                    } else {
                        stopRefresh();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Touches not claimed by a swipe or a pull go to the list for normal scrolling and row
        // clicks.
        return super.onTouchEvent(ev);
    }

    private boolean startSwipe() {
        // Children are indexed from the first visible position; the result is null when the row is
        // not among them.
        swipedRow = getChildAt(touchPosition - getFirstVisiblePosition());
        if (swipedRow == null) {
            return false;
        }
        // A fresh menu is built on every swipe, and the creator is not told which row it is for.
        final SwipeMenu menu = new SwipeMenu();
        menuCreator.create(menu);
        LinearLayout buttons = new LinearLayout(getContext());
        menuWidth = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            ImageView button = new ImageView(getContext());
            button.setScaleType(ImageView.ScaleType.CENTER);
            if (item.getIcon() != 0) {
                button.setImageResource(item.getIcon());
            }
            if (item.getBackground() != 0) {
                button.setBackgroundResource(item.getBackground());
            }
            final int index = i;
            // The reported position leaves out header rows: a touch at 3 with one header reports
            // 2.
            final int position = touchPosition - getHeaderViewsCount();
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    if (menuListener != null) {
                        menuListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            // Each button is as tall as the row and as wide as its item, and the widths add up to
            // menuWidth.
            buttons.addView(button, new LinearLayout.LayoutParams(item.getWidth(), swipedRow.getHeight()));
            menuWidth += item.getWidth();
        }
        // A creator that adds no items, or only zero-width ones, gives no swipe, and the gesture
        // stays with the list.
        if (menuWidth == 0) {
            return false;
        }
        menuWindow = new PopupWindow(buttons, menuWidth, swipedRow.getHeight());
        // Cancels the press the list started, so the row is not clicked as well.
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    private void openMenu() {
        swipedRow.setTranslationX(-menuWidth);
        // showAsDropDown places the popup below its anchor. The offset of minus the row height
        // lifts it level with the row, and the x offset puts it against the row's right edge.
        menuWindow.showAsDropDown(swipedRow, swipedRow.getWidth() - menuWidth, -swipedRow.getHeight());
    }

    /**
     * Called when a swipe ends short of halfway, when a button is clicked and when a new touch
     * lands while a menu exists.
     */
    private void closeMenu() {
        if (swipedRow != null) {
            swipedRow.setTranslationX(0);
        }
        if (menuWindow != null) {
            menuWindow.dismiss();
            menuWindow = null;
        }
    }
}
