/*
 * Builds the swipe menu for each new-friends row: a single item 40 dp wide, converted to pixels by
 * ScreenUtils.dpToPx, with the delete selector background and a white title color.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.contact.activity.NewFriendsActivity;

public class NewFriendsSwipeMenuCreator implements SwipeMenuCreator {
    final NewFriendsActivity activity;

    public NewFriendsSwipeMenuCreator(NewFriendsActivity newFriendsActivity) {
        this.activity = newFriendsActivity;
    }

    @Override
    public void create(SwipeMenu swipeMenu) {
        // The item is made with the activity as its context, and no title or icon is set on it
        // here.
        SwipeMenuItem swipeMenuItem = new SwipeMenuItem(this.activity);
        swipeMenuItem.setWidth(ScreenUtils.dpToPx(40.0f));
        swipeMenuItem.setBackground(R.drawable.swip_delete_selector);
        swipeMenuItem.setTitleColor(R.color.white);
        swipeMenu.addMenuItem(swipeMenuItem);
    }
}
