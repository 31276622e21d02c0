/*
 * Click handler bound to one group member, which is fixed at construction. Each click looks up the
 * container's member click listener and passes that member to onMemberClick, skipping the call
 * when no listener is set.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.group.entity.GroupMemberEntity;
import com.renvozo.shanliao.widget.GroupAvatarContainer;

public class GroupMemberClickListener extends ThrottledClickListener {

    final GroupAvatarContainer container;
    final GroupMemberEntity member;

    public GroupMemberClickListener(GroupAvatarContainer container, GroupMemberEntity member) {
        super();
        this.member = member;
        this.container = container;
    }

    @Override
    public void onThrottledClick(View v) {
        if (GroupAvatarContainer.getMemberClickListener(container) != null) {
            GroupAvatarContainer.getMemberClickListener(container).onMemberClick(member);
        }
    }
}
