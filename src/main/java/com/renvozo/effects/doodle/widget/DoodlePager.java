/*
 * Builds a swipeable picker of texture grids. Color (PNG) and texture (JPG) sets are loaded from
 * ParticleTextureSets at construction, and once the view has a size each texture set is split into
 * pages of three items, each page a three-column GridView backed by a TextureGridAdapter. Pages of
 * all sets share one ViewPager, so a global page position maps back to a set and a page within it
 * by summing each set's page count. A click records the item, notifies the texture listener and
 * highlights the item in the adapter whose special index equals the reported page, clearing the
 * others.
 */
package com.renvozo.effects.doodle.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.app.input.doodle.model.Texture;
import com.renvozo.shanliao.app.input.doodle.model.TextureSet;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.ParticleTextureSets;
import unnamed.TextureGridAdapter;
import unnamed.ViewPagerAdapter;

/**
 * 每个划视图有很多个分页，每一个分页包含一个网格，
 * 一个划视图中只有同一个分页的网格处于被选中的状态
 */
public class DoodlePager extends ViewPager {


    private static final String TAG = DoodlePager.class.getSimpleName();

    public interface OnTextureSelectedListener {
        /**
         * 当用户点击某个texture图片时回调
         *
         * @param index 选中的位置索引
         */
        public void onTextureSelected(int setIndex, Texture texture, int index);
    }


    public interface OnPageChangeListener {

        void onPageSelected(int index, int pageIndex);

        /**
         * item selected
         */
        void onItemSelected(int pageIndex, int itemIndex);

        /**
         * doodle changed
         */
        void onDoodleChanged(int doodleCount, int maxCount,
                             int setIndex, int pageIndex, int itemIndex);

    }


    private Context context;
    /**
     * Every page of every texture set, in pager order; the pager adapter is built over this list.
     */
    private List<View> pageViews;
    private ArrayList<TextureSet> colorSets;
    private ArrayList<TextureSet> textureSets;

    /**
     * One adapter per page, in the same order as pageViews, so an adapter's special index equals
     * its global page position.
     */
    private List<TextureGridAdapter> gridAdapters;
    private ViewPagerAdapter pagerAdapter;
    private OnPageChangeListener pageChangeListener;
    private OnTextureSelectedListener textureSelectedListener;
    private int width;
    private int height;

    /**
     * Total pages across all color sets, at three items per page.
     */
    private int colorPageCount;
    /**
     * setIndex is the texture set shown, pageIndex the page within that set and itemIndex the last
     * clicked grid position.
     */
    private int setIndex;
    private int pageIndex;
    private int itemIndex;


    {
        // The instance initializer runs before the constructor bodies; loadSets overwrites these
        // values during init.
        setIndex = 0;
        pageIndex = 0;
        itemIndex = 0;
    }

    // Accessors used by the pager's helper listeners and tasks
    public static int storePageIndex(DoodlePager pager, int pageIndex) {
        // Each store helper assigns its field and returns the value it was given.
        pager.pageIndex = pageIndex;
        return pageIndex;
    }

    public static int accessCountPages(DoodlePager pager, TextureSet textureSet, int pageLength) {
        return pager.countPages(textureSet, pageLength);
    }

    public static void accessUpdateViews(DoodlePager pager) {
        pager.updateViews();
    }

    public static int storeItemIndex(DoodlePager pager, int itemIndex) {
        pager.itemIndex = itemIndex;
        return itemIndex;
    }

    public static OnTextureSelectedListener accessTextureSelectedListener(DoodlePager pager) {
        return pager.textureSelectedListener;
    }

    public static int storeSetIndex(DoodlePager pager, int setIndex) {
        pager.setIndex = setIndex;
        return setIndex;
    }

    public static OnPageChangeListener accessPageChangeListener(DoodlePager pager) {
        return pager.pageChangeListener;
    }

    public static ArrayList accessTextureSets(DoodlePager pager) {
        return pager.textureSets;
    }

    public static int accessPageIndex(DoodlePager pager) {
        return pager.pageIndex;
    }

    public static int accessColorPageCount(DoodlePager pager) {
        return pager.colorPageCount;
    }

    public static int accessSetIndex(DoodlePager pager) {
        return pager.setIndex;
    }

    public static int accessItemIndex(DoodlePager pager) {
        return pager.itemIndex;
    }

    public DoodlePager(Context context) {
        super(context);
        init(context);
    }

