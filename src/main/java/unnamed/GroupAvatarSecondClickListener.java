/*
 * Click handler that asks the group avatar container for its member click listener and calls
 * onDelClick on it. It does nothing when no listener is set.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.widget.GroupAvatarContainer;

public class GroupAvatarSecondClickListener extends ThrottledClickListener {

    final GroupAvatarContainer container;

    public GroupAvatarSecondClickListener( GroupAvatarContainer container) {
        super();
        this.container = container;
    }

    @Override
    public void onThrottledClick(View v) {
        if (GroupAvatarContainer.getMemberClickListener(container) != null) {
            GroupAvatarContainer.getMemberClickListener(container).onDelClick();
        }
    }
}
