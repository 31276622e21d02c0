/*
 * Select-button click for one role row. It reads the adapter's current listener and role list at
 * click time and hands the role at the stored position to onRoleSelect.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.relation.entity.RoleEntity;

import java.util.List;

class RoleSelectClickListener implements View.OnClickListener {

    final RoleListAdapter2 adapter;
    final int position;

    RoleSelectClickListener(RoleListAdapter2 adapterArg, int positionArg) {
        adapter = adapterArg;
        position = positionArg;
    }

    @Override
    public void onClick(View v) {
        RoleListAdapter.OnRoleSelectListener listener = adapter.getSelectListener();
        List<RoleEntity> dataList = adapter.getRoles();
        // With no listener set the tap is dropped, and the list is not indexed.
        if (listener != null) {
            listener.onRoleSelect(dataList.get(position));
        }
    }
}
