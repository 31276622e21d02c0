/*
 * Backs a contact list view with UserEntity rows and a fast-scroll section index. getView binds
 * each row's name, role line and avatar from the adapter's own copy of the users, and shows a
 * section header only where a row's section tag differs from the row before it. getSections
 * rebuilds the two SparseIntArray maps that getPositionForSection and getSectionForPosition read,
 * so it has to run before those lookups. replaceUsers swaps the list contents in place and
 * redraws.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表
 */
public class ContactListAdapter extends BaseAdapter implements SectionIndexer {

    protected Context context;
    protected List<UserEntity> users;
    protected LayoutInflater inflater;
    protected List<String> sectionTitles;
    /**
     * Row index to section index; filled only by getSections.
     */
    protected SparseIntArray positionToSection;
    /**
     * Section index to the first row of that section; section 0 is mapped to -1.
     */
    protected SparseIntArray sectionToPosition;

    public ContactListAdapter(Context context, List<UserEntity> users) {
        this.context = context;
        // Copies the caller's list, so later changes to that list reach the adapter only through
        // replaceUsers.
        this.users = new ArrayList<UserEntity>(users);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears and refills the same list object rather than assigning a new one, so code that also
     * clears and refills this.users, such as a subclass's filter, keeps working on the shown list.
     */
    public void replaceUsers(List<UserEntity> users) {
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    public int getCount() {
        return users.size();
    }

    public UserEntity getUser(int position) {
        return users.get(position);
    }

    public Object getItem(int position) {
        return getUser(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        // A fresh row is inflated and its child views looked up once; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = inflater.inflate(R.layout.row_contact, parent, false);

            holder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
            holder.name = (EmojiconTextView) convertView.findViewById(R.id.name);
            holder.roleName = (EmojiconTextView) convertView.findViewById(R.id.role_name);
            holder.header = (TextView) convertView.findViewById(R.id.header);
            holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.header_ll);

            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        final UserEntity user = getUser(position);

        String displayName = getDisplayName(user);
        // Starts from the user's own avatar; a role overrides it below.
        String logoUrl = PeerNames.getUserAvatar(user);

        RoleEntity role = user.getRole();
        // With a role, the role name becomes the main line, the role's avatar replaces the user's,
        // and the display name moves into the formatted second line; without one, the second line
        // is hidden so a recycled row doesn't keep it.
        if (role != null) {
            logoUrl = role.getRoleAvatar();
            String roleName = role.getRoleName();
            holder.name.setText(roleName);
            holder.roleName.setText(context.getResources().getString(R.string.contacts_role_name_formatter, displayName));
            holder.roleName.setVisibility(View.VISIBLE);
        } else {
            holder.name.setText(displayName);
            holder.roleName.setVisibility(View.GONE);
        }

        // Default image first, so a recycled row doesn't keep the previous user's picture while
        // loading or when the URL is empty; a fixed suffix is appended to the URL before loading.
        holder.avatar.setImageResource(R.drawable.default_avatar);
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.getInstance().displayImage(logoUrl + "!thumb90", holder.avatar, AppContextHolder.getDefaultOptions());
        }

        // 获取sectionTag
        String sectionTag = user.getSectionTag();

        // 显示数据
        if (position != 0 && (sectionTag == null || sectionTag.equals(getUser(position - 1).getSectionTag()))) {
            // The header is hidden when the tag is null or equals the previous row's tag, except
            // at position 0; e.g. tags A, A, B show headers on rows 0 and 2 only.
            holder.headerLayout.setVisibility(View.GONE);
        } else {
            // An empty tag hides the header even where it would start a new section.
            if ("".equals(sectionTag)) // 异常情况的处理
            {
                holder.headerLayout.setVisibility(View.GONE);
            } else {
                holder.headerLayout.setVisibility(View.VISIBLE);
                holder.header.setText(sectionTag);
            }
        }
        return convertView;
    }

    /**
     * Uses the shown name from PeerNames when it is non-empty, otherwise falls back to the main
     * name.
     */
    private String getDisplayName(UserEntity user) {
        String displayName = user.getMainName();

        String shownName = PeerNames.getUserShownName(user);
        if (!TextUtils.isEmpty(shownName)) {
            displayName = shownName;
        }
        return displayName;
    }

    public class ContactViewHolder {
        public RoundImageView avatar;
        public TextView name;
        public TextView header;
        public LinearLayout headerLayout;
        public TextView roleName;
    }

    /**
     * Reads the map built by getSections; a section index not in the map yields SparseIntArray's
     * default of 0.
     */
    public int getPositionForSection(int section) {
        return sectionToPosition.get(section);
    }

    public int getSectionForPosition(int position) {
        return positionToSection.get(position);
    }

    /**
     * Rebuilds both maps on every call. Section 0 is an "↑" entry mapped to -1, and a new section
     * opens whenever a row's tag differs from the last title. Example: tags A, A, B give titles ↑,
     * A, B, with section 1 starting at row 0 and section 2 at row 2, and rows 0, 1, 2 in sections
     * 1, 1, 2; row 0's initial -1 is overwritten.
     */
    public Object[] getSections() {
        sectionToPosition = new SparseIntArray();
        positionToSection = new SparseIntArray();
        int count = getCount();
        sectionTitles = new ArrayList<String>();

        if (getCount() > 0) {
            sectionTitles.add("↑");
            sectionToPosition.put(0, -1);
            positionToSection.put(0, -1);
            int lastSection;
            for (int i = 0; i < count; i++) {
                String section = getUser(i).getSectionTag();
                int lastIndex = sectionTitles.size() - 1;
                lastSection = lastIndex;
                // Once a null tag has been added as a title, every later row is counted in that
                // section.
                if (sectionTitles.get(lastSection) != null && !sectionTitles.get(lastSection).equals(section)) {
                    sectionTitles.add(section);
                    lastSection++;
                    sectionToPosition.put(lastSection, i);
                }
                positionToSection.put(i, lastSection);
            }
        }
        return sectionTitles.toArray(new String[sectionTitles.size()]);
    }
}
