/*
 * Shows one round avatar per RoleEntity in an item view built in code, with no layout file. The
 * roles list is the only data: addRole and removeRole change it and then refresh everything, and
 * getRoles hands out that same list. Each bind attaches a fresh click handler that reports the
 * role, its position and the role count.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RoleListAdapter3 extends RecyclerView.Adapter<RoleListAdapter3.AvatarViewHolder> {

    /**
     * Package-private so RoleItemClickListener2 can read its size when an avatar is clicked.
     */
    List<RoleEntity> roles = new ArrayList<>();

    /**
     * Called without a null check on every avatar click, so it must be set for clicks to work.
     */
    OnRoleClickListener listener;

    public RoleListAdapter3(OnRoleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LinearLayout layout = new LinearLayout(parent.getContext());
        RoundImageView avatarIv = new RoundImageView(parent.getContext());
        avatarIv.setOval(true);

        // getDimension returns pixels as a float, and the cast drops the fraction; for example,
        // 44.8 becomes 44.
        int avatarSize = (int) parent.getContext().getResources().getDimension(R.dimen.rp_circle_role_invited_radius);
        LinearLayout.LayoutParams avatarLp = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        avatarLp.gravity = Gravity.CENTER;

        layout.addView(avatarIv, avatarLp);

        // AvatarViewHolder finds the avatar by this id, so the id must be set before the holder is
        // built below.
        avatarIv.setId(R.id.rp_circle_role_selected_avatar);
        avatarIv.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));

        return new AvatarViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final AvatarViewHolder holder, int position) {

        // The index given to the click handler comes from getAdapterPosition, not from the
        // position argument.
        final int index = holder.getAdapterPosition();
        final RoleEntity role = roles.get(index);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_avatar)
                .build();

        // Appends "!thumb90" to the avatar URL; the default avatar shows while loading, and images
        // are cached in memory and on disk.
        ImageLoader.getInstance().displayImage(role.getRoleAvatar() + "!thumb90", holder.avatar, options);
        holder.avatar.setOnClickListener(new RoleItemClickListener2(this, role, index));
    }

    public void addRole(RoleEntity role) {
        roles.add(role);
        notifyDataSetChanged();
    }

    /**
     * Tries the given index first and keeps it only if the role there has the same id; otherwise
     * it takes the first role with that id. For example, with ids [5, 8, 9] and removeRole(id 9,
     * 1), slot 1 holds 8, so the scan finds 9 at 2 and removes it.
     */
    public void removeRole(RoleEntity role, int index) {
        RoleEntity item = null;
        if (index < roles.size()) {
            item = roles.get(index);
        }
        // The index may be stale; fall back to looking the role up by id
        if (item == null || item.getRoleId() != role.getRoleId()) {
            index = -1;
            for (int i = 0; i < roles.size(); i++) {
                if (roles.get(i).getRoleId() == role.getRoleId()) {
                    index = i;
                    break;
                }
            }
        }
        // If no id matches, nothing is removed.
        if (index < 0) {
            return;
        }
        roles.remove(index);
        // A full refresh, so every holder rebinds and its click handler gets the new positions.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return roles != null ? roles.size() : 0;
    }

    /**
     * Returns the live list, not a copy, so changes made through it skip notifyDataSetChanged.
     */
    public List<RoleEntity> getRoles() {
        return roles;
    }

    public static class AvatarViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView avatar;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundImageView) itemView.findViewById(R.id.rp_circle_role_selected_avatar);
        }
    }

    public interface OnRoleClickListener {

        void onRoleClick(int count, RoleEntity role, int index);
    }
}
