/*
 * Lays out the emoji table as pages of grids inside a ViewPager. layoutItems flattens
 * EmojiconData.EMOJIS into one list, inserting a delete entry after every pageSize - 1 emojis and
 * after the last one, then counts the pages; it runs at construction and again from setStyle. When
 * the view gets a size, onSizeChanged posts a ViewRefresher, and updateViews slices the list into
 * one GridView per page, each with its own EmojiconAdapter, then installs the pager adapter. Pages
 * are built only on the first updateViews, so setStyle must come before that for a new row count
 * to appear in the pages.
 */
package com.renvozo.effects.emoticon.emoji.widget;

import android.content.Context;
import android.graphics.Color;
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

import com.renvozo.shanliao.app.input.emoticon.emoji.model.Emojicon;
import com.renvozo.effects.emoticon.emoji.model.EmojiconDel;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmojiconData;
import unnamed.EmojiconAdapter;
import unnamed.EmoticonViewPagerAdapter;
import unnamed.GridItemClickListener;
import unnamed.EmojiClickListener;
import unnamed.PageSwitchListener;
import unnamed.ViewRefresher;
import unnamed.Logger;

public class EmojiPager extends ViewPager {

  private static final String tag = EmojiPager.class.getSimpleName();

  private Context context;
  private List<View> pages;//每一页的item
  private List<EmojiconAdapter> pageAdapters;//每一页一个adapter
  private EmoticonViewPagerAdapter adapter;//总的adapter
  private ArrayList<Emojicon> emojis;//总的数据

  /**
   * Number of pages, set by layoutItems and returned by getTotal; it is known before any page view
   * exists.
   */
  private int pageCount;
  private int width, height;
  private boolean useSmallLayout = false;
  /**
   * Starts as 28 because useSmallLayout is false at this point; layoutItems always overwrites it
   * with rows * columns.
   */
  private int pageSize = useSmallLayout ? 7 * 3 : 7 * 4;//每页的表情数
  private int rows;
  private int columns;
  private EmojiPager.PageChangeListener pageChangeListener;
  private EmojiClickListener emojiClickListener;

  /**
   * These static methods let a helper that holds only the pager reference run updateViews or read
   * the two listeners, which are otherwise private.
   */
  public static void refreshViews(EmojiPager emojiPager) {
    emojiPager.updateViews();
  }

  public static EmojiClickListener getEmojiClickListener(EmojiPager emojiPager) {
    return emojiPager.emojiClickListener;
  }

  public static EmojiPager.PageChangeListener getPageChangeListener(EmojiPager emojiPager) {
    return emojiPager.pageChangeListener;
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
   * 设置样式
   *
   * @param useSmallLayout 是否使用三行布局
   */
  public void setStyle(boolean useSmallLayout) {
    this.useSmallLayout = useSmallLayout;
    // Recomputes rows, pageSize, the entry list and pageCount; pages already built by updateViews
    // are left as they are.
    layoutItems();
  }

  private void init(Context context) {
    this.context = context;
    pages = new ArrayList<>();
    layoutItems();

  }

  /**
   * Rebuilds the entry list from EmojiconData.EMOJIS for the current row count, so calling it again
   * drops the previous list.
   */
  private void layoutItems() {
    rows = useSmallLayout ? 3 : 4;
    columns = useSmallLayout ? 7 : 7;

    pageSize = rows * columns;

    emojis = new ArrayList<Emojicon>();
    int length = EmojiconData.EMOJIS.length;
    for (int i = 0; i < length; ++i) {
      //每页末尾及最后一页末尾插入删除键
      if (i > 0 && (i % (pageSize - 1)) == 0) {
        EmojiconDel del = new EmojiconDel(-1, '1', "-1");
        del.setType("emoji");
        emojis.add(del);
      }
      emojis.add(EmojiconData.EMOJIS[i]);
      // Runs even when the last page is already full. With 54 emojis the loop stops at i = 53, so
      // no insert happens at 54 and this final delete closes page 2. An empty EMOJIS array adds
      // nothing and gives 0 pages.
      if (i == (length - 1)) {
        EmojiconDel del = new EmojiconDel(-1, '1', "-1");
        del.setType("emoji");
        emojis.add(del);
      }
    }

    pageCount = computePageCount(emojis.size(), pageSize);
  }

  private int computePageCount(int dataSize, int pageSize) {
    // Rounds up so a partial last page still counts: 104 / 28 = 3.71 becomes 4, and 0 entries give
    // 0 pages.
    return (int) Math.ceil((double) dataSize / pageSize);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);


    Logger.debug(tag, "onSizeChanged ,w:" + w + ",h:" + h + ",oldw:" + oldw + ",oldh:" + oldh);
    // Kept for updateViews. The refresh is posted so it runs on a later turn of the UI message
    // queue rather than inside this layout callback.
    width = w;
    height = h;

    //尺寸变化后更新页面
    post(new ViewRefresher(this));
  }

