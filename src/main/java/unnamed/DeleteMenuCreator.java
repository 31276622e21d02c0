/*
 * Builds each row's swipe menu with one 60dp delete icon item; SwipeMenuItemClickListener handles
 * a tap on that item by deleting the row's session.
 */
package unnamed;

import com.renvozo.shanliao.R;

class DeleteMenuCreator implements SwipeMenuCreator {

    final ChatListFragment owner;

    DeleteMenuCreator(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem(owner.getActivity());
        item.setWidth(ScreenUtils.dpToPx(60.0F));
        item.setIcon(R.drawable.swip_delete_selector);
        menu.addMenuItem(item);
    }

}
