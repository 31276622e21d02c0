/*
 * A ViewPager that shows texture sets as pages of up to three textures each, with one GridView and
 * one TextureGridAdapter per page. Construction loads a JPG list and a PNG list of sets from
 * ParticleTextureSets, computes page counts from the PNG list, and builds pages from the JPG list,
 * pairing each JPG texture with the PNG texture at the same set and position. When the size
 * changes, the stored size is updated, the adapter is dropped, and a DoodlePagerRefreshTask is
 * posted so the guard in updateViews lets the pages be rebuilt. Each adapter's special index
 * equals its global page position, which updateSelection uses to mark one page and clear the rest.
 * Static accessors let the listener and task helpers read and write the set and page tracking
 * fields.
 */
package com.renvozo.shanliao.app.input.doodle.widget;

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

import unnamed.DoodlePagerPageListener;
import unnamed.DoodlePagerRefreshTask;
import unnamed.DoodlePagerTextureListener;
import unnamed.Logger3;
import unnamed.TextureGridAdapter;
import unnamed.ParticleTextureSets;
import unnamed.ViewPagerAdapter;

/**
 * 纹理选择分页器，每页展示一组纹理
 */
public class DoodlePager extends ViewPager {
	private static final String TAG = DoodlePager.class.getSimpleName();
	/**
	 * Kept from the constructor and used to create each page layout and GridView in updateViews.
	 */
	private Context context;

	// 每一页的纹理适配器
	private List<TextureGridAdapter> gridAdapters;
	// 窗口集合
	private ArrayList<TextureSet> textureSets;
	// 窗口集合
	private ArrayList<TextureSet> pairedTextureSets;
	// 窗口页面
	private List<View> pageViews;
	// 窗口适配器
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Neither listener is called in this class; helpers read them through the static accessors
	 * below.
	 */
	private PageChangeListener pageChangeListener;
	private OnTextureSelectedListener textureSelectedListener;

	// 当前所在绘制窗口的索引
	private int currentSetIndex = 0;
	// 当前所在窗口集合中的页数
	private int currentSetPageCount = 0;
	// 当前所在绘制窗口在当前集合中的页数索引
	private int currentPageIndex = 0;
	// 窗口总页数
	private int totalPageCount;
	/**
	 * Both stay 0 until the first onSizeChanged, so pages built during construction compute their
	 * item width from a zero size.
	 */
	private int viewWidth;
	private int viewHeight;

	public DoodlePager(Context context) {
		super(context);
		init(context);
	}

	public DoodlePager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * initData must run before updateViews, because updateViews builds nothing while textureSets
	 * is null.
	 */
	private void init(Context context) {
		this.context = context;
		pageViews = new ArrayList<View>();
		initData();
		updateViews();
	}

	/**
	 * Counts come from the PNG list at three per page, so a first set of 7 textures gives
	 * currentSetPageCount 3. get(0) needs at least one PNG set to exist.
	 */
	private void initData() {
		pairedTextureSets = ParticleTextureSets.createPngTextureSets();
		textureSets = ParticleTextureSets.createJpgTextureSets();
		totalPageCount = countTotalPages(pairedTextureSets, 3);
		currentSetIndex = 0;
		currentSetPageCount = countPages(pairedTextureSets.get(0), 3);
		currentPageIndex = 0;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Logger3.debug(TAG, "onSizeChanged ,w:" + w + ",h:" + h + ",oldw:" + oldw + ",oldh:" + oldh);
		viewWidth = w;
		viewHeight = h;
		// Clearing the adapter is what lets updateViews pass its pagerAdapter == null check and
		// rebuild pages for the new size.
		pagerAdapter = null;
		post(new DoodlePagerRefreshTask(this));
	}

	/**
	 * 计算总页数
	 * 
	 * @param textureSets
	 *            源数据
	 * @param perSize
	 *            每页展示的个数
	 * @return 计算出的总页数
	 */
	private int countTotalPages(ArrayList<TextureSet> textureSets, int perSize) {
		int totalPages = 0;
		// An empty list gives 0; sets of 7 and 3 textures give 3 + 1 = 4.
		for (TextureSet textureSet : textureSets) {
			int pageCount = countPages(textureSet, perSize);
			totalPages += pageCount;
		}
		return totalPages;
	}

