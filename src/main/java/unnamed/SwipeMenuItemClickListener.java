/*
 * Handles a tap on a row's swipe menu item. The position is used directly as an adapter index, and
 * the menu index is not read because DeleteMenuCreator adds a single item. The tapped session is
 * deleted through the owner, and some types get extra follow-up work.
 */
package unnamed;

import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.relation.entity.PeerEntity;
import com.renvozo.shanliao.widget.pulltorefresh.PullToRefreshSwipeMenuListView;

class SwipeMenuItemClickListener implements PullToRefreshSwipeMenuListView.OnMenuItemClickListener {

    final ChatListFragment owner;

    SwipeMenuItemClickListener(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (CommonUtils.isRapidClick()) return;
        // Rapid repeat taps and positions past the adapter's end are ignored.
        if (position >= owner.adapter.getCount()) return;

        ChatSession session = (ChatSession) owner.adapter.getItem(position);
        if (session != null) {
            owner.deleteSession(session);
            // After the deletion the session object is still read. A function session of subtype 1
            // triggers another unread post, and a group whose flag 1024 is set also has its last
            // message cleared in SessionManager.
            if (session.getSessionType() == SessionType.SESSION_TYPE_FUNCTION
                    && session.getSubType() == 1) {
                owner.notifyUnread();
            } else if (session.getSessionType() == SessionType.SESSION_TYPE_GROUP) {
                PeerEntity peerEntity = session.getPeer();
                if (peerEntity instanceof GroupEntity) {
                    GroupEntity groupEntity = (GroupEntity)peerEntity;
                    if (groupEntity.isFlag1024Set()) {
                        SessionManager.getInstance().clearLastMessage(session.getKey());
                    }
                }
            }
        }
    }

}
