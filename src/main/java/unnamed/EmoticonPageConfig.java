/*
 * Describes one group of the emoticon pager and cuts its item list into pages. Each page holds
 * columnCount times rowCount items, 8 by default. getPageItems returns the slice of items for one
 * page index. pageCount is set on its own and is never checked against the item list.
 */
package unnamed;

import java.util.List;

/**
 * One group of the emoticon pager: its tag, how many pages it takes, the grid size of a page and
 * its items.
 */
public class EmoticonPageConfig {
    private String tag;
    private int pageCount;
    /**
     * The 4 columns by 2 rows default gives 8 items per page.
     */
    private int columnCount = 4;
    private int rowCount = 2;
    private List<?> items;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public List<?> getItems() {
        return items;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    /** The items on page pageIndex of this group; empty past the last item. */
    public List<?> getPageItems(int pageIndex) {
        // A null item list counts as empty, so every page of it is an empty list.
        int size = items == null ? 0 : items.size();
        int perPage = columnCount * rowCount;
        // The start is clamped to the list size, so a page past the end gives an empty sublist
        // rather than throwing. For example, 20 items at 8 per page: page 2 starts at 16 and ends
        // at 20 (4 items), and page 3 starts at min(20, 24) = 20 and is empty. pageIndex must not
        // be negative.
        int from = Math.min(size, pageIndex * perPage);
        return items == null ? java.util.Collections.emptyList() : items.subList(from, Math.min(size, from + perPage));
    }
}
