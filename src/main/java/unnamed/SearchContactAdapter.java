/*
 * Adds a text filter to the contact list adapter, searching a separate copy of the users.
 * replaceUsers updates both the shown list and that copy. The filter matches a query against
 * several names, their pinyin and the role name, and for a query without Chinese characters
 * appends a placeholder user marked as the search-new-friend item. getView draws that placeholder
 * with the search-new-friend text and the default avatar instead of a contact's details, and
 * publishResults replaces the shown rows with the matches.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchContactAdapter extends ContactListAdapter implements Filterable {

    private SearchFilter filter;

    public SearchContactAdapter(Context context, List<UserEntity> users) {
        super(context, users);
        // The filter keeps its own copy of the users, which it searches instead of the currently
        // shown, possibly filtered, rows.
        filter = new SearchFilter(users);
    }

    @Override
    public void replaceUsers(List<UserEntity> users) {
        super.replaceUsers(users);
        // Keeps the filter's copy in step; without it later searches would run over the old users.
        filter.updateUsers(users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final UserEntity user = getUser(position);
        String mainName = user.getMainName();
        final String displayName = PeerNames.getUserShownName(user);
        // Only the placeholder added by the filter carries this main name; for it the parent's
        // name text is replaced with the formatted search text and the avatar reset to the
        // default.
        if (mainName.equals(FriendManager.FriendListItemType.ITEM_SEARCH_NEW_FRIEND.toString())) {
            ContactViewHolder holder = (ContactViewHolder) view.getTag();
            holder.name.setText(context.getString(R.string.search_new_friend, displayName));
            holder.avatar.setImageResource(R.drawable.default_avatar);
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    class SearchFilter extends Filter {
        List<UserEntity> users = null;

        private SearchFilter(List<UserEntity> users) {
            this.users = new ArrayList<UserEntity>(users);
        }

        /**
         * Clears and refills under the filter's lock, so it cannot interleave with
         * performFiltering.
         */
        private synchronized void updateUsers(List<UserEntity> users) {
            this.users.clear();
            this.users.addAll(users);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // An empty query returns the filter's own list object as the result; publishResults
            // copies its items into the adapter's list.
            if (prefix == null || prefix.length() == 0) {
                results.values = users;
                results.count = users.size();
            } else {
                // The original case is kept for the Chinese check below; matching uses the
                // lowercased query.
                String prefixString = prefix.toString();
                int count = users.size();
                ArrayList<UserEntity> filterList = new ArrayList<UserEntity>();
                for (int i = 0; i < count; i++) {
                    final UserEntity user = users.get(i);
                    // Shown name, main name and remark are all lowercased, so each must be
                    // non-null for every user.
                    String filterableString = PeerNames.getUserShownName(user).toLowerCase();

                    RoleEntity role = user.getRole();
                    String roleName = null;
                    String rolenameLower = null;
                    if (role != null) {
                        roleName = role.getRoleName();
                        if (!TextUtils.isEmpty(roleName)) {
                            // The role name is converted to pinyin without lowercasing, and the
                            // raw role name is matched as well.
                            rolenameLower = PinyinUtils.toPinyin(roleName);
                        }
                    }
                    String mainNameLower = user.getMainName().toLowerCase();
                    String nickNameLower = user.getRemark().toLowerCase();
                    String filterablePinyin = PinyinUtils.toPinyin(filterableString);

                    String nickNamePinyin = PinyinUtils.toPinyin(nickNameLower);
                    // 姓名包含搜索字符串则显示
                    String prefixLower = prefixString.toLowerCase();
                    // A user matches if the lowercased query occurs anywhere in the main name,
                    // shown name or remark, in the pinyin of the shown name or remark, or in the
                    // raw or pinyin role name.
                    if (mainNameLower.contains(prefixLower) || filterableString.contains(prefixLower) || nickNameLower.contains(prefixLower)
                            || filterablePinyin.contains(prefixLower) || nickNamePinyin.contains(prefixLower)
                            || (roleName != null && roleName.contains(prefixLower)) || (rolenameLower != null && rolenameLower.contains(prefixLower))) {
                        filterList.add(user);
                    } else {
                        // 主名称按空格拆分后，任一部分以搜索字符串开头也加入结果
                        String[] filterArray = mainNameLower.split(" ");
                        for (String filter : filterArray) {
                            if (filter.toLowerCase().startsWith(prefixLower)) {
                                filterList.add(user);
                                break;
                            }
                        }
                    }
                }

                // E.g. the query "bob" appends the placeholder after the matches, so such a query
                // always yields at least one row; a query containing any Chinese character adds no
                // placeholder.
                if (!containsChinese(prefixString)) {
                    final UserEntity newFriend = new UserEntity();
                    newFriend.setMainName(FriendManager.FriendListItemType.ITEM_SEARCH_NEW_FRIEND.toString());
                    newFriend.setNickName(prefixString);
                    filterList.add(newFriend);
                }

                results.values = filterList;
                results.count = filterList.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected synchronized void publishResults(CharSequence prefix, FilterResults results) {
            // Clears and refills the inherited list in place, so getCount and getView see the
            // matches.
            SearchContactAdapter.this.users.clear();
            SearchContactAdapter.this.users.addAll((List<UserEntity>) results.values);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    }

    /**
     * Compiles the pattern on every call and returns true if any character lies in the CJK
     * ideograph range U+4E00 to U+9FA5; an empty string returns false.
     */
    public static boolean containsChinese(final String str) {

        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");

        Matcher matcher = pattern.matcher(str);

        return matcher.find();

    }
}
