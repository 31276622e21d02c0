/*
 * List adapter for the cp recommendations. It keeps its own copy of the entity list and binds each
 * row's role name, nickname, description and avatar, plus a confirm button whose look follows the
 * row's cp status. It attaches a CpConfirmClickListener on every bind. Rows reuse views through
 * the ViewHolder stored in each view's tag. The entities it holds are the same objects kept in
 * FindCacheManager's cpMap, so calling setData(null) after a status change redraws the rows with
 * the new status.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.home.friends.cp.FindCpEntity;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FindCpAdapter extends BaseAdapter implements Filterable {
    private static final String TAG = FindCpAdapter.class.getSimpleName();
    Context context;
    private LayoutInflater inflater;
    private List<FindCpEntity> data;

    public FindCpAdapter(Context context) {
        this.context = context;
        data = new ArrayList<FindCpEntity>();
        inflater = LayoutInflater.from(context);
    }


    /**
     * A null list keeps the current rows but still notifies, which is how the presenter forces a
     * redraw after changing a status.
     */
    public void setData(List<FindCpEntity> list){
        if(null != list){
            data.clear();
            data.addAll(list);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with an entity when the list changes.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new view is inflated and its child views are looked up once; a recycled view brings
        // its ViewHolder back from the tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.main_friends_find_cp_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.main_friends_find_cp_item_name_tv);
            viewHolder.nicknameView = (TextView) convertView
                    .findViewById(R.id.main_friends_find_cp_item_nickname_tv);
            viewHolder.descView = (TextView) convertView
                    .findViewById(R.id.main_friends_find_cp_item_desc_tv);
            viewHolder.avatarView = (RoundImageView) convertView
                    .findViewById(R.id.main_friends_find_cp_item_avatar_iv);

            viewHolder.confirmView = (TextView) convertView
                    .findViewById(R.id.main_friends_find_cp_item_confirm_tv);
            viewHolder.progressView = (ProgressBar) convertView
                    .findViewById(R.id.main_friends_find_cp_item_confirm_pb);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FindCpEntity entity = getEntity(position);
        if (null != entity) {
            final RoleEntity roleEntity = entity.getRole();
            viewHolder.nameView.setText(roleEntity.getRoleName());

            String nickname = entity.getNickName();
            // An empty nickname clears the text so a recycled row shows no previous name.
            if (!TextUtils.isEmpty(nickname)) {
                // The nickname is inserted into the bracket format string from resources.
                String nicknameText = String.format(context.getString(R.string.friends_find_nickname_brackets), nickname);
                viewHolder.nicknameView.setText(nicknameText);
            } else {
                viewHolder.nicknameView.setText("");
            }

            viewHolder.descView.setText(roleEntity.getDescription());

            // The default image is set first so a recycled row does not show the previous row's
            // avatar while the new one loads.
            viewHolder.avatarView.setImageResource(R.drawable.default_avatar);
            if (!TextUtils.isEmpty(roleEntity.getRoleAvatar())) {
                ImageLoader.getInstance().displayImage(roleEntity.getRoleAvatar() + "!thumb90", viewHolder.avatarView);
            } else {
                viewHolder.avatarView.setImageResource(R.drawable.default_avatar);
            }

            // Status 0 shows the themed confirm button, status 1 clears the text and shows the
            // progress bar, and status 2 shows the gray confirmed button. A status outside 0 to 2
            // changes none of these, so a recycled row keeps its previous look.
            if(entity.getCpStatus() == 0){
                viewHolder.confirmView
                        .setBackgroundResource(R.drawable.primary_dialog_button_bg_select);
                viewHolder.confirmView.setText(R.string.friends_find_cp_confirm);
                ThemeUtils.setThemeButtonBackground(viewHolder.confirmView);

                viewHolder.progressView.setVisibility(View.GONE);
            }else if(entity.getCpStatus() == 1){
                viewHolder.confirmView
                        .setBackgroundResource(R.drawable.primary_dialog_button_bg_select);
                viewHolder.confirmView.setText("");

                viewHolder.progressView.setVisibility(View.VISIBLE);
            }else if(entity.getCpStatus() == 2){
                viewHolder.confirmView
                        .setBackgroundResource(R.drawable.primary_dialog_button_gray_bg_normal);
                viewHolder.confirmView.setText(R.string.friends_find_cp_confirmed);
                viewHolder.progressView.setVisibility(View.GONE);
            }

            // A new listener is set on every bind so a recycled button acts on the entity now in
            // this row, not the one bound before.
            viewHolder.confirmView.setOnClickListener(new CpConfirmClickListener(this, entity, roleEntity));
        }

        return convertView;
    }

    /**
     * Throws for an index outside the data, so callers must subtract header rows first, as
     * CpItemClickListener does.
     */
    public FindCpEntity getEntity(int position) {
        return data.get(position);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView nicknameView;
        public TextView descView;
        public RoundImageView avatarView;
        public TextView confirmView;
        public ProgressBar progressView;
    }
}
