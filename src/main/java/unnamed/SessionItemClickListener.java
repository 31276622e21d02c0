/*
 * Opens the screen matching a tapped session row. The tap is dropped if it repeats within 500 ms,
 * lands on the header position, falls outside the sessions list, or arrives while another click
 * holds owner.itemClickBusy. Otherwise the list position becomes an adapter index, and the session
 * type chooses the target: a single, group or circle chat, a circle home, or a function screen.
 * When a single chat peer is missing, or a group or circle no longer exists, the listener shows a
 * toast and removes the local session instead. Each handled type clears the busy flag when it
 * finishes.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.activity.ChatActivity;
import com.renvozo.shanliao.app.chat.activity.CircleChatActivity;
import com.renvozo.shanliao.app.chat.activity.GroupChatActivity;
import com.renvozo.shanliao.app.rpcircle.home.activity.RpCircleHomeActivity;
import com.renvozo.shanliao.app.rpcircle.notification.activity.RpCircleNotificationActivity;
import com.renvozo.shanliao.app.shake.NewShakeActivity;

class SessionItemClickListener implements AdapterView.OnItemClickListener {

    final ChatListFragment owner;

    SessionItemClickListener(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Drops the click when CommonUtils.isWithinInterval(500L) reports a recent click.
        if (CommonUtils.isWithinInterval(500L)) {
            return;
        }

        // Header rows shift list positions. Example: with 1 header, tapped position 3 is adapter
        // index 2.
        int padding = owner.listView.getHeaderViewsCount();
        int clickPosition = position - padding;
        // Position 0 is rejected outright, and indexes at or past the end of sessions are ignored.
        if (!owner.itemClickBusy && clickPosition < owner.sessions.size() && position != 0) {
            owner.itemClickBusy = true;

            // The lock is already taken here, so it must be released before returning on a
            // negative index, or later taps would be blocked until onResume.
            if (clickPosition < 0) {
                owner.itemClickBusy = false;
                return;
            }

            ChatSession session = (ChatSession) owner.adapter.getItem(clickPosition);
            if (session.getSessionType() == SessionType.SESSION_TYPE_SINGLE) {
                // A null peer means the contact is gone, so the row's session is dropped from
                // SessionManager rather than opened.
                if (session.getPeer() != null) {
                    StatisticsReporter.reportChatTabClick(session.getPeerEntityId());

                    Intent intent = new Intent(owner.getActivity(), ChatActivity.class);
                    intent.putExtra("fromId", session.getPeerEntityId());
                    intent.putExtra("sessionKey", session.getKey());
                    owner.startActivity(intent);
                } else {
                    ToastUtils.showGrayToastRes(owner.getActivity(), R.string.chat_user_been_deleted);
                    SessionManager.getInstance().removeLocalSession(session.getKey());
                }
                owner.itemClickBusy = false;
            } else if (session.getSessionType() == SessionType.SESSION_TYPE_GROUP) {
                // The group must still exist in the database. A database init failure only prints
                // the stack trace, and the lock is still released below.
                try {
                    GroupEntity group = GroupManager.getInstance().getGroup(session.getPeerEntityId());
                    if (group != null) {
                        Intent intent = new Intent(owner.getActivity(), GroupChatActivity.class);
                        intent.putExtra("sessionKey", session.getKey());
                        intent.putExtra("fromId", session.getPeerEntityId());
                        owner.startActivity(intent);
                    } else {
                        ToastUtils.showGrayToastRes(owner.getActivity(), R.string.chat_group_been_deleted);
                        SessionManager.getInstance().removeLocalSession(session.getKey());
                    }
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
                owner.itemClickBusy = false;
            } else if (session.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS) {
                // 匿名会话不做处理
                owner.itemClickBusy = false;
            } else if (session.getSessionType() == SessionType.SESSION_TYPE_FUNCTION) {
                // Subtype 4 opens the circle notification screen and subtype 3 opens the shake
                // screen; any other subtype does nothing.
                int subType = session.getSubType();
                switch (subType) {
                    case 4:
                        StatisticsReporter.reportCircleNoticeTabClick();
                        Intent intent = new Intent();
                        intent.setClass(owner.getActivity(), RpCircleNotificationActivity.class);
                        owner.getActivity().startActivity(intent);
                        break;

                    case 3:
                        StatisticsReporter.reportGreetTabClick();

                        intent = new Intent();
                        intent.setClass(owner.getActivity(), NewShakeActivity.class);
                        owner.getActivity().startActivity(intent);
                        break;

                    default:
                        break;
                }
                owner.itemClickBusy = false;
            } else if (session.getSessionType() == SessionType.SESSION_TYPE_CIRCLE) {
                // Subtype 1 opens the circle chat only if the circle still loads from the
                // database. Subtype 2 opens the circle home. Other subtypes do nothing.
                int subType = session.getSubType();
                if (subType == 1) {
                    CircleManager circleManager = CircleManager.getInstance();
                    if (circleManager.loadCircleFromDb(session.getPeerEntityId()) != null) {
                        StatisticsReporter.reportCircleTabClick();

                        Intent intent = new Intent(owner.context, CircleChatActivity.class);
                        intent.putExtra("fromId", session.getPeerEntityId());
                        intent.putExtra("sessionKey", session.getKey());
                        owner.context.startActivity(intent);
                    } else {
                        ToastUtils.showGrayToastRes(owner.getActivity(), R.string.chat_circle_been_deleted);
                        SessionManager.getInstance().removeLocalSession(session.getKey());
                    }
                } else if (subType == 2) {
                    StatisticsReporter.reportCircleRecommendTabClick();

                    // The cleared flag is saved through SessionManager before the screen opens, so
                    // the change persists beyond the in-memory session.
                    if (session.isFlagTwo()) {
                        session.setFlagTwo(false);
                        SessionManager.getInstance().saveSession(session);
                    }

                    // For subtype 2 the peer is cast to RpCircleEntity and passed whole as a
                    // Parcelable extra, along with its circle id and the current user id.
                    RpCircleEntity entity = (RpCircleEntity) session.getPeer();
                    if (entity != null) {
                        Intent intent = new Intent(owner.context, RpCircleHomeActivity.class);
                        intent.putExtra("rp_circle_id", entity.getCircleId());
                        intent.putExtra("rp_uid", UserManager.getInstance().getUserId());
                        intent.putExtra("rp_role_entity", (Parcelable) entity);
                        owner.context.startActivity(intent);
                    }
                }
                owner.itemClickBusy = false;
            }
        }
    }

}
