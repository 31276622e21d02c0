/*
 * Appends a loaded page to the end of the fragment's message list, refreshes the adapter, toggles
 * pull-to-load, and ends with finishLoad on every path.
 */
package unnamed;

import java.util.List;

class AppendMessagesTask2 implements Runnable {
    final ShakeListFragment owner;
    final List items;

    AppendMessagesTask2(ShakeListFragment fragment, List list) {
        owner = fragment;
        items = list;
    }

    @Override
    public void run() {
        if (items != null && items.size() > 0) {
            owner.messages.addAll(items);
            owner.adapter.setMessages(owner.messages);

            // 20 matches the page size LoadHistoryTask3 requests: a page of 20 keeps loading on,
            // and a page of 7 turns it off.
            if (items.size() >= 20) {
                owner.listView.setPullLoadEnable(true);
            } else {
                owner.listView.setPullLoadEnable(false);
            }
        } else {
            owner.listView.setPullLoadEnable(false);
        }
        owner.finishLoad();
    }
}
