/*
 * Shows a read-only RecyclerView of roles, each row with an avatar, a name and an invited marker.
 * setRoles swaps in the list and redraws. Until it is called roles is null and getItemCount
 * reports zero, so binding never runs on a null list.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Circle role list entity adapter.
 */
public class RpCircleUserAdapter2 extends RecyclerView.Adapter {

    private List<RoleEntity> roles;
    /**
     * Uses the default avatar as the placeholder for loading, failure and empty URLs, with memory
     * and disk caching enabled.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.default_avatar)
            .showImageOnLoading(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .cacheInMemory(true).
                    cacheOnDisk(true).
                    build();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUserViewHolder((UserViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    public UserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_rp_circle_user, parent, false);
        UserViewHolder viewHolder = new UserViewHolder(itemView);
        return viewHolder;
    }

    public void bindUserViewHolder(UserViewHolder holder, int position) {
        RoleEntity role = roles.get(position);
        // The avatar URL is the role's avatar with the "!thumb90" suffix appended.
        ImageLoader.getInstance().displayImage(role.getRoleAvatar() + "!thumb90", holder.avatarView, imageOptions);
        holder.nameView.setText(role.getRoleName());
        // Only a sort order of exactly 1 shows the invited marker; every other value, including 0,
        // hides it, which also resets recycled rows.
        if (role.getSortOrder() == 1) {
            holder.invitedView.setVisibility(View.VISIBLE);
        } else {
            holder.invitedView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return roles != null ? roles.size() : 0;
    }

    public void setRoles(List<RoleEntity> roles) {
        // The caller's list is kept, not copied, so changes the caller makes to it later appear at
        // the next bind.
        this.roles = roles;
        notifyDataSetChanged();
    }
}
