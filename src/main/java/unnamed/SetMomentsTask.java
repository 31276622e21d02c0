/*
 * Main-thread task for setMoments. It replaces the adapter's items with the wrapped list and shows
 * the empty layout when the raw list is null or empty.
 */
package unnamed;

import java.util.List;

class SetMomentsTask implements Runnable {
    final MyCirclesMomentFragment outer;
    final List items;
    final List rawItems;

    SetMomentsTask(MyCirclesMomentFragment outer, List items, List rawItems) {
        this.outer = outer;
        this.items = items;
        this.rawItems = rawItems;
    }

    @Override
    public void run() {
        outer.adapter.setItems(items);
        if (rawItems == null || rawItems.size() == 0) {
            // 切换至空白状态
            outer.setEmptyState(true);
        }
    }
}
