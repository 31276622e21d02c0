/*
 * Binds a list of roles to RecyclerView rows, each showing an avatar, a name and a switch button.
 * The active role, marked by rank 1, gets a disabled gray pill and a "using" icon, and every other
 * role gets an enabled green button. A tap on a button goes through a per-row listener to the
 * OnRoleClickListener set by the host. The list is held by reference and replaced through
 * setRoles, so callers must call notifyDataSetChanged after changing it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RoleAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Package-private so that the row click handler can read the listener and the list directly.
     */
    OnRoleClickListener listener;
    ArrayList<RoleEntity> roles;
    /**
     * Shared image options: the default avatar is shown while loading, on failure and for an empty
     * URI, and images are cached in memory and on disk.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().
            showImageOnFail(R.drawable.default_avatar).showImageOnLoading(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar).cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RoleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RoleAdapter(Context context, ArrayList<RoleEntity> roleList) {
        this.context = context;
        roles = roleList;
    }

    public RoleViewHolder createHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myrole_detail_switchrole_item, parent, false);
        return new RoleViewHolder(v);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any roles arrive.
        return roles != null ? roles.size() : 0;
    }


    public void bindHolder(RoleViewHolder holder, int position) {
        // The fixed suffix "!thumb90" is appended to each avatar URL before the image is loaded.
        ImageLoader.getInstance().displayImage(roles.get(position).getRoleAvatar() + "!thumb90",
                holder.avatar, imageOptions);
        holder.nameText.setText(roles.get(position).getRoleName());
        // Rows are recycled, so both branches set the enabled state, the background and both
        // visibilities. This keeps state from a previously bound role from carrying over.
        if (isUsingRole(roles.get(position).getRank())) {
            showUsingMark(holder.switchLayout, holder.switchText, holder.usingIcon);
        } else {
            showSwitchable(holder.switchLayout, holder.switchText, holder.usingIcon);
        }

        // A new listener that captures this position is attached on every bind. The disabled
        // layout of the active role does not respond to taps.
        holder.switchLayout.setOnClickListener(new RoleItemClickListener3(this, position));
    }

    /**
     * Rank 1 marks the active role. Any other value, including the 0 the parser gives when
     * "is_activate" is missing, shows the role as switchable.
     */
    private boolean isUsingRole(int rank) {
        return rank == 1;
    }

    public void setRoles(ArrayList<RoleEntity> list) {
        roles = list;
    }

    static class RoleViewHolder extends RecyclerView.ViewHolder {

        RoundImageView avatar;
        TextView nameText, switchText;
        ImageView usingIcon;
        RelativeLayout switchLayout;

        RoleViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Looks up the row's child views once per holder, so later binds can reuse them.
         */
        protected void bindViews(View rootView) {
            avatar = (RoundImageView) rootView.findViewById(R.id.switch_role_avatar_rv);
            nameText = (TextView) rootView.findViewById(R.id.switch_role_name_tv);
            switchLayout = (RelativeLayout) rootView.findViewById(R.id.switch_role_switch_ll);
            switchText = (TextView) rootView.findViewById(R.id.switch_role_switch_tv);
            usingIcon = (ImageView) rootView.findViewById(R.id.switch_role_using_role_img);
        }
    }

    private void showSwitchable(RelativeLayout layout, TextView switchBtn, ImageView usingMark) {
        layout.setEnabled(true);
        layout.setBackgroundResource(R.drawable.primary_dialog_button_green_bg_selector);
        switchBtn.setVisibility(View.VISIBLE);
        usingMark.setVisibility(View.GONE);
    }

    /**
     * A fresh gray drawable with a corner radius of 100 pixels is built on each bind to round the
     * button's ends.
     */
    private void showUsingMark(RelativeLayout layout, TextView switchBtn, ImageView usingMark) {
        layout.setEnabled(false);
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setCornerRadius(100);
        myGrad.setColor(ContextCompat.getColor(context, R.color.primary_gray_bg_light));
        layout.setBackgroundDrawable(myGrad);
        switchBtn.setVisibility(View.GONE);
        usingMark.setVisibility(View.VISIBLE);
    }

    /**
     * Until a listener is set, taps on the switch buttons are ignored.
     */
    public void setListener(OnRoleClickListener listener) {
        this.listener = listener;
    }

    public interface OnRoleClickListener {
        public void onRoleClick(RoleEntity role);
    }
}
