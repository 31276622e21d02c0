/*
 * Builds the emoji keyboard as pages of seven-column grids inside a ViewPager. layoutEmojis turns
 * the static emoji table into one flat slot list, in which the last slot of every page is a delete
 * placeholder, and counts the pages. updateViews then slices that list page by page into
 * GridViews, each with its own adapter. Page building is triggered from the first size change,
 * which posts a runnable bound to this pager, and it happens only while no adapter is set yet.
 * Item clicks and page changes go to helper listener objects built with this pager.
 */
package com.renvozo.shanliao.app.input.emoticon.emoji.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.app.input.emoticon.emoji.model.Emojicon;
import com.renvozo.shanliao.app.input.emoticon.emoji.model.EmojiconDel;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmojiClickListener;
import unnamed.EmojiPagerItemClickListener;
import unnamed.EmojiPagerPageListener;
import unnamed.EmojiPagerUpdateRunnable;
import unnamed.EmojiconAdapter;
import unnamed.EmojiconData;
import unnamed.EmoticonViewPagerAdapter;
import unnamed.Logger3;

public class EmojiPager extends ViewPager {

    private static final String TAG = EmojiPager.class.getSimpleName();

    /**
     * Flat slot list: the emojis, with a delete placeholder at each page's last slot and one more
     * after the final emoji.
     */
    private ArrayList<Emojicon> mEmojicons;

    private List<View> mPageViews;
    private Context mContext;
    private EmoticonViewPagerAdapter mAdapter;
    private List<EmojiconAdapter> mgridAdapters;
    /**
     * Page count, ceilDiv of the slot count by pageSize; it is 0 when the emoji table is empty.
     */
    private int pageCount;
    private PageSelectedListener mPageChangeListener;

    private int width;
    private int height;

    private int rows;
    private int columns;
    /**
     * Slots per page, rows times columns: 21 with three rows or 28 with four.
     */
    private int pageSize;

    private boolean isStyleSupportTwoSide;

    private EmojiClickListener mEmojiClickListener;

    public interface PageSelectedListener {
        public void onPageSelected(int position);
    }

    public EmojiPager(Context context) {
        super(context);
        init(context);
    }

    public EmojiPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Static entry points that let code outside the class run updateViews and read the two stored
     * callbacks.
     */
    public static void refreshViews(EmojiPager emojiPager) {
        emojiPager.updateViews();
    }

    public static EmojiPager.PageSelectedListener getPageChangeListener(EmojiPager emojiPager) {
        return emojiPager.mPageChangeListener;
    }

    public static EmojiClickListener getEmojiClickListener(EmojiPager emojiPager) {
        return emojiPager.mEmojiClickListener;
    }

    /**
     * rows per page: 4 if true, 3 otherwise
     */
    public void setStyle(boolean isTwoSide) {
        isStyleSupportTwoSide = isTwoSide;
        // Recomputes the slot list and page count for the new row count; updateViews builds pages
        // from them only while no adapter is set.
        layoutEmojis();
    }

    private void init(Context context) {
        isStyleSupportTwoSide = false;
        // Overwritten straight away by layoutEmojis, which derives pageSize from rows and columns.
        pageSize = isStyleSupportTwoSide ? 21 : 28;

        mContext = context;
        mPageViews = new ArrayList<View>();
        layoutEmojis();

    }

    private void layoutEmojis() {
        rows = isStyleSupportTwoSide ? 4 : 3;
        columns = 7;
        pageSize = rows * columns;

        mEmojicons = new ArrayList<Emojicon>();
        int emojiLen = EmojiconData.EMOJIS.length;

        for (int i = 0; i < emojiLen; i++) {
            // 每页最后一个位置放删除按钮
            if (i > 0 && i % (pageSize - 1) == 0) {
                EmojiconDel del = new EmojiconDel(-1, '1', "-1");
                del.setType("emoji");
                mEmojicons.add(del);
            }
            mEmojicons.add(EmojiconData.EMOJIS[i]);
            // The last page also ends with delete, even when it is short: 25 emojis at pageSize 21
            // give 20 emojis, delete, five emojis, delete, so 27 slots and 2 pages.
            if (i == (emojiLen - 1)) {
                EmojiconDel del = new EmojiconDel(-1, '1', "-1");
                del.setType("emoji");
                mEmojicons.add(del);
            }
        }
        pageCount = ceilDiv(mEmojicons.size(), pageSize);
    }

