/*
 * Paged grid of text effects. Each effect group from EffectFactory is cut into pages of six
 * effects, three across and two down, and all groups' pages sit one after another in a single
 * ViewPager. onSizeChanged stores the size and posts an EffectsPagerRefreshTask. buildPages builds
 * every page on its first call and only resizes the grid adapters after that. A selection is kept
 * as a page number plus a slot within that page, applied to the adapters by selectPage and
 * re-applied when the pages are built. Current group, its page count and page within it are
 * exposed through static accessors and setters.
 */
package com.renvozo.shanliao.app.input.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.model.EffectGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.EffectFactory;
import unnamed.EffectGridAdapter;
import unnamed.EffectSelectionListener;
import unnamed.EffectsPageChangeListener2;
import unnamed.EffectsPagerRefreshTask;
import unnamed.Logger3;
import unnamed.ScreenUtils;

public class EffectsViewPager extends ViewPager {
    private static final String TAG = EffectsViewPager.class.getSimpleName();

    private Context context;

    /**
     * groups holds every group, but effects is only the first group's list. That list is the one
     * randomEffect and the select-by-effect methods search.
     */
    private List<EffectGroup> groups;
    private List<Effect> effects;
    private EffectSelectedListener effectSelectedListener;
    // 整体数据（所有组的页面总数为准）
    private int pageCount;

    /**
     * Set to 0 at load and changed afterwards only through the static setter.
     */
    private int currentGroupIndex = 0;

    // page count of the current group
    private int currentGroupPageCount = 0;

    // current page  in group
    private int currentPageInGroup = 0;

    // 当前动画的位置tag
    private int selectedIndexInPage;

    // 当前动画的位置tag
    private int selectedPage;

    // size:pageNum
    private List<View> pageViews;

    // 搭配pageViews来使用
    private List<EffectGridAdapter> gridAdapters;

    private PageChangeListener pageChangeListener;

    private GroupPagerAdapter adapter;

    /**
     * Last size seen by onSizeChanged. Only the height feeds item size, and the width comes from
     * the screen.
     */
    private int width;
    private int height;

    public EffectsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EffectsViewPager(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        pageViews = new ArrayList<>();
        loadGroups();
    }

    private void loadGroups() {
        EffectFactory effectFactory = new EffectFactory();
        List<EffectGroup> groups = effectFactory.getAllGroups();
        this.groups = groups;
        // groups.get(0) requires the factory to return at least one group, or construction throws
        // here.
        effects = groups.get(0).getEffectList();
        // Six effects to a page. Example: groups of 14, 6 and 3 effects give 3 + 1 + 1 = 5 pages.
        this.pageCount = countTotalPages(groups, 6);
        this.currentGroupIndex = 0;
        this.currentGroupPageCount = countPagesInGroup(groups.get(0), 6);
        this.currentPageInGroup = 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger3.debug(TAG, "onSizeChanged ,w:" + w + ",h:" + h + ",oldw:" + oldw + ",oldh:" + oldh);
        width = w;
        height = h;
        // Building is deferred to a posted task rather than done inside this layout callback.
        post(new EffectsPagerRefreshTask(this));
    }

