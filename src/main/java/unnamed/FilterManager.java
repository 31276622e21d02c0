/*
 * Builds a fixed list of nine filters at construction and tracks the selected one by its position
 * in that list. Each entry is reachable three ways: items by position, filterIds by the same
 * position, and filterMap by id. next, previous, randomFilter and selectAt all move currentIndex,
 * which getCurrentFilterId and hasSelectedFilter read back.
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
import java.util.Random;

/**
 * 滤镜管理
 */
public class FilterManager {
  /**
   * Asset-relative folder, "assets/style/" on a slash-separated system, prefixed to each
   * "<id>.ftr" filter file name.
   */
  private static final String STYLE_ASSET_DIR = "assets" + File.separator + "style" + File.separator;
  private List<ThemeItem>     items           = new ArrayList<>();
  private final Context context;

  /**
   * Static, so every instance shares it; its value at construction becomes the id of the
   * unfiltered entry and the first filterIds slot.
   */
  public static int lastIndex = 0;

  private Map<Integer, FilterItem> filterMap;
  /**
   * Parallel to items: slot k holds the id of items.get(k), so both must keep the same order.
   */
  private int[]               filterIds;
  /**
   * Position in items; 0 is the unfiltered entry.
   */
  private int currentIndex = 0;
  /**
   * Pool for randomFilter: items without the first (unfiltered) and last (462) entries.
   */
  private ArrayList<ThemeItem> shuffleList;

  public FilterManager(Context context) {
    this.context = context;
    filterMap = new HashMap<>();
    currentIndex = 0;
    initFilters(this.context);
  }

  public List getItems() {
    return items;
  }

  private void initFilters(Context context) {
    Resources res = context.getResources();

    FilterItem item = new FilterItem();
    item.setIconPath(res.getString(R.string.preview_filter_origin_cover));
    item.setName(res.getString(R.string.preview_filter_origin_cover));
    item.setId(lastIndex);
    // type carries the drawable resource used as the entry's cover.
    item.setType(R.drawable.preview_filter_origin_cover);
    filterMap.put(item.getId(), item);
    items.add(item);

    item = new FilterItem();
    item.setId(477);
    item.setName(res.getString(R.string.preview_filter_forest_cover));
    item.filterPath = STYLE_ASSET_DIR + "477.ftr";
    item.intensity = 0.8f;
    item.setType(R.drawable.preview_filter_forest_cover);
    filterMap.put(item.getId(), item);
    items.add(item);

    item = new FilterItem();
    item.setId(553);
    item.setName(res.getString(R.string.preview_filter_first_love_cover));
    item.filterPath = STYLE_ASSET_DIR + "553.ftr";
    item.setType(R.drawable.preview_filter_first_love_cover);
    item.intensity = 0.8f;
    filterMap.put(item.getId(), item);
    items.add(item);

    item = new FilterItem();
    item.setId(568);
    item.setName(res.getString(R.string.preview_filter_riddle_cover));
    item.filterPath = STYLE_ASSET_DIR + "568.ftr";
    item.setType(R.drawable.preview_filter_riddle_cover);
    item.intensity = 0.8f;
    filterMap.put(item.getId(), item);
    items.add(item);

    item = new FilterItem();
    item.setId(604);
    item.setName(res.getString(R.string.preview_filter_viola_cover));
    item.setType(R.drawable.preview_filter_viola_cover);
    item.filterPath = STYLE_ASSET_DIR + "604.ftr";
    item.intensity = 0.8f;
    filterMap.put(item.getId(), item);
    items.add(item);

    item = new FilterItem();
    item.setId(583);
    item.setName(res.getString(R.string.preview_filter_fuschia_cover));
    item.setType(R.drawable.preview_filter_fuschia_cover);
    item.filterPath = STYLE_ASSET_DIR + "583.ftr";
    item.intensity = 0.8f;
    filterMap.put(item.getId(), item);
    items.add(item);

    item = new FilterItem();
    item.setId(666);
    item.setName(res.getString(R.string.preview_filter_a8_cover));
    item.setType(R.drawable.preview_filter_a8_cover);
    item.filterPath = STYLE_ASSET_DIR + "666.ftr";
    item.intensity = 0.8f;
    filterMap.put(item.getId(), item);
    items.add(item);

    item = new FilterItem();
    item.setId(436);
    item.setName(res.getString(R.string.preview_filter_center_park_cover));
    item.setType(R.drawable.preview_filter_center_park_cover);
    item.filterPath = STYLE_ASSET_DIR + "436.ftr";
    item.intensity = 0.8f;
    filterMap.put(item.getId(), item);
    items.add(item);

    // This entry keeps the default intensity of 1.0, and as the last one added it is the one
    // dropped from shuffleList below.
    item = new FilterItem();
    item.setId(462);
    item.setName(res.getString(R.string.preview_filter_black_white_cover));
    item.setType(R.drawable.preview_filter_black_white_cover);
    item.filterPath = STYLE_ASSET_DIR + "462.ftr";
    filterMap.put(item.getId(), item);
    items.add(item);

    shuffleList = new ArrayList<>(items);
    // item still points at the 462 entry, so this removes the last filter by object before index 0
    // drops the unfiltered one, leaving seven entries.
    shuffleList.remove(item);
    shuffleList.remove(0);

    filterIds = new int[] {lastIndex, 477, 553, 568, 604, 583, 666, 436, 462};
  }

