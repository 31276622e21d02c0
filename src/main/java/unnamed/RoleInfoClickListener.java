/*
 * On click, reports the role at the stored position to the adapter's current click listener; does
 * nothing when no listener is set.
 */
package unnamed;

import android.view.View;

class RoleInfoClickListener implements View.OnClickListener {
    final RoleListAdapter adapter;
    final int position;

    RoleInfoClickListener(RoleListAdapter adapter, int position) {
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
