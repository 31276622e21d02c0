/*
 * Holds the views of one user row, each found by id once at construction so that later binds can
 * reuse them.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;

public class UserViewHolder extends RecyclerView.ViewHolder {

    public RoundImageView avatarView;
    public TextView nameView;
    public ImageView invitedView;

    public UserViewHolder(View itemView) {
        super(itemView);
        // Runs from the constructor, so a subclass override executes before that subclass's own
        // field initializers and must not depend on them.
        bindViews(itemView);
    }

    /**
     * Any view missing from the layout leaves its field null.
     */
    protected void bindViews(View view) {
        // 头像、用户名、邀请显示
        this.avatarView = (RoundImageView) view.findViewById(R.id.rp_circle_user_avatar_iv);
        this.nameView = (TextView) view.findViewById(R.id.rp_circle_user_name_tv);
        this.invitedView = (ImageView) view.findViewById(R.id.rp_circle_invited_iv);
    }

}
