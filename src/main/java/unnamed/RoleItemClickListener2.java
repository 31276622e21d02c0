/*
 * Avatar click handler created on each bind. It passes the adapter's role count, read at click
 * time, together with the role and position captured at bind time, to the adapter's listener.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.relation.entity.RoleEntity;

class RoleItemClickListener2 implements View.OnClickListener {
    final RoleListAdapter3 adapter;
    final RoleEntity entity;
    final int position;

    RoleItemClickListener2(RoleListAdapter3 adapter, RoleEntity entity, int position) {
        this.adapter = adapter;
        this.entity = entity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int size = this.adapter.roles.size();
        this.adapter.listener.onRoleClick(size, this.entity, this.position);
    }
}
