/*
 * Backs a selectable contact list with section headers, a fast-scroll section index and a text
 * filter. getSections rebuilds two position maps from the rows now shown, and the index lookups
 * read those maps. getView shows a header only where a row's section tag differs from the row
 * above, and sets its checkbox from two name sets. The filter searches a copy taken at
 * construction and writes its matches back into the list the adapter was built on, so the rows
 * change in place.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactSelectAdapter extends ArrayAdapter<UserEntity>
        implements SectionIndexer {

    /**
     * Titles in index order: entry 0 is the "↑" marker, and each later entry is the section tag
     * that opens a new run of rows.
     */
    List<String> sectionTitles;
    /**
     * Maps a section index to the first row position of that section; the marker section 0 maps to
     * -1. Both maps stay null until getSections runs, and the two index lookups need them.
     */
    protected SparseIntArray sectionToPosition;
    protected SparseIntArray positionToSection;

    static class ContactViewHolder {
        private ContactViewHolder() {}
        TextView headerView;
        CheckBox checkBox;
        EmojiconTextView nameView;
        RoundImageView avatarView;
        LinearLayout headerLayout;
    }

    /**
     * When false, checkboxes are made INVISIBLE, so they still take their layout space.
     */
    protected boolean checkboxVisible = true;
    protected int layoutResId;
    protected LayoutInflater inflater;
    /**
     * Keyed by main name; addChecked only adds to this set, and the adapter never removes from it.
     */
    protected HashSet<String> checkedNames;
    /**
     * Null until resetDisabled is called; while it is null, every checkbox stays enabled.
     */
    protected HashSet<String> disabledNames;
    protected ContactFilter filter;
    /**
     * The same list given to the super constructor; the filter clears it and refills it in place.
     */
    List<UserEntity> entities;
    List<UserEntity> allEntities;

    public ContactSelectAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        layoutResId = textViewResourceId;
        this.entities = objects;
        // Copied now so that filtering, which empties and refills entities, cannot shrink the
        // search source.
        allEntities = new ArrayList<UserEntity>();
        allEntities.addAll(objects);
        inflater = LayoutInflater.from(context);
        checkedNames = new HashSet<String>();
    }

    public void addChecked(final Set<String> accounts) {
        checkedNames.addAll(accounts);
    }

    /**
     * Rebuilds the title list and both maps on every call, so the index follows the rows shown at
     * the time of the call.
     */
    @Override
    public Object[] getSections() {
        sectionToPosition = new SparseIntArray();
        positionToSection = new SparseIntArray();
        int n = getCount();
        sectionTitles = new ArrayList<String>();
        if (getCount() > 0) {
            String tag = "↑";
            sectionTitles.add(tag);
            sectionToPosition.put(0, -1);
            positionToSection.put(0, -1);
            for (int i = 0; i < n; ++i) {
                String key = null;
                if (getEntity(i) != null) {
                    key = getEntity(i).getSectionTag();
                }
                // Example with tags A, A, B: titles start as ["↑"]. Row 0's A differs from "↑", so
                // titles become ["↑", "A"] and section 1 maps to row 0. Row 1 stays in section 1,
                // and row 2's B opens section 2 at row 2.
                int section = sectionTitles.size() - 1;
                if (sectionTitles.get(section) != null && !sectionTitles.get(section).equals(key)) {
                    sectionTitles.add(key);
                    section++;
                    sectionToPosition.put(section, i);
                }
                positionToSection.put(i, section);
            }
        }
        return sectionTitles.toArray(new String[sectionTitles.size()]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // SparseIntArray.get returns 0 for a missing key, so an unknown section index maps to row
        // 0, and an unknown position below likewise yields section 0.
        return sectionToPosition.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return positionToSection.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserEntity ctx = getEntity(position);
        ContactSelectAdapter.ContactViewHolder holder = null;
        // A new row is inflated once and its holder is stored as the view's tag; a recycled row
        // reads the holder back from that tag.
        if (convertView == null) {
            holder = new ContactSelectAdapter.ContactViewHolder();
            convertView = inflater.inflate(layoutResId, null);
            holder.avatarView = (RoundImageView) convertView.findViewById(R.id.avatar);
            holder.nameView = (EmojiconTextView) convertView.findViewById(R.id.name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.choose_contact_cb);
            holder.headerView = (TextView) convertView.findViewById(R.id.header);
            holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.header_ll);
            // The avatar's tag records the peer id the row was built for (0L when there is no
            // entity); the check below compares it with the current contact.
            holder.avatarView.setTag(ctx != null ? ctx.getPeerId() : 0L);
            convertView.setTag(holder);
        } else {
            holder = (ContactSelectAdapter.ContactViewHolder) convertView.getTag();
        }
        holder.checkBox.setVisibility(checkboxVisible ? View.VISIBLE : View.INVISIBLE);
        String username = ctx.getMainName();
        String nickname = ctx.getNickName();
        String remark = ctx.getRemark();
        String header = ctx.getSectionTag();
        // The header is hidden when the tag equals the previous row's tag, when the tag is null,
        // or when the previous row has no entity. Row 0 shows its header unless the tag is the
        // empty string. With tags A, A, B, rows 0 and 2 show headers.
        if ((position != 0) && ((header == null) || (getEntity((position - 1)) == null) ||
                header.equals(getEntity((position - 1)).getSectionTag()))) {
            holder.headerLayout.setVisibility(View.GONE);
        } else {
            if ("".equals(header)) {
                holder.headerLayout.setVisibility(View.GONE);
            } else {
                holder.headerLayout.setVisibility(View.VISIBLE);
                holder.headerView.setText(header);
            }
        }
        if (!TextUtils.isEmpty(remark))
            holder.nameView.setText(remark);
        else if (!TextUtils.isEmpty(nickname))
            holder.nameView.setText(nickname);
        else holder.nameView.setText(username);
        holder.checkBox.setChecked(checkedNames.contains(username));
        if (disabledNames != null) {
            holder.checkBox.setEnabled(!disabledNames.contains(username));
        } else {
            holder.checkBox.setEnabled(true);
        }

        // Resetting to the default avatar first keeps a recycled row from showing the previous
        // contact's picture while the new one loads.
        holder.avatarView.setImageResource(R.drawable.default_avatar);
        if (!TextUtils.isEmpty(PeerNames.getUserAvatar(ctx))) {
            // A different stored id means the row was recycled for another contact, so the tag is
            // moved to the new peer id.
            if ((long) holder.avatarView.getTag() != ctx.getPeerId()) {
                holder.avatarView.setImageResource(R.drawable.default_avatar);
                holder.avatarView.setTag(ctx.getPeerId());
            }

            // "!thumb90" is added to the value from getUserAvatar before loading.
            ImageLoader.getInstance()
                    .displayImage(PeerNames.getUserAvatar(ctx)
                                    + "!thumb90",
                            holder.avatarView, AppForegroundTracker.getDefaultOptions());
        }
        return convertView;
    }


    @Override
    public UserEntity getItem(int position) {
        return getEntity(position);
    }


    public UserEntity getEntity(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();

    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ContactFilter(allEntities);
        }
        return filter;
    }

    public HashSet<String> getCheckedNames() {
        return checkedNames;
    }

    /**
     * Makes the disabled set non-null and empty, so all rows stay enabled until names are added to
     * the set returned by getDisabledNames.
     */
    public void resetDisabled() {
        disabledNames = new HashSet<String>();
    }

    public HashSet<String> getDisabledNames() {
        return disabledNames;
    }

    class ContactFilter extends Filter {
        List<UserEntity> sourceEntities = null;

        public ContactFilter(List<UserEntity> list) {
            sourceEntities = list;
        }

        /**
         * Matches case-insensitively by substring on the main name, shown name, remark and phone,
         * and on the pinyin of the shown name and of the remark. Otherwise a row matches when any
         * space-separated word of its main name starts with the query. For the query "Zh", a
         * remark "zhang" matches.
         */
        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (sourceEntities == null) {
                sourceEntities = new ArrayList<UserEntity>();
            }
            if (prefix == null || prefix.length() == 0) {
                // An empty or null query returns allEntities itself, not a new list.
                results.values = allEntities;
                results.count = allEntities.size();
            } else {
                String prefixString = prefix.toString();
                int count = sourceEntities.size();
                ArrayList<UserEntity> newValues = new ArrayList<UserEntity>();
                for (int i = 0; i < count; i++) {
                    UserEntity entity = sourceEntities.get(i);
                    String value = PeerNames.getUserShownName(entity).toLowerCase();
                    String username = entity.getMainName().toLowerCase();
                    String remark = entity.getRemark().toLowerCase();
                    String phone = entity.getPhone().toLowerCase();
                    String pinyin = PinyinUtils.toPinyin(value);
                    String remark_pinyin = PinyinUtils.toPinyin(remark);

                    if (username.contains(prefixString.toLowerCase()) ||
                            value.contains(prefixString.toLowerCase()) ||
                            remark.contains(prefixString.toLowerCase()) ||
                            pinyin.contains(prefixString.toLowerCase()) ||
                            remark_pinyin.contains(prefixString.toLowerCase()) ||
                            phone.contains(prefixString.toLowerCase())
                            ) {
                        newValues.add(entity);
                    } else {
                        final String[] words = username.split(" ");
                        final int wordCount = words.length;

                        // Start at index 0, in case username starts with space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].toLowerCase().startsWith(prefixString.toLowerCase())) {
                                newValues.add(entity);
                                break;
                            }
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        /**
         * Replaces the shown rows in place; with no matches, the adapter is invalidated instead of
         * merely changed.
         */
        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            entities.clear();
            entities.addAll((List<UserEntity>) results.values);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
