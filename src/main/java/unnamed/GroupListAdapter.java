/*
 * ArrayAdapter for a group list that reads rows from its own groups field and can filter them by
 * display name or its pinyin form. getView binds each group's name and, unless avatar loading is
 * paused, asks GroupAvatarLoader to fill the avatar; loadAvatar does the same later for one shown
 * row. GroupFilter searches its own copy of the groups and publishes matches by clearing and
 * refilling the adapter's current list, so that list must be mutable. updateGroups swaps in a new
 * list and refreshes the filter's copy under the filter's lock.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.prirara.msg.group.entity.GroupBriefEntity;
import com.prirara.msg.group.entity.GroupEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends ArrayAdapter {
    @SuppressWarnings("unused")
    private final static String TAG = GroupListAdapter.class.getSimpleName();

    /**
     * When true, getView shows only the default avatar; loadAvatar does not check this flag.
     */
    private boolean avatarsPaused = false;

    class GroupViewHolder {
        RoundImageView avatar;
        EmojiconTextView name;
    }

    private Context context;
    /**
     * getCount, getItem and getView read this field rather than ArrayAdapter's stored list, so
     * updateGroups can replace it.
     */
    private List<GroupEntity> groups = null;
    private GroupFilter filter;

    /**
     * The same list object is handed to ArrayAdapter and stored here until updateGroups replaces
     * it.
     */
    public GroupListAdapter(Context context, int resource, List groups) {
        super(context, resource, groups);
        this.context = context;
        this.groups = groups;
    }

    @Override
    public Object getItem(int position) {
        return this.getGroup(position);
    }

    @Override
    public int getCount() {
        return this.groups.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Inflates once with no parent and keeps the child views in a holder on the tag for
        // recycled rows.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.row_my_group, null);
            holder = new GroupViewHolder();
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.my_group_avatar_riv);
            holder.name = (EmojiconTextView) convertView.findViewById(R.id.my_group_tv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        GroupBriefEntity group = groups.get(position);
        if (null != group) {
            holder.name.setText(group.getDisplayName());
            // The avatar view is tagged with the group id and reset to the default image before
            // any load, so a recycled row doesn't keep another group's picture; while paused
            // nothing else is loaded.
            holder.avatar.setTag(group.getGroupId());
            holder.avatar.setImageResource(R.drawable.default_avatar);

            if (getAvatarsPaused()) {
                holder.avatar.setImageResource(R.drawable.default_avatar);
            } else {
                GroupAvatarLoader.getInstance().loadGroupAvatar(group.getGroupId(), holder.avatar);
            }

        } else {
            // A null entry clears the name and shows the default avatar.
            holder.name.setText(null);
            holder.avatar.setImageResource(R.drawable.default_avatar);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The filter is created once and searches a copy of the list; later updateGroups
            // calls replace that copy.
            filter = new GroupFilter(this.groups);
        }
        return filter;
    }

    public boolean getAvatarsPaused() {
        return avatarsPaused;
    }

    public void setAvatarsPaused(boolean paused) {
        this.avatarsPaused = paused;
    }

    /**
     * Reloads the avatar of a row already built by getView, using the holder in its tag; a null
     * row is ignored, and a view without that holder fails the cast.
     */
    public void loadAvatar(View listItem, GroupBriefEntity group) {
        if (null != listItem) {
            GroupViewHolder holder = (GroupViewHolder) listItem.getTag();
            GroupAvatarLoader.getInstance().loadGroupAvatar(group.getGroupId(), holder.avatar);
        }
    }

    /**
     * Assigns the new list itself, not a copy, which publishResults later clears and refills; if
     * the filter exists it gets a fresh copy inside its lock, the same monitor performFiltering
     * holds, so a running search never sees a half-changed list.
     */
    public void updateGroups(List<GroupEntity> newGroups) {
        this.groups = newGroups;
        if (filter != null) {
            synchronized (filter) {
                filter.groups = new ArrayList<GroupEntity>(newGroups);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Both overrides are synchronized on the filter instance, the lock updateGroups also takes.
     */
    class GroupFilter extends Filter {
        List<GroupEntity> groups = null;

        public GroupFilter(List<GroupEntity> groups) {
            this.groups = new ArrayList<GroupEntity>(groups);
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // A null list is replaced by an empty one, so filtering yields no matches instead of
            // failing.
            if (groups == null) {
                groups = new ArrayList<GroupEntity>();
            }
            if (prefix == null || prefix.length() == 0) {
                // An empty prefix returns the filter's copy of the full list;
                // publishResults copies it before clearing.
                results.values = groups;
                results.count = groups.size();
            } else {
                // Matching is case-insensitive and by substring anywhere: both the lowercased name
                // and its pinyin are searched for the lowercased prefix, e.g. a name "Lab"
                // lowercases to "lab", which contains "ab".
                String prefixString = prefix.toString().toLowerCase();
                int count = groups.size();
                ArrayList<GroupBriefEntity> filterList = new ArrayList<GroupBriefEntity>();
                for (int i = 0; i < count; i++) {
                    GroupBriefEntity group = groups.get(i);
                    String filterableString = group.getDisplayName().toLowerCase();
                    String pinyinFilterableString = PinyinUtils.toPinyin(filterableString);
                    // 姓名包含搜索字符串则显示
                    if (filterableString.contains(prefixString) || pinyinFilterableString.contains(prefixString)) {
                        filterList.add(group);
                    }
                }
                results.values = filterList;
                results.count = filterList.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected synchronized void publishResults(CharSequence prefix, FilterResults results) {
            // 结果可能就是当前列表本身，先复制再清空
            List<GroupEntity> values = new ArrayList<GroupEntity>((List<GroupEntity>) results.values);
            GroupListAdapter.this.groups.clear();
            GroupListAdapter.this.groups.addAll(values);
            // A non-empty result redraws the rows; an empty one marks the data invalid.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Reads the current list, which after filtering holds only the matches, so positions refer to
     * the filtered rows.
     */
    public GroupEntity getGroup(int position) {
        return this.groups.get(position);
    }
}