    /**
     * Integer division rounded up for a positive b: 42 / 21 gives 2, and 43 / 21 gives 3.
     */
    private int ceilDiv(int a, int b) {
        return a / b + (a % b > 0 ? 1 : 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger3.debug(TAG, "onSizeChanged ,w:" + w + ",h:" + h + ",oldw:" + oldw + ",oldh:" + oldh);
        width = w;
        height = h;
        // Page building is deferred to a runnable on the view's message queue instead of being run
        // inside the size callback.
        post(new EmojiPagerUpdateRunnable(this));
    }

    private void updateViews() {
        Logger3.debug(TAG, "updateViews");
        // Builds only once; after mAdapter is set, later calls return without change.
        // mgridAdapters is reset so that it holds only this build's adapters.
        if (mEmojicons != null && mAdapter == null) {

            if (mgridAdapters == null) {
                mgridAdapters = new ArrayList<>();
            } else {
                mgridAdapters.clear();
            }

            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // Cell gaps of 10dp between columns and 15dp between rows, converted to pixels for
            // this display.
            int hSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    10.0F, dm);
            int vSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    15.0F, dm);
            // -1 is MATCH_PARENT for both sides, so the grid fills its page and is centred in it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            int total = mEmojicons.size();
            for (int page = 0; page < pageCount; page++) {
                RelativeLayout rl = new RelativeLayout(mContext);
                GridView view = new GridView(mContext);
                // On API 11 and above, a second finger's touch is not dispatched to another cell
                // of the grid.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    view.setMotionEventSplittingEnabled(false);
                view.setNumColumns(columns);
                view.setBackgroundColor(0);
                view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                view.setCacheColorHint(0);
                view.setHorizontalSpacing(hSpace);
                view.setVerticalSpacing(vSpace);
                view.setGravity(Gravity.CENTER);

                view.setVerticalScrollBarEnabled(false);
                view.setVerticalFadingEdgeEnabled(false);

                int start = page*pageSize;
                // end is start + pageSize, or the list end on a short last page: with total 27 and
                // pageSize 21, page 1 gives start 21 and end 27.
                int end = ((total-start) >= pageSize) ? ((page+1)*pageSize) : total;

                List<Emojicon> subEmojicons = new ArrayList<Emojicon>();

                for(int i = start; i < end; ++i){
                    subEmojicons.add(mEmojicons.get(i));
                }

                // Each page gets its own adapter over its slice, and the adapters are kept in
                // mgridAdapters in page order.
                EmojiconAdapter gridAdapter = new EmojiconAdapter(mContext, subEmojicons);
                mgridAdapters.add(gridAdapter);

                view.setAdapter(gridAdapter);

                view.setOnItemClickListener(new EmojiPagerItemClickListener(this));
                rl.addView(view, params);
                mPageViews.add(rl);
            }
            // Page views reach the pager adapter in build order, so a pager position equals the
            // page index.
            mAdapter = new EmoticonViewPagerAdapter(mPageViews);
            this.setAdapter(mAdapter);
            this.setOnPageChangeListener(new EmojiPagerPageListener(this));
        }
    }

    /**
     * Returns the number of pages, not the number of slots.
     */
    public int getTotal() {
        return pageCount;
    }

    public void setPageChangeListener(PageSelectedListener pageSelectedListener) {
        mPageChangeListener = pageSelectedListener;
    }

    public void setOnEmojiClickedListener(EmojiClickListener l) {
        mEmojiClickListener = l;
    }
}
