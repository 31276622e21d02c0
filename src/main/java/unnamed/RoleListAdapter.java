/*
 * Abstract base for role lists. It holds the roles and two optional listeners, and binds each
 * role's thumbnail avatar, name and description. Taps on the avatar and on the text area go to
 * RoleItemClickListener and RoleInfoClickListener, and both report the tapped role to the click
 * listener. Subclasses create the holders, which must be RoleViewHolder instances because binding
 * casts to that type.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class RoleListAdapter extends RecyclerView.Adapter {

    /**
     * Package-visible so the click listeners can read the current list and listener when a tap
     * happens.
     */
    List<RoleEntity> roles;

    OnRoleClickListener clickListener;
    private OnRoleSelectListener selectListener;

    /**
     * Shared by every bind: the default avatar stands in while loading, on failure and for an
     * empty URI, and loaded images are cached in memory and on disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.default_avatar)
            .showImageOnLoading(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    @Override
    public int getItemCount() {
        return roles != null ? roles.size() : 0;
    }

    public List<RoleEntity> getRoles() {
        return roles;
    }

    public OnRoleSelectListener getSelectListener() {
        return selectListener;
    }

    public void setRoles(List<RoleEntity> roles) {
        this.roles = roles;
        notifyDataSetChanged();
    }

    public void setClickListener(OnRoleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectListener(OnRoleSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public RoleListAdapter(ArrayList<RoleEntity> roles) {
        this.roles = roles;
    }

    /**
     * 点击接口
     */
    public interface OnRoleClickListener {
        void onRoleClick(RoleEntity entity);
    }

    /**
     * 选择接口
     */
    public interface OnRoleSelectListener {
        void onRoleSelect(RoleEntity entity);
    }

    /**
     * ViewHolder的抽象类
     */
    public static abstract class RoleViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView avatar;
        public TextView nameText;
        public TextView describeText;
        public LinearLayout textInfo;

        public RoleViewHolder(View view) {
            super(view);
            initViews(view);
        }

        protected void initViews(View view) {
            avatar = (RoundImageView) view.findViewById(R.id.role_avatar_cv);
            nameText = (TextView) view.findViewById(R.id.role_name_tv);
            describeText = (TextView) view.findViewById(R.id.role_describe_tv);
            textInfo = (LinearLayout) view.findViewById(R.id.role_text_info_ll);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Throws ClassCastException if a subclass created a holder that is not a RoleViewHolder.
        RoleViewHolder viewHolder = (RoleViewHolder) holder;
        bindRole(viewHolder, position);
    }

    public void bindRole(RoleViewHolder viewHolder, int pos) {
        // Requests the avatar with "!thumb90" appended to the stored address, so a stored value
        // "x" is fetched as "x!thumb90".
        ImageLoader.getInstance().displayImage(roles.get(pos).getRoleAvatar() + "!thumb90", viewHolder
                .avatar, displayOptions);
        viewHolder.nameText.setText(roles.get(pos).getRoleName());
        viewHolder.describeText.setText(roles.get(pos).getDescription());

        // Both tap targets below use this position, and the listener looks the role up in the
        // adapter's list at click time.
        final int position = viewHolder.getAdapterPosition();

        viewHolder.avatar.setOnClickListener(new RoleItemClickListener(this, position));

        viewHolder.textInfo.setOnClickListener(new RoleInfoClickListener(this, position));
    }

}
