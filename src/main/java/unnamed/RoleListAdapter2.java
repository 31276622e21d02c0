/*
 * Role list adapter that inflates its own item layout with a select button and wires that button
 * to the base adapter's select listener. The RecyclerView entry points only delegate to
 * createRoleViewHolder and bindRole. As a result, every row gets both the base binding and the
 * extra button setup.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;

import java.util.ArrayList;

public class RoleListAdapter2 extends RoleListAdapter {

    public RoleListAdapter2(ArrayList<RoleEntity> roleList) {
        super(roleList);
    }

    public RoleListAdapter.RoleViewHolder createRoleViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.register_role_role_item, parent, false);
        // The nested RoleViewHolder below shadows the base one, so this creates the subclass that
        // holds confirmView.
        return new RoleViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRoleViewHolder(parent, viewType);
    }

    @Override
    public void bindRole(RoleListAdapter.RoleViewHolder holder, int position) {
        super.bindRole(holder, position);
        // The listener keeps the adapter position read at bind time, not the position argument.
        int index = holder.getAdapterPosition();
        // The cast holds because onCreateViewHolder here always builds this subclass.
        RoleViewHolder roleHolder = (RoleViewHolder) holder;
        roleHolder.confirmView.setOnClickListener(new RoleSelectClickListener(this, index));
        ThemeUtils.setThemeButtonBackground(roleHolder.confirmView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRole((RoleListAdapter.RoleViewHolder) holder, position);
    }

    public static class RoleViewHolder extends RoleListAdapter.RoleViewHolder {

        public TextView confirmView;

        public RoleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews(View view) {
            super.initViews(view);
            // Looked up after super.initViews has set up the base row views.
            confirmView = (TextView) view.findViewById(R.id.role_select_confirm_tv);
        }
    }
}