  /**
   * True whenever the selection is anything other than the unfiltered entry at position 0.
   */
  public boolean hasSelectedFilter() {
    return currentIndex != 0;
  }

  /**
   * currentIndex must lie within filterIds, or the array access throws.
   */
  public int getCurrentFilterId() {
    return filterIds[currentIndex];
  }

  /**
   * Unknown ids get a fresh empty FilterItem, so callers never receive null.
   */
  public FilterItem getFilterById(int id) {

    return filterMap.containsKey(id) ? filterMap.get(id) : new FilterItem();
  }

  /**
   * Wraps forward: from the last position, 8 of 9, it goes back to 0.
   */
  public ThemeItem next() {
    if (currentIndex == items.size() - 1) {
      currentIndex = 0;
    } else {
      currentIndex++;
    }
    return selectAt(currentIndex);
  }

  /**
   * Wraps backward: from 0 it goes to the last position, 8.
   */
  public ThemeItem previous() {
    if (currentIndex == 0) {
      currentIndex = items.size() - 1;
    } else {
      currentIndex--;
    }
    return selectAt(currentIndex);
  }

  /**
   * shuffleList is items shifted by one, so shuffle index k matches items position k+1; e.g. k=0
   * gives the 477 entry and sets currentIndex to 1, k=6 gives 436 at position 7.
   */
  public ThemeItem randomFilter() {
    Random rand = new Random();
    int index = rand.nextInt(shuffleList.size());
    currentIndex = index + 1;
    return shuffleList.get(index);
  }

  /**
   * index must be within 0..items.size()-1, or items.get throws after currentIndex is already set.
   */
  public ThemeItem selectAt(int index) {
    currentIndex = index;
    return items.get(index);
  }

  public int getCurrentIndex() {
    return currentIndex;
  }

  /**
   * Not range-checked; a value outside filterIds makes getCurrentFilterId throw.
   */
  public void setCurrentIndex(int currentIndex) {
    this.currentIndex = currentIndex;
  }

  public static class FilterItem extends ThemeItem {
    public String  filterPath;
    public boolean loading  = false;
    public boolean locked   = false;
    /**
     * initFilters lowers this to 0.8 for every entry but the unfiltered and 462 ones, which stay
     * at 1.0.
     */
    public float   intensity        = 1.f;
    public float   defaultIntensity = 0.48f;
  }
}
