/*
 * Scrollable horizontal tab strip for the input panel: a single LinearLayout holds an emoji tab at
 * index 0, followed by one tab per sticker group. setEmoticonSets rebuilds the whole strip,
 * addEmoticonSet inserts one tab at index 1, and setCurrentItem marks one tab as selected and
 * posts a scroll to it. Tab covers load through ImageLoader, from a local cover.png when that file
 * exists and otherwise from the group's thumbnail URL. Clicks go to helper listener objects built
 * with this view and, for most tabs, a tab index; the static accessors expose the stored item
 * listener, selected index and container.
 */
package com.renvozo.shanliao.app.input.emoticon.intergration;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.input.emoticon.model.EmoticonSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.EmoticonManager;
import unnamed.FirstPageClickListener;
import unnamed.GroupTabClickListener;
import unnamed.IndexedTabClickListener;
import unnamed.RecentTabClickListener;
import unnamed.ScreenUtils;
import unnamed.ScrollIntoViewRunnable;

/**
 * horizontal tab bar of the emoji icon and the emoticon sets
 */
public class EmoController extends HorizontalScrollView {
    private static final String TAG = EmoController.class.getSimpleName();

    /**
     * Holds the tab ImageViews; a child's index is the tab position used by selection and by the
     * click listeners.
     */
    private LinearLayout container;
    /**
     * 35dp in pixels, used as every tab's height.
     */
    private int iconSize;
    /**
     * Index of the selected tab; it stays 0, the emoji tab, until setCurrentItem changes it.
     */
    private int selectedIndex = 0;

    public EmoController(Context context) {
        super(context);
        init();
    }

    public EmoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmoController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private EmoItemClickListener onItemClickListener;

    /**
     * Static accessors exposing this view's private state to code outside the class.
     */
    public static EmoItemClickListener getOnItemClickListener(EmoController emoController) {
        return emoController.onItemClickListener;
    }

    public static int getSelectedIndex(EmoController emoController) {
        return emoController.selectedIndex;
    }

    public static LinearLayout getContainer(EmoController emoController) {
        return emoController.container;
    }

    private void init() {
        Context context = getContext();
        iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics());

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        // The strip wraps its content in width so it can grow past the screen and scroll, and it
        // fills the height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(lp);
        addView(container);