    public DoodlePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        pageViews = new ArrayList<>();
        loadSets();
        // At this point width and height are still 0, so updateViews returns early; onSizeChanged
        // builds the pages.
        updateViews();
    }


    private void loadSets() {
        colorSets = ParticleTextureSets.createPngTextureSets();
        textureSets = ParticleTextureSets.createJpgTextureSets();
        colorPageCount = countAllPages(colorSets, 3);
        setIndex = 0;
        // pageIndex starts as the page count of the first color set: 7 colors at three per page
        // give ceil(7/3) = 3. onPageSelected later replaces it with a page within a texture set.
        pageIndex = countPages(colorSets.get(0), 3);
        itemIndex = 0;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 界面
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.log(TAG, "onSizeChanged ,w:" + w + ",h:" + h
                + ",oldw:" + oldw + ",oldh:" + oldh);
        width = w;
        height = h;
        // Posted so the rebuild runs after the current layout pass, with the new width and height
        // already stored.
        post(() -> updateViews());
    }

    private int countAllPages(ArrayList<TextureSet> setList,
                              int pageLength) {
        int pageCount = 0;
        for (TextureSet set : setList) {
            pageCount += countPages(set, pageLength);
        }
        return pageCount;
    }

    /**
     * Pages needed for one set at pageLength items each; a null set or a null texture list yields
     * 0 pages.
     */
    private int countPages(TextureSet textureSet, int pageLength) {
        if (textureSet == null
                || textureSet.getTextures() == null) {
            return 0;
        }
        // The double division lets a partial last page count: 7 items at 3 per page give
        // ceil(2.33) = 3.
        return (int) Math.ceil(textureSet.getTextures().size() / (double) pageLength);
    }

    /**
     * 更新整个ViewPager的所有Views
     */
    private void updateViews() {
        Logger.log(TAG, "updateViews");
        // Pages are built only once, after the sets are loaded and the size is known; later size
        // changes do not rebuild them once an adapter exists.
        if (textureSets == null || pagerAdapter != null || width <= 0 || height <= 0) {
            return;
        }
        // An existing list is reused and emptied so adapter indexes restart at 0.
        if (gridAdapters == null) {
            gridAdapters = new ArrayList<>();
        } else {
            gridAdapters.clear();
        }
        int viewWidth = width;
        int viewHeight = height;

        float swipeSpacing = 10f;
        float vpSpacing = 10f;

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Spacing and padding are 10 dp each, converted to pixels for the current density.
        int swipeSpacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, swipeSpacing, dm);
        int vpSpacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, vpSpacing, dm);
        int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        int itemSize;
        int padding;
        // Items are sized to fit three columns across the width and one row in the height. Example
        // at density 1: a 400x200 view gives min((400-20-20)/3, 200-20) = min(120, 180) = 120 px.
        itemSize = Math.min(
                (viewWidth - paddingPx * 2 - swipeSpacingPx * 2) / 3,
                (viewHeight - paddingPx * 2 - vpSpacingPx * 0) / 1);
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        RelativeLayout.LayoutParams gridLayoutParams;
        // One LayoutParams instance, centered with 10 dp margins, is passed to every page's grid.
        gridLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        gridLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        gridLayoutParams.setMargins(padding, padding, padding, padding);

        for (TextureSet textureSet : textureSets) {
            ArrayList<Texture> list = textureSet.getTextures();

            // Colors come only from the first color set and are paired by position with each
            // texture set's items.
            ArrayList<Texture> colorList = colorSets.get(0).getTextures();
            if (list == null) {
                continue;
            }
            int pageCount = countPages(textureSet, 3);//每个set有多少个分页
            int size = list.size();//每个set有多少个item
            for (int i = 0; i < pageCount; i++) {
                RelativeLayout pageView = new RelativeLayout(context);
                ///////////////////////////////////////////////////////////////////////////
                // 构造网格视图
                ///////////////////////////////////////////////////////////////////////////
                GridView gridView = new GridView(context);
                if (Build.VERSION.SDK_INT >= 11) {
                    // Keeps one multi-finger touch from reaching two grid cells at once; the
                    // method exists only from API 11.
                    gridView.setMotionEventSplittingEnabled(false);
                }
                gridView.setNumColumns(3);
                gridView.setBackgroundColor(Color.TRANSPARENT);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridView.setCacheColorHint(0x00000000);
                gridView.setHorizontalSpacing(swipeSpacingPx);
                gridView.setVerticalSpacing(vpSpacingPx);
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridView.setGravity(Gravity.CENTER);
                gridView.setVerticalScrollBarEnabled(false);
                gridView.setVerticalFadingEdgeEnabled(false);
                ///////////////////////////////////////////////////////////////////////////
                // 每一页有固定大小的项，最后一页可能不足
                // 根据当前页位置，分页长度，总长度计算起止位置
                ///////////////////////////////////////////////////////////////////////////
                int from = i * 3;
                int to;
                if (size - from >= 3) {
                    to = (i + 1) * 3;
                } else {
                    to = size;
                }
                List<Texture> parts = new ArrayList<Texture>();
                for (int idx = from; idx < to; idx++) {
                    parts.add(list.get(idx));
                }
                // The first color set must hold at least `to` items, or get throws
                // IndexOutOfBoundsException.
                List<Texture> colorParts = new ArrayList<>();
                for (int idx = from; idx < to; idx++) {
                    colorParts.add(colorList.get(idx));
                }
                ///////////////////////////////////////////////////////////////////////////
                // 构造GridAdapter
                ///////////////////////////////////////////////////////////////////////////
                TextureGridAdapter adapter = new TextureGridAdapter(context,
                        parts, colorParts, itemSize, padding);
                // A click stores the position, reports it with the current setIndex and then moves
                // the selection to the clicked page.
                adapter.setOnTextureClickListener((position, texture, page) -> {
                    itemIndex = position;
                    if (textureSelectedListener != null) {
                        textureSelectedListener.onTextureSelected(setIndex, texture, position);
                    }
                    selectItem(position, page);
                });
                // The special index is the adapter's position in gridAdapters, which is also its
                // page's position in the pager.
                adapter.setSpecialIndex(gridAdapters.size());
                gridAdapters.add(adapter);
                gridView.setAdapter(adapter);
                ///////////////////////////////////////////////////////////////////////////
                // 构造分页视图
                ///////////////////////////////////////////////////////////////////////////
                if (pageView.getLayoutParams() == null) {
                    pageView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                pageView.addView(gridView, gridLayoutParams);
                ///////////////////////////////////////////////////////////////////////////
                // 添加分页视图到页视图列表
                ///////////////////////////////////////////////////////////////////////////
                pageViews.add(pageView);
            }
        }
        ///////////////////////////////////////////////////////////////////////////
        // 构造ViewPager适配器
        ///////////////////////////////////////////////////////////////////////////
        pagerAdapter = new ViewPagerAdapter(pageViews);
        setAdapter(pagerAdapter);
        setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps a global position to a set and a page by walking cumulative page counts.
                // Example: for sets of 4 and 2 pages, position 5 gives setIndex 1 and pageIndex 1;
                // a position past every set changes nothing.
                int first = 0;
                for (int i = 0; i < textureSets.size(); i++) {
                    int count = countPages(textureSets.get(i), 3);
                    if (first + count > position) {
                        setIndex = i;
                        pageIndex = position - first;
                        if (pageChangeListener != null) {
                            pageChangeListener.onPageSelected(setIndex, pageIndex);
                        }
                        return;
                    }
                    first += count;
                }
            }
        });
    }


    /**
     * 选中指定的
     */
    @SuppressWarnings("unused")
    public void selectItem(int itemIndex, int pageIndex) {
        if (gridAdapters == null) {
            return;
        }
        // The adapter for pageIndex gets itemIndex, and any other adapter holding a selection is
        // cleared, so only one grid shows a selection.
        for (TextureGridAdapter adapter : gridAdapters) {
            if (adapter.getSpecialIndex() == pageIndex) {
                adapter.setSelectedPosition(itemIndex);
            } else if (adapter.hasSelection()) {
                adapter.clearSelection();
            }
        }
        // pageIndex is a global pager position here, since it is matched against special indexes.
        setCurrentItem(pageIndex);
    }

    @SuppressWarnings("unused")
    public void refreshAll(int pageIndex) {
        if (gridAdapters == null) {
            return;
        }
        // Clears the selection on every page.
        for (TextureGridAdapter adapter : gridAdapters) {
            adapter.clearSelection();
        }
    }

    public List<TextureSet> getTextureSetList() {
        return textureSets;
    }

    public void setCurrentSet(int setIndex) {
        // Jumps to the first page of a set by summing the page counts of the sets before it;
        // setIndex may be at most the number of sets. Example: sets of 4, 2 and 3 pages with
        // setIndex 2 go to page 6.
        int total = 0;
        for (int i = 0; i < setIndex; i++) {
            TextureSet set = textureSets.get(i);
            total += countPages(set, 3);
        }
        setCurrentItem(total);
    }

    /**
     * [0]setIndex
     * [1]pageIndex
     * [2]itemIndex
     */
    public int[] getCurrentSetInfo() {
        // A new array is built on each call, so callers can keep it.
        return new int[]{ setIndex, pageIndex, itemIndex };
    }

    public void setPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setOnTextureSelectedListener(OnTextureSelectedListener listener) {
        this.textureSelectedListener = listener;
    }
}
