/*
 * List adapter for picking users and groups. It shows each peer with an avatar, a name, an
 * optional checkbox and a header row wherever the display-name grouping changes. A filter narrows
 * the shown list by name, pinyin or phone and restores it from a full copy when the query is
 * empty. Section maps for fast scrolling are rebuilt in getSections. Checkbox state comes from key
 * sets holding each peer's main name.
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

import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The raw ArrayAdapter type lets callers pass any List, but every item is cast to PeerEntity in
 * getPeer.
 */
public class PeerSelectAdapter extends ArrayAdapter implements SectionIndexer{

    /**
     * Routed through getPeer so every item comes back as a PeerEntity.
     */
    @Override
    public Object getItem(int position) {
        return getPeer(position);
    }

    /**
     * Filter over the full peer list. performFiltering builds a match list on the filter thread,
     * and publishResults copies it into the adapter's live list.
     */
    class PeerFilter extends Filter {

        List<PeerEntity> peers = null;

        public PeerFilter(List<PeerEntity> list) {
            peers = list;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null source list is replaced with an empty one, so a non-empty query yields zero
            // matches instead of failing.
            if (peers == null) {
                peers = new ArrayList<PeerEntity>();
            }
            // A null or empty query returns allData, the copy made at construction, which restores
            // the unfiltered list.
            if (constraint != null && constraint.length() != 0) {
                String prefixString = constraint.toString();
                int count = peers.size();
                ArrayList<PeerEntity> newValues = new ArrayList<PeerEntity>();
                for (int i = 0; i < count; i++) {

                    PeerEntity p = peers.get(i);

                    // Each field is lowercased and compared with the lowercased query as a
                    // substring. For example, the query "li" matches a main name "Zhang Li" or a
                    // phone number that contains "li".
                    String main = PeerNames.getPeerName(p).toLowerCase();
                    String main2 = p.getMainName().toLowerCase();
                    String secondary = PeerNames.getUserSecondaryName(p)
                            .toLowerCase();
                    // Only a UserEntity has a phone; a group keeps "", which no non-empty query
                    // contains.
                    String phone = "";
                    if (p instanceof UserEntity) {
                        UserEntity u = (UserEntity) p;
                        phone = u.getPhone().toLowerCase();
                    }
                    // Pinyin forms let a Latin query match names written in Chinese characters.
                    String mainPinyin = PinyinUtils.toPinyin(main);
                    String secondaryPinyin = PinyinUtils.toPinyin(secondary);
                    if (main2.contains(prefixString.toLowerCase())
                            || main.contains(prefixString.toLowerCase())
                            || secondary.contains(prefixString.toLowerCase())
                            || mainPinyin.contains(prefixString.toLowerCase())
                            || secondaryPinyin
                                    .contains(prefixString.toLowerCase())
                            || phone.contains(prefixString.toLowerCase())) {
                        newValues.add(p);
                    } else {
                        // When no field contains the query, each space-separated word of the main
                        // name is checked for the query as a prefix, and the peer is added once at
                        // the first matching word.
                        String[] tempusernames = main2.split(" ");
                        int length = tempusernames.length;
                        for (int k = 0; k < length; k++) {
                            String username = tempusernames[k];
                            if (username.toLowerCase().startsWith(
                                    prefixString.toLowerCase())) {
                                newValues.add(p);
                                break;
                            }
                        }
                    }
                }
                filterResults.values = newValues;
                filterResults.count = newValues.size();
            } else {
                filterResults.values = allData;
                filterResults.count = allData.size();
            }
            return filterResults;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint,
                                                   FilterResults results) {
            // data is the same list given to the ArrayAdapter constructor, so clearing and
            // refilling it changes what getCount and getItem return.
            data.clear();
            data.addAll((List<PeerEntity>) results.values);
            // An empty result invalidates the list instead of only reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

    /**
     * Holds one row's child views so a recycled row skips findViewById; it is stored as the row
     * view's tag.
     */
    static class ViewHolder {

        RoundImageView avatar;
        EmojiconTextView nameText;
        CheckBox checkBox;
        TextView headerText;
        LinearLayout headerLayout;

        private ViewHolder() {
        }

    }

    protected PeerFilter filter;

    protected boolean showCheckbox = true;

    /**
     * The live list the adapter displays; the filter overwrites its contents.
     */
    List<PeerEntity> data;

    /**
     * Copy of the starting peers that the filter searches and restores from. Filtering never
     * changes it.
     */
    List<PeerEntity> allData;
    /**
     * Main names whose checkbox is disabled. This stays null until initDisabledKeys runs, and
     * while it is null every checkbox is enabled.
     */
    protected HashSet<String> disabledKeys;

    protected int itemLayoutRes;

    protected LayoutInflater inflater;

    /**
     * Main names whose checkbox shows as checked. The set starts empty and callers fill it.
     */
    protected HashSet<String> selectedKeys;

    /**
     * Both maps are filled only by getSections, so getPositionForSection and getSectionForPosition
     * need getSections to have run first.
     */
    protected SparseIntArray sectionToPosition;

    protected SparseIntArray positionToSection;

    List<String> sectionLetters;
    private boolean avatarDisabled = false;

    /**
     * resource is the row layout inflated in getView; peers becomes the live list and is also
     * copied into allData.
     */
    public PeerSelectAdapter(Context context, int resource, List peers) {
        super(context, resource, peers);
        itemLayoutRes = resource;
        data = peers;
        allData = new ArrayList<PeerEntity>();
        allData.addAll(peers);
        inflater = LayoutInflater.from(context);
        selectedKeys = new HashSet<String>();
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    public void addSelectedKeys(Set<String> keys) {
        selectedKeys.addAll(keys);
    }

    /**
     * Rebuilds the section letters and both maps on every call, using the current (possibly
     * filtered) items.
     */
    @Override
    public Object[] getSections() {
        sectionToPosition = new SparseIntArray();
        positionToSection = new SparseIntArray();

        int itCount = getCount();
        sectionLetters = new ArrayList<String>();
        // With no items, the result is an empty array and both maps stay empty.
        if (getCount() > 0) {
            String numPoundString = "↑";
            sectionLetters.add(numPoundString);
            sectionToPosition.put(0, 0);
            positionToSection.put(0, 0);

            for (int i = 0; i < itCount; i++) {
                PeerEntity item = getPeer(i);
                String curName = PeerNames.getDisplayName(getContext(), item);
                // Each peer's display name is compared only with the last section added, so a name
                // starts a new section wherever it differs from the name before it. Unsorted input
                // can therefore repeat a letter.
                int curIndex = sectionLetters.size() - 1;

                // Trace with display names A, A, B: the sections become "↑", "A", "B".
                // sectionToPosition maps 1 to 0 and 2 to 2, and positionToSection maps 0 to 1, 1
                // to 1 and 2 to 2, which overwrites the earlier 0 to 0 entry.
                if (sectionLetters.get(curIndex) != null
                        && !sectionLetters.get(curIndex).equals(curName)) {
                    sectionLetters.add(curName);
                    curIndex = curIndex + 1;
                    sectionToPosition.put(curIndex, i);
                }
                positionToSection.put(i, curIndex);
            }
        }

        return sectionLetters.toArray(new String[sectionLetters.size()]);
    }

    /**
     * SparseIntArray returns 0 for a key it lacks, so an unknown section maps to position 0.
     */
    @Override
    public int getPositionForSection(int section) {
        return sectionToPosition.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return positionToSection.get(position);
    }

    public boolean isAvatarDisabled() {
        return avatarDisabled;
    }

    public void setAvatarDisabled(boolean disabled) {
        avatarDisabled = disabled;
    }

    /**
     * Binds one peer row. It reuses the holder from a recycled view, sets the header, checkbox and
     * name, then loads the avatar by peer type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PeerEntity peer = getPeer(position);

        ViewHolder viewHolder;

        // A new row starts with the default avatar and is tagged with the peer id. The
        // stale-avatar check below compares against that tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(itemLayoutRes, null);
            viewHolder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
            viewHolder.nameText = (EmojiconTextView) convertView.findViewById(R.id.name);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.choose_contact_cb);
            viewHolder.headerText = (TextView) convertView.findViewById(R.id.header);
            viewHolder.headerLayout = (LinearLayout) convertView.findViewById(R.id.header_ll);
            int sessionType = peer != null ? peer.getSessionType() : -1;
            if (sessionType == SessionType.SESSION_TYPE_SINGLE.getCode()) {
                viewHolder.avatar.setImageResource(R.drawable.default_avatar);

            } else if (peer.getSessionType() == SessionType.SESSION_TYPE_GROUP.getCode()) {
                viewHolder.avatar.setImageResource(R.drawable.default_avatar);
            }
            viewHolder.avatar.setTag(peer.getPeerId());

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.checkBox.setVisibility(showCheckbox ? View.VISIBLE : View.INVISIBLE);
        // The checkbox key is the peer's main name, so selection and disabling are matched by main
        // name.
        String key = null;
        if (null != peer) {
            key = peer.getMainName();
        }

        final String peerName = PeerNames.getPeerName(peer);
        String sname = PeerNames.getUserSecondaryName(peer);
        String headerN = PeerNames.getDisplayName(getContext(), peer);

        // A header shows at position 0 and wherever the display name differs from the previous
        // row's. For example, rows B, B, C get headers on the first B and on C only.
        if (position == 0
                || (headerN != null && !headerN.equals(
                PeerNames.getDisplayName(getContext(), getPeer(position - 1))))) {
            // An empty display name hides the header even where a new group starts.
            if ("".equals(headerN)) {
                viewHolder.headerLayout.setVisibility(View.GONE);
            } else {
                viewHolder.headerLayout.setVisibility(View.VISIBLE);
                viewHolder.headerText.setText(headerN);
            }
        } else {
            viewHolder.headerLayout.setVisibility(View.GONE);
        }
        // The checked state is set on every bind, so a recycled row never keeps the previous
        // peer's state.
        viewHolder.checkBox.setChecked(selectedKeys.contains(key));
        if (disabledKeys != null) {
            viewHolder.checkBox.setEnabled(!disabledKeys.contains(key));
        } else {
            viewHolder.checkBox.setEnabled(true);
        }
        if (peer.getSessionType() == SessionType.SESSION_TYPE_SINGLE.getCode()) {
            UserEntity u = (UserEntity) peer;

            // The name falls back from the secondary name to the peer name to the main name,
            // taking the first one that is not empty.
            if (!TextUtils.isEmpty(sname)) {
                viewHolder.nameText.setText(sname);
            } else if (!TextUtils.isEmpty(peerName)) {
                viewHolder.nameText.setText(peerName);
            } else {
                viewHolder.nameText.setText(key);
            }
            if (isAvatarDisabled()) {
                viewHolder.avatar.setImageResource(R.drawable.default_avatar);
            } else {
                // When a recycled row switches to a different peer, the default avatar is shown
                // and the tag updated, so the old peer's picture never appears while the new one
                // loads.
                if (((Long) viewHolder.avatar.getTag()).longValue() != peer.getPeerId()) {
                    viewHolder.avatar.setImageResource(R.drawable.default_avatar);
                    viewHolder.avatar.setTag(peer.getPeerId());

                }
                if (!TextUtils.isEmpty(PeerNames.getUserAvatar(u))) {

                    // The "!thumb90" suffix is added to the avatar URL before it goes to the image
                    // loader.
                    ImageLoader.getInstance().displayImage(
                            PeerNames.getUserAvatar(u) + "!thumb90",
                            viewHolder.avatar, AppForegroundTracker.getDefaultOptions());

                } else {
                    viewHolder.avatar.setImageResource(R.drawable.default_avatar);
                }

            }

        } else if (peer.getSessionType() == SessionType.SESSION_TYPE_GROUP.getCode() && peer instanceof GroupEntity) {
            GroupEntity groupEntity = (GroupEntity) peer;
            viewHolder.nameText.setText(groupEntity.getDisplayName());

            if (isAvatarDisabled()) {
                viewHolder.avatar.setImageResource(R.drawable.default_avatar);
            } else {
                if (((Long) viewHolder.avatar.getTag()).longValue() != peer.getPeerId()) {
                    viewHolder.avatar.setImageResource(R.drawable.default_avatar);
                    viewHolder.avatar.setTag(peer.getPeerId());
                }


                // Group avatars come from GroupAvatarLoader, keyed by group id.
                GroupAvatarLoader.getInstance().loadGroupAvatar(groupEntity.getPeerId(),
                        viewHolder.avatar);
            }
        }
        return convertView;
    }

    /**
     * Casts the ArrayAdapter item, which reads the live list.
     */
    public PeerEntity getPeer(int pos) {
        return (PeerEntity) super.getItem(pos);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Filter getFilter() {
        // The filter is created once, on first use, over allData and then reused.
        if (filter == null) {
            filter = new PeerFilter(allData);
        }
        return filter;
    }

    /**
     * Reloads the avatar into an existing row view that has a ViewHolder tag; a null view does
     * nothing. Unlike getView, it neither checks the tag nor falls back to the default avatar.
     */
    public void loadAvatar(View view, PeerEntity peer) {
        if (view != null) {
            ViewHolder vh = (ViewHolder) view.getTag();
            if (peer.getSessionType() == SessionType.SESSION_TYPE_SINGLE.getCode()) {
                UserEntity sq = (UserEntity) peer;
                ImageLoader.getInstance().displayImage(
                        PeerNames.getUserAvatar(sq) + "!thumb90",
                        vh.avatar, AppForegroundTracker.getDefaultOptions());
            } else if (peer.getSessionType() == SessionType.SESSION_TYPE_GROUP.getCode() && peer instanceof GroupEntity) {
                GroupEntity g = (GroupEntity) peer;
                GroupAvatarLoader.getInstance().loadGroupAvatar(g.getPeerId(), vh.avatar);
            }
        }
    }

    /**
     * Returns the live set, so changes by a caller show on the next bind.
     */
    public HashSet<String> getSelectedKeys() {
        return selectedKeys;
    }

    /**
     * Must run before callers add to getDisabledKeys, which returns null until then.
     */
    public void initDisabledKeys() {
        disabledKeys = new HashSet<String>();
    }

    public HashSet<String> getDisabledKeys() {
        return disabledKeys;
    }

}
