/*
 * Shows liked users' avatars in a grid with expand and collapse controls. With fewer than 8 users,
 * every avatar is shown. With 8 or more, the collapsed grid shows 7 avatars plus an expand icon in
 * the eighth cell, and the expanded grid shows all avatars plus a collapse icon at the end.
 * Tapping an icon switches expandState, resizes the grid and refreshes it, while tapping an avatar
 * opens that user's posts screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.oneposts.activity.OnePostsActivity;
import com.renvozo.shanliao.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LikeAvatarAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private List<CircleUserEntity> users;

    private Context context;

    /**
     * The grid whose height onItemClick changes. Its layout params must be RelativeLayout params.
     */
    private GridView gridView;

    // 1收起 2展开
    private int expandState = 1;

    public LikeAvatarAdapter(List<CircleUserEntity> users, Context context, GridView gridView) {
        this.users = users;
        this.context = context;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        // For example, 12 users give 8 cells collapsed and 13 expanded, while 5 users give 5 cells
        // either way.
        int size = users != null ? users.size() : 0;
        // 收起状态显示7个头像
        if (size >= 8 && expandState == 1) {
            size = 8;
        }
        // 展开状态显示全部，加上一个图标
        if (size >= 8 && expandState == 2) {
            size += 1;
        }

        return size;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built for every cell; convertView is not reused.
        SelectableRoundedImageView view = new SelectableRoundedImageView(context);
        float size = context.getResources().getDimension(R.dimen.mycircles_detail_comment_avatar_size);
        // Half the avatar size as the corner radius gives a full circle.
        int radius = (int) size / 2;
        view.setCornerRadiiDP(radius, radius, radius, radius);
        view.setOval(true);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // 第八个图标显示展开图标
        if (position == 7 && expandState == 1) {
            view.setImageResource(R.drawable.mycircles_detail_likes_more_nomal_icon);
            // 倒数第一个图标显示收起图标
        } else if (position >= 8 && expandState == 2 && position == getCount() - 1) {
            view.setImageResource(R.drawable.mycircles_detail_likes_more_pressed_icon);
            // 否则绑定下面数据
        } else {
            // Any position that reaches here lies within users, because the icon cells are handled
            // above. A null entry leaves the view blank.
            CircleUserEntity entity = users.get(position);
            if (entity != null) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .showImageOnLoading(R.drawable.default_avatar)
                        .build();

                // The suffix is appended to the stored avatar address, and the default avatar
                // shows while the image loads.
                ImageLoader.getInstance().displayImage(entity.getAvatar() + "!thumb90", view, options);
            }
        }
        // A freshly built view has no layout params yet, so it gets a square of the avatar size.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams((int) size, (int) size);
        }
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 收起状态下，位置7展开
        if (position == 7 && expandState == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
            // Expanding grows the grid to half the screen height; collapsing below restores a
            // height of 27 dp.
            params.height = ScreenUtils.getScreenHeight(context) / 2;
            gridView.setLayoutParams(params);
            expandState = 2;
            notifyDataSetChanged();
            // 展开状态下，末尾收起
        } else if (position >= 8 && expandState == 2 && position == getCount() - 1) {

            expandState = 1;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
            params.height = ScreenUtils.dpToPx(27.0F);
            gridView.setLayoutParams(params);
            notifyDataSetChanged();
            // 不属于上面两种情况，跳转至个人主页
        } else {
            CircleUserEntity circleUser = users.get(position);
            UserEntity user = circleUser.toUserEntity();
            startPostsActivity(context, user);
        }
    }

    /**
     * 跳转至个人主页
     */
    private void startPostsActivity(Context context, UserEntity user) {
        Intent i = new Intent(context, OnePostsActivity.class);
        // UserEntity must implement Parcelable, or this cast throws.
        i.putExtra("intent_userentity", (Parcelable) user);
        // Compares the flag with the signed-in user's id to choose 1001 for the user's own profile
        // and 1002 for anyone else.
        if (user.getFlag() == UserManager.getInstance().getUserId()) {
            i.putExtra("extra_user_type", 1001);
        } else {
            i.putExtra("extra_user_type", 1002);
        }
        context.startActivity(i);
    }

    public void setUsers(List<CircleUserEntity> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public void addUser(CircleUserEntity user) {
        if (this.users == null) {
            this.users = new ArrayList<CircleUserEntity>();
        }

        // New users are inserted first, so a fresh entry appears at the front.
        users.add(0, user);
        notifyDataSetChanged();
    }

    public void removeUser(CircleUserEntity user) {
        if (users != null && user != null) {
            Iterator<CircleUserEntity> it = users.iterator();
            while (it.hasNext()) {
                CircleUserEntity temp = it.next();
                // Removes every entry with the same id and skips null entries. The argument's id
                // must be non-null.
                if (temp != null && user.getId().compareTo(temp.getId()) == 0) {
                    it.remove();
                }
            }
            notifyDataSetChanged();
        }
    }

}