	/**
	 * 计算同一个集合里的纹理页数
	 * 
	 * @param textureSet
	 *            集合中的纹理数据
	 * @param perSize
	 *            每页展示的个数
	 * @return 该集合中的页数
	 */
	private int countPages(TextureSet textureSet, int perSize) {
		int pages = 0;
		if (textureSet != null && textureSet.getTextures() != null) {
			// The cast to double keeps the division from truncating: 7 / 3 = 2.33, rounded up to
			// 3. A null set, a null list or an empty list gives 0.
			pages = (int) Math.ceil((double) textureSet.getTextures().size() / perSize);
		}
		return pages;
	}

	/**
	 * 根据纹理数据创建各个分页
	 */
	private void updateViews() {
		Logger3.debug(TAG, "updateViews");
		// 检查数据是否加载，并且pagerAdapter数据是否存在防止重复加载
		if (textureSets != null && pagerAdapter == null) {
			// The list is reused across rebuilds but cleared, so special indices start again at 0.
			if (gridAdapters == null) {
				gridAdapters = new ArrayList<TextureGridAdapter>();
			}else{
				gridAdapters.clear();
			}
			// A new list is made rather than cleared because the previous ViewPagerAdapter was
			// given the old one.
			pageViews = new ArrayList<View>();
			DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
			final int paddingW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, displayMetrics);
			final int paddingH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, displayMetrics);
			final int paddingBoder = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, displayMetrics);
			// The width is the smaller of a third of the width left after the border and two
			// column gaps, and the height left after the border. At density 1 with a 380x200 view:
			// (380-20-20)/3 = 113 and 200-20 = 180, so 113.
			int itemRealWidth = Math.min((viewWidth- paddingBoder * 2 - paddingW * 2) / 3, (viewHeight - paddingBoder * 2 - paddingH * 0) / 1);
			// The item height is a fixed 10dp, whatever the view size.
			final int itemRealHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, displayMetrics);
			//每一页的布局属性
			RelativeLayout.LayoutParams pageParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			pageParms.addRule(RelativeLayout.CENTER_IN_PARENT);
			pageParms.setMargins(paddingBoder, paddingBoder, paddingBoder, paddingBoder);
			// This advances for every JPG set, even one with a null texture list, so the pairing
			// by position stays aligned.
			int setIndex = 0;
			for (TextureSet textureSet : textureSets) {
				List<Texture> txtrs = textureSet.getTextures();
				// Pairs with the PNG set at the same position as the JPG set being paged, so that
				// set needs at least as many textures as the JPG set.
				List<Texture> paired = pairedTextureSets.get(setIndex++).getTextures();
				// A set with a null texture list adds no pages.
				if (txtrs != null) {
					int pageCount = countPages(textureSet, 3);
					int txtrSize = txtrs.size();
					//每次循环创建一页
					for (int i = 0; i < pageCount; i++) {
						List<Texture> pageTxtrs = new ArrayList<Texture>();
						RelativeLayout page = new RelativeLayout(context);
						GridView grid = new GridView(context);
						//禁止将多点触控事件分发给不同的子项
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  
							grid.setMotionEventSplittingEnabled(false);
						}
						grid.setNumColumns(3);
						grid.setBackgroundColor(Color.TRANSPARENT);
						grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
						grid.setCacheColorHint(Color.TRANSPARENT);
						//水平间距
						grid.setHorizontalSpacing(paddingW);
						//垂直间距
						grid.setVerticalSpacing(paddingH);
						grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
						grid.setGravity(Gravity.CENTER);
						grid.setVerticalScrollBarEnabled(false);
						grid.setVerticalFadingEdgeEnabled(false);
						
						// Page i covers textures [3i, min(3i+3, size)); with 7 textures page 2
						// gets start 6 and end 7, one item.
						int start = i*3;
						int end;
						if(txtrSize-start >= 3){
							end = (i + 1) * 3;
						} else {
							end = txtrSize;
						}
						for(int j=start; j<end; j++){
							pageTxtrs.add(txtrs.get(j));
						}
						List<Texture> paired_2 = new ArrayList<Texture>();
						for(int k=start; k<end; k++){
							paired_2.add(paired.get(k));
						}
						TextureGridAdapter gridAdapter = new TextureGridAdapter(context,pageTxtrs,paired_2,itemRealWidth,itemRealHeight);
						//为每个item加监听器
						gridAdapter.setOnTextureClickListener(new DoodlePagerTextureListener(this));
						// Adapters are added one per page in page order, so this count is the
						// page's global position in the pager.
						gridAdapter.setSpecialIndex(gridAdapters.size());
						gridAdapters.add(gridAdapter);
						grid.setAdapter(gridAdapter);
						if (page.getLayoutParams() == null) {
							page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						}
						//添加grid到page里面
						page.addView(grid, pageParms);
						//添加page到集合
						pageViews.add(page);
					}
				}
			}
			//添加page到viewpager
			pagerAdapter = new ViewPagerAdapter(pageViews);
			setAdapter(pagerAdapter);
			setOnPageChangeListener(new DoodlePagerPageListener(this));

		}
	}

	/**
	 * 设置某一页item的选中状态
	 * 
	 * @param position
	 *            item的索引
	 * @param page
	 *            item的全局分页索引
	 */
	public void updateSelection(int position, int page) {
		// The adapter whose index matches page gets the position, and any other adapter holding a
		// selection is cleared. Nothing happens, not even the jump, before the adapters exist.
		if(gridAdapters != null){
			for(TextureGridAdapter adapter : gridAdapters){
				if(adapter.getSpecialIndex() == page){
					adapter.setSelectedPosition(position);
					 continue;
				}
				if(adapter.hasSelection()){
					adapter.clearSelection();
				}
			}
			//选中某块后跳转该页
			setCurrentItem(page);
		}
	}

	/**
	 * 清除所有GridView的选中状态
	 * 
	 * @param page
	 *            item的全局分页索引
	 */
	public void refreshGrids(int page) {
		// Every adapter is cleared whatever page is passed.
		if(gridAdapters != null){
			for(TextureGridAdapter adapter : gridAdapters){
				adapter.clearSelection();
			}

		}
	}

	/**
	 * Returns the JPG list itself, not a copy.
	 */
	public List<TextureSet> getTextureSetList() {
		return textureSets;
	}

	/**
	 * 跳转到某个纹理集
	 * 
	 * @param setIndex
	 *            纹理集的索引
	 */
	public void setCurrentSet(int setIndex) {
		// Sums the pages of the JPG sets before setIndex; with sets of 7 and 3 textures, setIndex
		// 1 jumps to page 3.
		int positionJump = 0;
		for (int i = 0; i < setIndex; i++) {
			positionJump += countPages(textureSets.get(i), 3);
		}
		this.setCurrentItem(positionJump);
	}

	/**
	 * The order is [set index, page count of that set, page index within the set];
	 * DoodlePickerView reads element 1 for its indicator count.
	 */
	public int[] getCurrentSetInfo() {
		return new int[] { currentSetIndex, currentSetPageCount, currentPageIndex };
	}

	public void setPageChangeListener(PageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public void setOnTextureSelectedListener(OnTextureSelectedListener listener) {
		this.textureSelectedListener = listener;
	}

	public interface PageChangeListener {
		void onPageScrolled(int arg0, int setIndex, int setPageIndex, int abPageIndex, int currentSetPageCount);

		void onPageSelected(int setIndex, int setPageIndex);

		void onPageChanged(int setIndex, int currentSetPageCount);
	}

	public interface OnTextureSelectedListener {
		void onTextureSelected(int setIndex, Texture texture, int setPageIndex);
	}

    // Field access for this class's listener and task helpers.
    public static int getCurrentSetPageCount(DoodlePager pager) {
        return pager.currentSetPageCount;
    }

    public static PageChangeListener getPageChangeListener(DoodlePager pager) {
        return pager.pageChangeListener;
    }
    public static int getCurrentPageIndex(DoodlePager owner) {
        return owner.currentPageIndex;
    }

    public static int getCurrentSetIndex(DoodlePager owner) {
        return owner.currentSetIndex;
    }

    public static OnTextureSelectedListener getTextureSelectedListener(DoodlePager owner) {
        return owner.textureSelectedListener;
    }

    public static ArrayList<TextureSet> getTextureSets(DoodlePager owner) {
        return owner.textureSets;
    }

    public static int getTotalPageCount(DoodlePager owner) {
        return owner.totalPageCount;
    }

    /**
     * These setters change what getCurrentSetInfo later reports.
     */
    public static void setCurrentPageIndex(DoodlePager owner, int value) {
        owner.currentPageIndex = value;
    }

    public static void setCurrentSetIndex(DoodlePager owner, int value) {
        owner.currentSetIndex = value;
    }

    public static void setCurrentSetPageCount(DoodlePager owner, int value) {
        owner.currentSetPageCount = value;
    }

    public static int countPagesOf(DoodlePager owner, TextureSet textureSet, int perSize) {
        return owner.countPages(textureSet, perSize);
    }

    /**
     * Rebuilds pages only when pagerAdapter is null, as onSizeChanged leaves it.
     */
    public static void refreshViews(DoodlePager owner) {
        owner.updateViews();
    }
}
