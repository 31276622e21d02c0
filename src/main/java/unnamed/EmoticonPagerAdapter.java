/*
 * Pager adapter that loops over a list of emotion details. It reports details.size() * LOOP_FACTOR
 * pages and builds a four-column ExpandableHeightGridView of EmoticonGridAdapter thumbnails for
 * each page, tagged with the detail index. refreshPage finds live pages by that tag and pushes new
 * emoticons to them. setDetails swaps the list, and because getItemPosition returns POSITION_NONE,
 * the pager then rebuilds every page.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionDetail;
import com.renvozo.shanliao.widget.ExpandableHeightGridView;

import java.util.List;

public class EmoticonPagerAdapter extends PagerAdapter {
    private static final String TAG = EmoticonPagerAdapter.class.getName();
    //循环因子
    public static int LOOP_FACTOR = 1000;
    List<EmotionDetail> details;
    Context context;
    /**
     * Holds only the most recently built grid, since each instantiateItem overwrites it.
     */
    private ExpandableHeightGridView gridView;

    public EmoticonPagerAdapter(List<EmotionDetail> details, Context context) {
        this.details = details;
        this.context = context;
    }

    @Override
    public int getCount() {
        // At least one page is always reported, so a null or empty list still yields one page.
        return details != null && details.size() > 0 ? details.size() * LOOP_FACTOR : 1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, so pages never keep a stale detail.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Page 2005 with 3 details maps to detail 1. With a null or empty list the single page
        // getCount reports is an empty view.
        if (details == null || details.isEmpty()) {
            View emptyView = new View(context);
            container.addView(emptyView);
            return emptyView;
        }
        int virtualposition = position % details.size();
        gridView = new ExpandableHeightGridView(context);
        // The tag is the boxed detail index that refreshPage compares against.
        gridView.setTag(virtualposition);
        container.addView(gridView);
        gridView.setAdapter(new EmoticonGridAdapter(details.get(virtualposition).getEmoticons().toArray(), context));
        gridView.setNumColumns(4);
        gridView.setExpanded(true);
        int paddinng = (int) context.getResources().getDimension(R.dimen.emoticon_left_padding);
        gridView.setPadding(paddinng, 0, paddinng, 0);
        int voffset = (int) context.getResources().getDimension(R.dimen.emoticon_left_padding);
        gridView.setHorizontalSpacing(voffset);
        gridView.setVerticalSpacing(voffset);
        // The listener keeps the detail index, not the looped page position.
        gridView.setOnItemClickListener(new EmoticonItemClickListener(this, virtualposition));
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object o) {
        // Removes whatever view instantiateItem returned, either a grid or the empty view.
        parent.removeView((View) o);
    }

    public void setDetails(List<EmotionDetail> detailList) {
        details = detailList;
        notifyDataSetChanged();
    }

    public void refreshPage(ViewPager viewPager, int index) {
        // The body runs only when index is smaller than details.size(). Pages are found by the
        // detail index in their tag, since the pager's children are in no page order.
        if (details != null && index < details.size())
            try {
                for (int i = 0; i < viewPager.getChildCount(); i++) {
                    View child = viewPager.getChildAt(i);
                    // Looped pages of the same detail share a tag, so every matching child is
                    // updated. Comparing from the boxed Integer side also handles children whose
                    // tag is null, such as the empty view.
                    if (Integer.valueOf(index).equals(child.getTag())) {
                        EmoticonGridAdapter adapter = (EmoticonGridAdapter) ((ExpandableHeightGridView) child).getAdapter();
                        adapter.setEmoticons(details.get(index).getEmoticons().toArray());
                    }
                }
            } catch (ClassCastException e) {
                // A matching child that is not a grid ends the loop, and the exception is only
                // logged.
                Logger3.debug(TAG, e.getMessage());
            }
    }
}
