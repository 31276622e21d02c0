/*
 * Shows a RecyclerView of roles, each with a checkbox, and tracks which roles are selected by role
 * id. bindRole restores each recycled checkbox from selectedRoles and attaches fresh listeners.
 * RoleCheckClickListener updates selectedRoles and selectedButtons and reports counts to the
 * selection listener, capped by the maxCount given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Circle role entity list adapter.
 * Display role list with the binding data from specific {@linkplain RoleEntity role}.
 */
public class RpCircleRoleAdapter extends RoleListAdapter {

    /**
     * Taken from the parent in createRoleViewHolder, so it is null until the first holder has been
     * created; the click listener reads it for the limit toast.
     */
    Context context;
    int maxCount;
    OnRoleSelectionListener selectionListener;

    /**
     * Both maps are keyed by role id; selectedRoles is what bindRole and the count limit read.
     */
    Map<Integer, RoleEntity> selectedRoles = new HashMap<>();
    Map<Integer, CompoundButton> selectedButtons = new HashMap<>();

    public RpCircleRoleAdapter(ArrayList<RoleEntity> roles, int maxCount) {
        super(roles);
        this.maxCount = maxCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRole((RoleListAdapter.RoleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRoleViewHolder(parent, viewType);
    }

    public RoleListAdapter.RoleViewHolder createRoleViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.view_rp_circle_role_item, parent, false);
        return new CheckRoleViewHolder(itemView);
    }

    @Override
    public void bindRole(RoleListAdapter.RoleViewHolder holder, int position) {
        super.bindRole(holder, position);
        CheckRoleViewHolder checkRoleViewHolder = (CheckRoleViewHolder) holder;
        // Uses the holder's adapter position as the index into getRoles and passes that index on
        // to the click listener.
        int index = holder.getAdapterPosition();
        RoleEntity role = (RoleEntity) getRoles().get(index);
        // Set on every bind because holders are recycled; otherwise a checkbox would keep the
        // state of the role it showed before.
        if (selectedRoles.containsKey(role.getRoleId())) {
            checkRoleViewHolder.checkBox.setChecked(true);
        } else {
            checkRoleViewHolder.checkBox.setChecked(false);
        }
        checkRoleViewHolder.checkBox.setOnClickListener(new RoleCheckClickListener(this, role, index));
        checkRoleViewHolder.checkBox.setOnCheckedChangeListener(new RoleCheckedChangeListener(this));
    }

    /**
     * Removes the entry under the given key from both maps and unchecks the stored button if there
     * is one, without calling the selection listener. notifyDataSetChanged then rebinds the rows
     * so checkboxes match selectedRoles.
     */
    public void removeSelection(int position) {
        selectedRoles.remove(position);
        CompoundButton cb = selectedButtons.get(position);
        if (cb != null) {
            cb.setChecked(false);
            selectedButtons.remove(position);
        }
        notifyDataSetChanged();
    }

    public void setClickListener(OnRoleSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public static class CheckRoleViewHolder extends RoleListAdapter.RoleViewHolder {

        public CheckBox checkBox;

        public CheckRoleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews(View itemView) {
            super.initViews(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.rp_circle_role_selected_cb);
        }
    }

    public interface OnRoleSelectionListener {
        public void onRoleSelected(int selectedCount, RoleEntity role, int position);

        public void onRoleDeselected(int selectedCount, RoleEntity role, int position);
    }
}
