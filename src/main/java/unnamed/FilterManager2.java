/*
 * Builds a fixed catalogue of ten filter items, the first being the unfiltered original, and keeps
 * a cursor over it for stepping through filters. Each item sits in three structures: the display
 * list, an id-to-item map for lookup, and an id array in list order, so an id's array index is its
 * list position. Stepping wraps at both ends and records the position it reached, which getIndex
 * then reports.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.renvozo.shanliao.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterManager2 {

    /**
     * Relative folder prefix for the filter files, built with the platform separator, e.g.
     * "style/" on Android.
     */
    private static final String styleDir = "style" + File.separator;

    private final List<ThemeItem> filters = new ArrayList<ThemeItem>();
    /**
     * Same order as filters, so filterIds[i] is the id of filters.get(i); selectFilter relies on
     * this to turn an id into a list position.
     */
    private int[] filterIds;
    /**
     * Keyed by filter id; selectFilter returns items from here.
     */
    private Map<Integer, FilterItem> filterMap = new HashMap<Integer, FilterItem>();
    /**
     * List position of the current filter; selectFilter maps a filter id to its position, setIndex
     * sets it, and moveToNext and moveToPrevious step from it.
     */
    private int currentIndex;

    /**
     * Position last read through getFilterAt or set through setIndex; getIndex reports this value,
     * so selectFilter alone does not change what getIndex returns.
     */
    private int lastIndex;

    public FilterManager2(Context context) {
        // Position 0 is the unfiltered entry with id 0; it sets no file path and keeps the default
        // intensity of 1.
        FilterItem none = new FilterItem();
        final Resources resources = context.getResources();
        none.setName(resources.getString(R.string.preview_filter_origin_cover));
        none.setId(0);
        none.setType(R.drawable.preview_filter_origin_cover);
        filterMap.put(none.getId(), none);
        filters.add(none);

        FilterItem sweet = new FilterItem();
        sweet.id = 118;
        sweet.name = resources.getString(R.string.preview_filter_sweet_cover);
        sweet.setType(R.drawable.preview_filter_sweet_cover);
        sweet.iconPath = styleDir + "118.ftr";
        // Every styled filter below gets intensity 0.8 except blackWhite, which keeps the default
        // of 1.
        sweet.intensity = 0.8f;
        filterMap.put(sweet.id, sweet);
        filters.add(sweet);

        FilterItem forest = new FilterItem();
        forest.id = 477;
        forest.name = resources.getString(R.string.preview_filter_forest_cover);
        forest.setType(R.drawable.preview_filter_forest_cover);
        forest.iconPath = styleDir + "477.ftr";
        forest.intensity = 0.8f;
        filterMap.put(forest.id, forest);
        filters.add(forest);

        FilterItem firstLove = new FilterItem();
        firstLove.id = 553;
        firstLove.name = resources.getString(R.string.preview_filter_first_love_cover);
        firstLove.setType(R.drawable.preview_filter_first_love_cover);
        firstLove.iconPath = styleDir + "553.ftr";
        firstLove.intensity = 0.8f;
        filterMap.put(firstLove.id, firstLove);
        filters.add(firstLove);

        FilterItem riddle = new FilterItem();
        riddle.id = 568;
        riddle.name = resources.getString(R.string.preview_filter_riddle_cover);
        riddle.setType(R.drawable.preview_filter_riddle_cover);
        riddle.iconPath = styleDir + "568.ftr";
        riddle.intensity = 0.8f;
        filterMap.put(riddle.id, riddle);
        filters.add(riddle);

        FilterItem viola = new FilterItem();
        viola.id = 604;
        viola.name = resources.getString(R.string.preview_filter_viola_cover);
        viola.setType(R.drawable.preview_filter_viola_cover);
        viola.iconPath = styleDir + "604.ftr";
        viola.intensity = 0.8f;
        filterMap.put(viola.id, viola);
        filters.add(viola);

        FilterItem fuschia = new FilterItem();
        fuschia.id = 583;
        fuschia.name = resources.getString(R.string.preview_filter_fuschia_cover);
        fuschia.setType(R.drawable.preview_filter_fuschia_cover);
        fuschia.iconPath = styleDir + "583.ftr";
        fuschia.intensity = 0.8f;
        filterMap.put(fuschia.id, fuschia);
        filters.add(fuschia);

        FilterItem a8Filter = new FilterItem();
        a8Filter.id = 666;
        a8Filter.name = resources.getString(R.string.preview_filter_a8_cover);
        a8Filter.setType(R.drawable.preview_filter_a8_cover);
        a8Filter.iconPath = styleDir + "666.ftr";
        a8Filter.intensity = 0.8f;
        filterMap.put(a8Filter.id, a8Filter);
        filters.add(a8Filter);

        FilterItem centerPark = new FilterItem();
        centerPark.id = 436;
        centerPark.name = resources.getString(R.string.preview_filter_center_park_cover);
        centerPark.setType(R.drawable.preview_filter_center_park_cover);
        centerPark.iconPath = styleDir + "436.ftr";
        centerPark.intensity = 0.8f;
        filterMap.put(centerPark.id, centerPark);
        filters.add(centerPark);

        FilterItem blackWhite = new FilterItem();
        blackWhite.id = 462;
        blackWhite.name = resources.getString(R.string.preview_filter_black_white_cover);
        blackWhite.setType(R.drawable.preview_filter_black_white_cover);
        blackWhite.iconPath = styleDir + "462.ftr";
        filterMap.put(blackWhite.id, blackWhite);
        filters.add(blackWhite);

        // Ids appear in insertion order: position 1 holds 118 and position 9 holds 462. A filter
        // added above must be appended here in the same place.
        filterIds = new int[]{0, sweet.id, forest.id, firstLove.id, riddle.id, viola.id, fuschia.id, a8Filter.id, centerPark.id, blackWhite.id};
    }

    /**
     * Returns the live internal list, raw-typed, so callers see the same ten items used for
     * stepping.
     */
    public List getFilters() {
        return filters;
    }

    /**
     * Returns null for an unknown id and leaves currentIndex where it was.
     */
    public FilterItem selectFilter(int filterId) {
        // Ids are unique, so at most one index matches; e.g. selectFilter(553) sets currentIndex
        // to 3.
        for (int i = 0; i < filterIds.length; i++) {
            if (filterIds[i] == filterId) {
                currentIndex = i;
            }
        }
        return filterMap.containsKey(filterId) ? filterMap.get(filterId) : null;
    }

    /**
     * Wraps from the last position to the first: at 9 it moves to 0 and returns the unfiltered
     * item, and any other position advances by one.
     */
    public ThemeItem moveToNext() {
        if (currentIndex == filters.size() - 1) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }
        return getFilterAt(currentIndex);
    }

    /**
     * Wraps the other way: at 0 it moves to 9, the last item; otherwise it steps back one.
     */
    public ThemeItem moveToPrevious() {
        if (currentIndex == 0) {
            currentIndex = filters.size() - 1;
        } else {
            currentIndex--;
        }
        return getFilterAt(currentIndex);
    }

    /**
     * Treats its argument as a list position rather than an id and records it as lastIndex;
     * positions outside 0 to 9 throw IndexOutOfBoundsException from the list.
     */
    public ThemeItem getFilterAt(int filterId) {
        lastIndex = filterId;
        return filters.get(filterId);
    }

    public int getIndex() {
        return lastIndex;
    }

    /**
     * Sets both cursors, so the next step starts from this position and getIndex reports it at
     * once.
     */
    public void setIndex(int index) {
        this.lastIndex = index;
        this.currentIndex = index;
    }

    public static class FilterItem extends ThemeItem {

        /**
         * Stays 1 unless the constructor overrides it; the styled filters use 0.8.
         */
        public float intensity = 1f;
    }
}