        setHorizontalScrollBarEnabled(false);
    }

    public void setEmoticonSets(List<EmoticonSet> sets, ArrayList<ArrayList<EmotionItem>> groupDatas) {
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // emoji icon
        final int count = groupDatas == null || groupDatas.isEmpty() ? 0 : groupDatas.size();
        // computeIconSize ignores count, so every tab is iconSize high and iconSize + 10dp wide.
        final int uh = computeIconSize(count);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(uh + ScreenUtils.dipToPx(10.0F), uh);

        Context context = getContext();
        ImageView first = createIconView(context);
        first.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        first.setImageResource(R.drawable.chat_inputbar_emoji_ic);
        first.setOnClickListener(new FirstPageClickListener(this));
        container.addView(first, lp);

        // emoticon sticker icon
        if (null != groupDatas) {
            String localCoverPath = EmoticonManager.getInstance().getEmoticonDir();
            // Tab i + 1 belongs to group i, so pageNum equals the tab's child index. Each group
            // needs at least one item, since its first item supplies the id and the thumbnail.
            for (int i = 0; i < groupDatas.size(); i++) {
                int pageNum = i + 1;
                ImageView iv = createIconView(context);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String localCover = localCoverPath + groupDatas.get(i).get(0).getGid() + File.separator + "cover.png";
                // Prefers a cover already on disk at the emoticon dir + gid + /cover.png, passed
                // as a file URI; otherwise the first item's thumbnail URL is loaded.
                String url = new File(localCover).exists() ? ImageDownloader.Scheme.FILE.wrap(localCover) : groupDatas.get(i).get(0).getThumbUrl();
                DisplayImageOptions options = new DisplayImageOptions.Builder().
                        cacheInMemory(false).
                        build();
                ImageLoader.getInstance().displayImage(url, iv, options);
                iv.setOnClickListener(new GroupTabClickListener(this, pageNum));
                container.addView(iv, lp);
            }
        }

        // The emoji tab is reselected after a rebuild; any other stored index is left unselected,
        // because all the tabs were recreated.
        if (selectedIndex == 0) {
            setCurrentItem(selectedIndex);
        }
    }

    /**
     * adds the icon of the first new set right after the emoji icon
     */
    public void addEmoticonSet(ArrayList<ArrayList<EmotionItem>> newSets) {
        // Null or empty input adds nothing. Otherwise only the first new group gets a tab, and
        // count is passed only to computeIconSize.
        if (newSets != null && newSets.size() > 0) {
            final Context context = getContext();
            String localCoverPath = EmoticonManager.getInstance().getEmoticonDir();
            final int count = newSets.size();
            final int uh = computeIconSize(count);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(uh + ScreenUtils.dipToPx(10.0F), uh);
            ImageView iv = createIconView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

            String localCover = localCoverPath + newSets.get(0).get(0).getGid() + File.separator + "cover.png";
            String url = new File(localCover).exists() ? ImageDownloader.Scheme.FILE.wrap(localCover) : newSets.get(0).get(0).getThumbUrl();
            DisplayImageOptions options = new DisplayImageOptions.Builder().
                    cacheInMemory(false).
                    build();
            ImageLoader.getInstance().displayImage(url, iv, options);
            // This tab keeps the recent-tab listener instead of an index-based one.
            iv.setOnClickListener(new RecentTabClickListener(this));

            // index 1, right after the emoji icon
            container.addView(iv, 1, lp);

            // The insertion shifted every later tab right by one, so their listeners are rebuilt
            // with their new indexes.
            bindItemClickListeners();
        }
    }

    /**
     * Gives each tab from index 2 on a listener that carries its current index; tabs 0 and 1 keep
     * their own listeners.
     */
    private void bindItemClickListeners() {
        int total = container.getChildCount();

        for (int i = 2; i < total; ++i) {
            View item = container.getChildAt(i);

            item.setOnClickListener(new IndexedTabClickListener(this, i));
        }

    }

    /**
     * move to indexed view
     */
    public void setCurrentItem(int index) {
        // Deselects every tab first, so at most one tab shows as selected.
        clearSelection();

        // An out-of-range index changes nothing, not even selectedIndex; a valid one is selected,
        // scrolled to and stored.
        if (index < container.getChildCount()) {
            View current = container.getChildAt(index);
            if (current != null) {
                current.setSelected(true);
            }

            scrollToItem(index);
            selectedIndex = index;
        }
    }

    /**
     * clear selected status
     */
    public void clearSelection() {
        for (int i = 0; i < container.getChildCount(); ++i) {
            if (container.getChildAt(i) != null)
                container.getChildAt(i).setSelected(false);
        }
    }

    public void scrollToItem(int index) {
        if (index <= container.getChildCount()) {
            // Scrolling is posted, so it runs later from the UI thread's queue rather than inside
            // this call.
            post(new ScrollIntoViewRunnable(this, index));
        }
    }


    private ImageView createIconView(Context context) {
        // A 1dp padding leaves the coloured state background visible around the icon.
        final int backgroundMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        final ImageView iv = new ImageView(context);
        // Both callers override this scale type after creating the view.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        iv.setPadding(backgroundMargin, backgroundMargin, backgroundMargin, backgroundMargin);

        GradientDrawable pressedBackground = new GradientDrawable();
        pressedBackground.setColor(getResources().getColor(R.color.emoticon_controller_selected));
        GradientDrawable selectedBackground = new GradientDrawable();
        selectedBackground.setColor(getResources().getColor(R.color.emoticon_controller_selected));

        // Pressed and selected share one colour, and with no default state the background is empty
        // otherwise. StateListDrawable uses the first matching state, so pressed is checked before
        // selected.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressedBackground);
        background.addState(new int[]{android.R.attr.state_selected}, selectedBackground);

        iv.setBackgroundDrawable(background);
        return iv;
    }


    private int computeIconSize(int count) {
        // Returns the fixed iconSize whatever the count is.
        return iconSize;
    }

    /**
     * tab click listener
     */
    public interface EmoItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(EmoItemClickListener listener) {
        onItemClickListener = listener;
    }


}
