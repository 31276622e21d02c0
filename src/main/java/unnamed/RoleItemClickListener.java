/*
 * When the avatar is clicked, reports the role at the stored position to the adapter's current
 * click listener, or does nothing if none is set.
 */
package unnamed;

import android.view.View;

class RoleItemClickListener implements View.OnClickListener {
    final RoleListAdapter adapter;
    final int position;

    RoleItemClickListener(RoleListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onRoleClick(adapter.roles.get(position));
        }
    }
}
