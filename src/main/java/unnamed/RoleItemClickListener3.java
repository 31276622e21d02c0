/*
 * Row tap handler. It takes the role at the captured position from the adapter's current list and
 * gives it to the adapter's listener, if one is set.
 */
package unnamed;

import android.view.View;

class RoleItemClickListener3 implements View.OnClickListener {
    final RoleAdapter adapter;
    final int position;

    RoleItemClickListener3(RoleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onRoleClick(adapter.roles.get(position));
        }
    }
}