    private void buildPages() {
        if (groups == null) {
            return;
        }
        // Once pages exist, only item sizes follow the new height. Page views, adapters and the
        // selection stay as they are.
        if (adapter != null) {
            resizeGridAdapters();
            return;
        }
        if (gridAdapters == null) {
            gridAdapters = new ArrayList<>();
        } else {
            gridAdapters.clear();
        }

        int width = ScreenUtils.getScreenWidth(context);
        int height = this.height;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int horizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, dm);
        int verticalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, dm);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, dm);
        // Three columns share the screen width and two rows share the pager height, minus margins
        // and gaps, and the smaller result keeps items square. Example at density 3 (10 dp = 30
        // px), width 1080 and height 600: itemWidth is (1080-60-60)/3 = 320 and itemHeight is
        // (600-60-30)/2 = 255, so itemSize is 255.
        int itemWidth = (width - margin * 2 - horizontalSpacing * 2) / 3;
        int itemHeight = (height - margin * 2 - verticalSpacing * 1) / 2;
        int itemSize = Math.min(itemWidth, itemHeight);
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, dm);
        // One LayoutParams object is reused for every page's grid, centring it with a 10 dp
        // margin.
        RelativeLayout.LayoutParams gridVlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridVlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        gridVlp.setMargins(margin, margin, margin, margin);

        // 动画组迭代
        for (EffectGroup group : groups) {
            List<Effect> effectsInGroup = group.getEffectList();
            if (effectsInGroup == null) {
                continue;
            }

            int pagesInGroup = countPagesInGroup(group, 6);
            int effectsCount = effectsInGroup.size();
            // 分页迭代，计算
            for (int index = 0; index < pagesInGroup; index++) {

                // Each page is the slice [start, end): a full page takes six effects and the last
                // page takes the rest. Example with 14 effects: the pages cover 0–6, 6–12 and
                // 12–14.
                int start = index * 6;
                int end;

                // 动画组中的最后一页
                if (effectsCount - index * 6 >= 6) {
                    end = (index + 1) * 6;

                } else {
                    end = effectsCount;

                }
                // current page items
                List<Effect> pageitems = new ArrayList<>();
                for (int ix = start; ix < end; ix++) {
                    pageitems.add(effectsInGroup.get(ix));
                }

                RelativeLayout container = new RelativeLayout(context);
                GridView gridView = new GridView(context);
                if (Build.VERSION.SDK_INT >= 11) {
                    // With motion splitting off, a second finger cannot touch another cell at the
                    // same time.
                    gridView.setMotionEventSplittingEnabled(false);
                }

                gridView.setNumColumns(3);
                gridView.setBackgroundColor(Color.TRANSPARENT);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridView.setCacheColorHint(Color.TRANSPARENT);
                gridView.setHorizontalSpacing(horizontalSpacing); // 水平方向的空间
                gridView.setVerticalSpacing(verticalSpacing);
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); //去除gridview默认选中效果
                gridView.setGravity(Gravity.CENTER);
                gridView.setVerticalScrollBarEnabled(false);
                gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
                gridView.setVerticalFadingEdgeEnabled(false);

                EffectGridAdapter adapter = new EffectGridAdapter(context, pageitems, itemSize, textSize);
                adapter.setOnEffectClickListener(new EffectSelectionListener(this));
                // The special index is the adapter's global page number across all groups.
                // selectPage matches its page argument against it.
                adapter.setSpecialIndex(gridAdapters.size());
                gridAdapters.add(adapter);
                gridView.setAdapter(adapter);
                container.addView(gridView, gridVlp);
                pageViews.add(container);
            }
        }
        // pageViews is handed over as is, so the adapter reads the same list this method filled.
        this.adapter = new GroupPagerAdapter(pageViews);
        setAdapter(adapter);
        setOnPageChangeListener(new EffectsPageChangeListener2(this));
        // Applies the selection stored by selectByIndex, which may have been set before the pages
        // existed, and moves the pager to that page.
        selectPage(selectedIndexInPage, selectedPage);
    }

    private void resizeGridAdapters() {
        // Walks each page container's GridView children and gives their adapters a size computed
        // from the current height, using the same formula as buildPages. Non-grid children are
        // skipped.
        for (int index = 0; index < pageViews.size(); index++) {
            View child = pageViews.get(index);
            if (child == null || !(child instanceof RelativeLayout)) {
                continue;
            }
            RelativeLayout container = (RelativeLayout) child;

            ListAdapter adapter = null;
            View childGridView = null;
            for (int ix = 0, size = container.getChildCount(); ix < size; ix++) {
                int width = ScreenUtils.getScreenWidth(context);
                int height = this.height;
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                int horizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, dm);
                int verticalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, dm);
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, dm);
                int itemWidth = (width - margin * 2 - horizontalSpacing * 2) / 3;
                int itemHeight = (height - margin * 2 - verticalSpacing * 1) / 2;
                int itemSize = Math.min(itemWidth, itemHeight);
                int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, dm);

                childGridView = container.getChildAt(ix);

                if (childGridView == null || !(childGridView instanceof GridView)) {
                    continue;
                }

                adapter = ((GridView) childGridView).getAdapter();
                if (adapter == null || !(adapter instanceof EffectGridAdapter)) {
                    continue;
                }
                ((EffectGridAdapter) adapter).setItemSize(itemSize, textSize);
            }
        }
    }

    // 获取当前的页数
    public int getPageNum() {
        // Total pages across all groups, fixed at load.
        return pageCount;
    }

    // 某一组的页数
    private int countPagesInGroup(EffectGroup group, int count) {
        if (group == null || group.getEffectList() == null) {
            return 0;
        }

        // Rounds up, so a partial page counts: 14 effects at 6 a page gives 3. A null group or
        // null list gives 0.
        int pagesInGroup = (int) Math.ceil(((double) group.getEffectList().size()) / (double) count);
        return pagesInGroup;
    }

    // 总页数（所有组的）
    private int countTotalPages(List<EffectGroup> groups, int count) {
        int accumulatePage = 0;
        for (EffectGroup group : groups) {
            accumulatePage += countPagesInGroup(group, count);
        }
        return accumulatePage;
    }

    public List<EffectGroup> getAllAnimators() {
        return this.groups;
    }

    // 设置当前的组
    public void setCurrentGroup(int groupIndex) {
        // 起始页码
        int startPage = 0;
        // A group's first page is the sum of all earlier groups' pages. Example with page counts
        // 3, 1 and 1: setCurrentGroup(2) goes to page 4.
        for (int ix = 0; ix < groupIndex; ix++) {
            startPage += countPagesInGroup(groups.get(ix), 6);
        }
        setCurrentItem(startPage);
    }

    // 获得当前的displayer的组信息
    public int[] getGroupSelectedInfo() {
        // Order is group index, then that group's page count, then the page within that group.
        return new int[] {currentGroupIndex, currentGroupPageCount, currentPageInGroup};
    }

    public void selectPage(int pageIndex, int page) {
        // Before the pages are built this does nothing, not even moving the pager. Values stored
        // by selectByIndex are re-applied when buildPages finishes.
        if (gridAdapters != null) {
            for (EffectGridAdapter adapter : gridAdapters) {
                // Only the given page's adapter receives the slot. Every other page drops its
                // selection, so at most one page keeps a selection.
                if (adapter.getSpecialIndex() == page) {
                    adapter.setSelectedPosition(pageIndex);
                } else {
                    if (adapter.hasSelection()) {
                        adapter.clearSelection();
                    }
                }
            }
            // set current viewpager page, initial required
            this.setCurrentItem(page);
        }
    }

    public Effect randomEffect() {
        // Index 0 is bumped to 1, so the first effect is never returned and the second is twice as
        // likely as each other one. This needs at least two effects in the first group.
        Random random = new Random();
        int index = random.nextInt(effects.size());
        if (index == 0) {
            index++;
        }
        Effect effect = effects.get(index);
        return effect;
    }

    public void setItemSelectedByEffect(Effect effect) {
        int eid = effect.getId();
        // Only the first group is searched. Because its pages come first, the position found is
        // also a global page position.
        int index = -1;
        for (int i = 0; i < effects.size(); i++) {
            Effect ef1 = effects.get(i);
            if (ef1.getId() == eid) {
                index = i;
                break;
            }
        }

        selectByIndex(index);
    }

    public void selectByIndex(int index) {
        selectedIndexInPage = 0;
        selectedPage = 0;
        int size = 6;
        // Splits a flat index into a page and a slot, six to a page. Example: index 14 gives page
        // 2 (floor of 2.33) and slot 2, and index 4 gives page 0 and slot 4.
        double pageFloat = index / (size * 1.0);
        int indexInPage = index % size;
        if (pageFloat < 1) {
            selectedPage = 0;
            selectedIndexInPage = indexInPage;
        } else {
            selectedPage = (int) Math.floor(pageFloat);
            selectedIndexInPage = indexInPage;
        }
        selectPage(selectedIndexInPage, selectedPage);
    }

    /**
     * The effect at the selected page and position (6 a page, as selectByIndex counts), or null
     * before the effects are set.
     */
    public Effect getSelectedEffect() {
        int index = selectedPage * 6 + selectedIndexInPage;
        return effects != null && index >= 0 && index < effects.size() ? effects.get(index) : null;
    }

    public void setItemSelectedByEffectId(int eid) {
        // -1 selects the first slot of the first page directly. An id not in the first group falls
        // back to index 0, which is the same place.
        if (eid != -1) {
            int index = 0;
            for (int i = 0; i < effects.size(); i++) {
                Effect effect = effects.get(i);
                if (effect.getId() == eid) {
                    index = i;
                    break;
                }
            }

            selectByIndex(index);
        } else {
            selectPage(0, 0);
        }

    }

    /**
     * Serves the prebuilt page views. Each position maps to a fixed view that is added to the
     * pager on demand and removed when destroyed, and the view itself is the key object.
     */
    class GroupPagerAdapter extends PagerAdapter {
        private List<View> pages;

        public GroupPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // -1 is MATCH_PARENT, so each page fills the pager.
            container.addView(pages.get(position), new ViewGroup.LayoutParams(-1, -1));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnEffectSelectedListener(EffectSelectedListener l) {
        this.effectSelectedListener = l;
    }

    public interface EffectSelectedListener {
        public void onEffectSelected(int groupIndex, Effect effect, int indexInGroup);
    }

    /**
     * PagerListener
     */
    public interface PageChangeListener {
        void onPageSelected(int position, int pageInGroup);

        void onPageScrolled(int position, int about);

        void onPageLayoutChanged(int position, int l, int t, int r, int b);
    }

    // Field access for this class's listener and task helpers.
    public static int getCurrentGroupPageCount(EffectsViewPager pager) {
        return pager.currentGroupPageCount;
    }

    public static PageChangeListener getPageChangeListener(EffectsViewPager pager) {
        return pager.pageChangeListener;
    }
    public static int getCurrentGroupIndex(EffectsViewPager owner) {
        return owner.currentGroupIndex;
    }

    public static int getCurrentPageInGroup(EffectsViewPager owner) {
        return owner.currentPageInGroup;
    }

    public static EffectSelectedListener getEffectSelectedListener(EffectsViewPager owner) {
        return owner.effectSelectedListener;
    }

    public static List<EffectGroup> getGroups(EffectsViewPager owner) {
        return owner.groups;
    }

    public static int getPageCount(EffectsViewPager owner) {
        return owner.pageCount;
    }

    /**
     * These setters change the tracked group and page without moving the pager or touching the
     * indicator.
     */
    public static void setCurrentGroupIndex(EffectsViewPager owner, int value) {
        owner.currentGroupIndex = value;
    }

    public static void setCurrentPageInGroup(EffectsViewPager owner, int value) {
        owner.currentPageInGroup = value;
    }

    public static int countPagesOf(EffectsViewPager owner, EffectGroup group, int count) {
        return owner.countPagesInGroup(group, count);
    }

    /**
     * Like buildPages, this builds the pages on the first call and only resizes the grids after
     * that.
     */
    public static void rebuildPages(EffectsViewPager owner) {
        owner.buildPages();
    }

    public static void setCurrentGroupPageCount(EffectsViewPager owner, int value) {
        owner.currentGroupPageCount = value;
    }
}