  private void updateViews() {
    Logger.debug(tag, "updateViews");

    if (emojis == null) {
      return;
    }

    //只创建一次
    if (adapter != null) {
      return;
    }
    //创建每一页数据
    if (pageAdapters == null) {
      pageAdapters = new ArrayList<EmojiconAdapter>();
    } else {
      pageAdapters.clear();
    }
    int width = this.width;
    int height = this.height;
    DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

    int horizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
    int verticalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);


    int gridItemWidth = (width - padding * 2 - horizontalSpacing * (columns - 1)) / columns;
    int gridItemHeight = (height - padding * 2 - verticalSpacing * (rows - 1)) / rows;
    int gridItemSize = Math.min(gridItemWidth, gridItemHeight);


    int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
    int controllerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());

    // One centered MATCH_PARENT LayoutParams instance is reused for the grid on every page.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);


    int emojiSize = emojis.size();
    for (int i = 0; i < pageCount; ++i) {

      //每次都new View
      RelativeLayout relativeLayout = new RelativeLayout(context);
      GridView view = new GridView(context);

      // setMotionEventSplittingEnabled exists only from API 11, hence the version check.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        //禁止多点触摸分发
        view.setMotionEventSplittingEnabled(false);
      }
      view.setNumColumns(columns);
      view.setBackgroundColor(Color.TRANSPARENT);
      view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
      view.setCacheColorHint(0);
      view.setHorizontalSpacing(horizontalSpacing);
      view.setVerticalSpacing(verticalSpacing);
      view.setGravity(Gravity.CENTER);
      view.setVerticalScrollBarEnabled(false);
      view.setVerticalFadingEdgeEnabled(false);
      int startIndex = i * pageSize;
      // Full pages end at (i + 1) * pageSize and the last page ends at the list size. With 104
      // entries, page i = 3 spans 84 to 104, which is 20 items.
      int endIndex = emojiSize - startIndex >= pageSize ? (i + 1) * pageSize : emojiSize;
      List<Emojicon> items = new ArrayList<Emojicon>();
      for (int j = startIndex; j < endIndex; ++j) {
        items.add(emojis.get(j));
      }
      // Each adapter gets a new list that holds only its own page's slice.
      EmojiconAdapter adapter = new EmojiconAdapter(context, items);
      pageAdapters.add(adapter);
      view.setAdapter(adapter);
      // Every grid gets its own GridItemClickListener, each bound to this pager.
      view.setOnItemClickListener(new GridItemClickListener(this));

      relativeLayout.addView(view, params);
      pages.add(relativeLayout);

    }
    // Once this field is set, the early return above skips every later call, so the pages are
    // never rebuilt.
    adapter = new EmoticonViewPagerAdapter(pages);
    setAdapter(adapter);

    setOnPageChangeListener(new PageSwitchListener(this));
  }

  public int getTotal() {
    return pageCount;
  }

  public void setPageChangeListener(EmojiPager.PageChangeListener pageChangeListener) {
    this.pageChangeListener = pageChangeListener;
  }

  public void setOnEmojiClickedListener(EmojiClickListener emojiClickListener) {
    this.emojiClickListener = emojiClickListener;
  }

  public interface PageChangeListener {
    void onPageChanged(int position);
  }
}
