/*
 * Builds every list the forward contact screen needs off the UI thread and writes them into the
 * fragment's fields. It sorts all contacts, moves '#'-section peers to the end and appends them to
 * allPeers. It then filters and sorts recent sessions, lets the fragment turn them into
 * recentPeers, and puts those at the front of allPeers. Next it fills friendsAndGroups with
 * relabelled copies of friends and groups. Finally, if the fragment still has an activity, it
 * posts ContactsRefreshTask to that activity's UI thread.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

class LoadContactsThread2 extends Thread {
    final ForwardContactFragment fragment;

    LoadContactsThread2(ForwardContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<PeerEntity> list = FriendManager.getInstance().getAllContacts();
        for (PeerEntity peerEntity : list) {
            if (peerEntity.getSessionType() == SessionType.SESSION_TYPE_GROUP.getCode()) {
                GroupEntity groupEntity = (GroupEntity) peerEntity;
            }
        }

        // Sorting happens before the move below, so the sorter's order holds both in the main part
        // and in the '#' tail.
        ContactSorter.sortPeers(list);
        List<PeerEntity> additionalContacts = new ArrayList<>(list);

        // "#" 分组的联系人移到末尾
        for (PeerEntity peerEntity : list) {
            if (null != peerEntity) {
                if ("#".equals(peerEntity.getSectionTag())) {
                    // Removing and re-adding sends each '#' peer to the end while keeping their
                    // sorted order. For example, A, #1, B, #2 becomes A, B, #1, #2.
                    additionalContacts.remove(peerEntity);
                    additionalContacts.add(peerEntity);
                }
            }
        }
        // allPeers is later the adapter's backing list, so it is filled here before the UI refresh
        // is posted.
        fragment.allPeers.addAll(additionalContacts);

        // 最近会话
        List<ChatSession> recentSessionList = SessionManager.getInstance().getAllSessions();
        List<ChatSession> sessions = new ArrayList<>();
        if (null != recentSessionList) {
            for (ChatSession session : recentSessionList) {
                PeerEntity peer = session.getPeer();
                if (null != peer) {
                    // Single and anonymous sessions are kept as they are. A group session is kept
                    // only when its stored group has neither flag set. A database failure during
                    // that lookup prints the trace and drops the session. Sessions with a null
                    // peer or any other type are dropped.
                    if (session.getSessionType() == SessionType.SESSION_TYPE_SINGLE
                            || session.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS) {
                        sessions.add(session);
                    } else if (session.getSessionType() == SessionType.SESSION_TYPE_GROUP) {
                        GroupEntity group;
                        try {
                            group = GroupManager.getInstance().getGroup(peer.getPeerId());
                            if (!group.isFlag1024Set() && !group.isFlag8Set()) {
                                sessions.add(session);
                            }
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
        ContactSorter.sortSessions(sessions);
        // addRecentSessions reads at most 11 of these sorted sessions and keeps up to 10 copies.
        // The next line puts those copies ahead of the contacts.
        fragment.addRecentSessions(sessions);
        fragment.allPeers.addAll(0, fragment.recentPeers);
        // Marks allPeers as complete, which handleBackPress requires before it closes search.
        fragment.contactsLoaded = true;

        List<UserEntity> allCustomFriends = FriendManager.getInstance().getFriends();
        ContactSorter.sortPeers(allCustomFriends);

        int size = allCustomFriends.size();
        for (int i = 0; i < size; i++) {
            UserEntity user = allCustomFriends.get(i).copy();
            // The section label is set on a copy, so the entries FriendManager returned are left
            // unchanged.
            user.setSectionOverride(fragment.getString(R.string.friends));
            fragment.friendsAndGroups.add(user);
        }

        // 设置群聊信息
        final List<GroupEntity> groupList = GroupManager.getInstance().getGroups();
        size = groupList.size();
        for (int i = 0; i < size; i++) {
            GroupEntity group = groupList.get(i).copyAsGroup();
            // Groups are likewise copied, and the copy's introduction carries the group label for
            // the search list.
            group.setIntroduction(fragment.getString(R.string.group_chat_settings_group_name));
            fragment.friendsAndGroups.add(group);
        }

        // 展示内容
        Activity activity = fragment.getActivity();
        // When the fragment has no activity, the UI refresh is not posted.
        if (activity != null) {
            activity.runOnUiThread(new ContactsRefreshTask(this));
        }
    }
}
