/*
 * ListView adapter for role circles. Each row shows the name, the description, a row of coloured
 * role labels cut to the width available, the member avatars and a join button whose look depends
 * on memberState. Data arrives only through replaceEntities, which FindRpCircleFragment.showData
 * calls. Taps on the join button go to RpCircleJoinClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.home.friends.rpcircle.FindRpCircleEntity;
import com.renvozo.shanliao.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RpCircleAdapter2 extends BaseAdapter implements Filterable {
    private static final String logTag = RpCircleAdapter2.class.getSimpleName();

    private LayoutInflater inflater;

    private static final int itemSpacing = DisplayUtils.dpToPx(6f);

    /**
     * Never null. It is filled only by replaceEntities, which copies the caller's elements, so
     * later changes to the caller's list do not reach the adapter.
     */
    private List<FindRpCircleEntity> entities;

    Context context;

    public RpCircleAdapter2(Context context) {
        this.context = context;
        entities = new ArrayList<FindRpCircleEntity>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * @Description:更换展示用圈子列表
     */
    public void replaceEntities(List<FindRpCircleEntity> entityList) {
        if (entityList != null) {
            entities.clear();
            entities.addAll(entityList);
        }

        notifyDataSetChanged();
    }


    public class ViewHolder {
        public TextView nameView;
        public TextView descView;
        public LinearLayout tagContainer;
        public TextView confirmView;
        public RoundImageView avatarView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // On the first bind the row is inflated and its children are cached in the tag. Recycled
        // rows reuse them, so every field below is reset on each bind.
        if (view == null) {
            view = inflater.inflate(R.layout.main_friends_find_rpcircle_item, viewGroup, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.main_friends_find_rpcircle_item_name_tv);
            holder.descView = (TextView) view.findViewById(R.id.main_friends_find_rpcircle_item_desc_tv);
            holder.avatarView = (RoundImageView) view.findViewById(R.id.main_friends_find_rpcircle_item_avatar_iv);
            holder.confirmView = (TextView) view.findViewById(R.id.main_friends_find_rpcircle_item_confirm_tv);
            holder.tagContainer = (LinearLayout) view.findViewById(R.id.main_friends_find_rpcircle_item_key_ll);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final FindRpCircleEntity rpCircleEntity = getEntity(i);

        if (rpCircleEntity != null) {
            holder.nameView.setText(rpCircleEntity.getName());
            holder.descView.setText(rpCircleEntity.getDescription());

            // Recycled rows still hold the labels of their previous circle.
            holder.tagContainer.removeAllViews();

            List<RoleEntity> roleList = rpCircleEntity.getRoles();

            //计算关键字可使用的宽度，使界面显示更加合理
            int allTagLabelWidth = viewGroup.getWidth() - viewGroup.getPaddingLeft() - viewGroup.getPaddingRight() - DisplayUtils.dpToPx(74f) - DisplayUtils.dpToPx(82f);
            int totalTagLabelWidth = 0;
            int previousColorId = 0;

            for (int j = 0, size = roleList.size(); j < size; j++) {
                RoleEntity roleEntity = roleList.get(j);
                TextView keyLabel = new TextView(context);
                keyLabel.setText(roleEntity.getRoleName());
                keyLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
                keyLabel.setTextColor(context.getResources().getColor(R.color.white));
                keyLabel.setPadding(DisplayUtils.dpToPx(7f), 0, DisplayUtils.dpToPx(7f), 0);
                keyLabel.setSingleLine();

                //取一个非0且与上一个不同的颜色
                int colorId = 1;
                // colorId restarts at 1 on each pass, so labels alternate: id 1, then a random id
                // from 2 to 12, then 1 again. nextInt(13) gives 0 to 12, and 0 and the previous id
                // are rejected.
                while (colorId == previousColorId || colorId == 0) {
                    colorId = new Random().nextInt(13);
                }

                //使关键词颜色区别开
                previousColorId = colorId;

                AvatarColor color = AvatarColor.fromId(colorId);
                GradientDrawable bgDrawable = new GradientDrawable();
                bgDrawable.setCornerRadius(100F);
                bgDrawable.setColor(color.applyAlpha(0xB3));
                keyLabel.setBackgroundDrawable(bgDrawable);
                keyLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                keyLabel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalTagLabelWidth += keyLabel.getMeasuredWidth() + itemSpacing;

                // The running total includes spacing. With a 300px budget, 100px labels and 20px
                // spacing, the totals are 120, 240 and 360, so the third label ends the loop. The
                // first label is always added.
                if (totalTagLabelWidth >= allTagLabelWidth && j != 0) {
                    //为第一个角色留个位置
                    break;
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.rightMargin = itemSpacing;
                    holder.tagContainer.addView(keyLabel, params);
                }
            }

            //加载头像图片
            RpCircleAvatarLoader.getInstance().loadAvatarWithMembers(rpCircleEntity.getCircleId(), holder.avatarView, rpCircleEntity.getAvatarList(), false);

            // Both branches set the background and text, because a recycled row may carry the
            // other state.
            if (rpCircleEntity.getMemberState() == 0) {
                holder.confirmView.setBackgroundResource(R.drawable.primary_dialog_button_bg_select);
                holder.confirmView.setText(R.string.friends_find_rpcircle_confirm);
                ThemeUtils.setThemeButtonBackground(holder.confirmView);
            } else {
                holder.confirmView.setBackgroundResource(R.drawable.primary_dialog_button_gray_bg_normal);
                holder.confirmView.setText(R.string.friends_find_rpcircle_confirmed);
            }

            // A new listener on each bind captures this row's entity, so a recycled button never
            // acts on its previous circle.
            holder.confirmView.setOnClickListener(new RpCircleJoinClickListener(this,rpCircleEntity));
        }

        return view;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return getEntity(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * @Description:获取指定的
     */
    public FindRpCircleEntity getEntity(int index) {
        // Valid only for 0 to getCount()-1; list positions must first be shifted by the header
        // count.
        return entities.get(index);
    }
}
