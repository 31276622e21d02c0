/*
 * Shows a list of GroupInvite requests, one row each with avatar, name, reason text and a state
 * button. getView picks the button's text, colour, background and enabled state from the request's
 * flag; invited and invited-read requests get an enabled button whose RequestClickListener
 * forwards the request to the listener set through setListener. The list passed to the constructor
 * is kept by reference, not copied.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.util.List;

public class FriendRequestAdapter extends BaseAdapter {

    private Context context;
    private List<GroupInvite> requests;
    /**
     * Package-visible so RequestClickListener can read it at click time; while it is null, clicks
     * do nothing.
     */
    OnRequestActionListener listener;

    public FriendRequestAdapter(Context context, List<GroupInvite> inviteLists) {
        this.context = context;
        // Keeps the caller's list itself, so changes to it show once notifyDataSetChanged is
        // called.
        this.requests = inviteLists;
    }

    @Override
    public int getCount() {
        return requests.size();
    }

    @Override
    public Object getItem(int position) {
        return requests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class FriendRequestViewHolder {
        RoundImageView avatar;
        EmojiconTextView name;
        TextView reason;
        TextView state;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        FriendRequestViewHolder holder;
        // Inflates with no parent and caches the child views in a holder on the tag for recycled
        // rows.
        if (convertView == null) {
            holder = new FriendRequestViewHolder();
            convertView = View.inflate(context, R.layout.contact_new_friend_item, null);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
            holder.reason = (TextView) convertView.findViewById(R.id.reason);
            holder.name = (EmojiconTextView) convertView.findViewById(R.id.name);
            holder.state = (TextView) convertView.findViewById(R.id.user_state);
            convertView.setTag(holder);
        } else {
            holder = (FriendRequestViewHolder) convertView.getTag();
        }

        // All five strings are fetched on every bind, whichever state the row ends up in.
        String agreeStr = context.getResources().getString(R.string.agree);
        String requestStr = context.getResources().getString(R.string.request_to_add_you_as_a_friend);
        String waitingStr = context.getResources().getString(R.string.waiting_for_accepte);
        String alreadyAgreedStr = context.getResources().getString(R.string.has_agreed_to);
        String refusedStr = context.getResources().getString(R.string.has_refused_to);

        final GroupInvite request = (GroupInvite) getItem(position);
        if (request != null) {
            // 获得和设置头像
            holder.avatar.setTag(request.getUsername());
            // The reason starts as the role name; the invited branch below replaces a null role
            // name with the generic request text.
            holder.reason.setText(request.getRoleName());
            String nickname = request.getNickname();
            holder.name.setText(TextUtils.isEmpty(nickname) ? request.getUsername() : nickname);
            // Each branch sets text, colour, background and enabled state together, since a
            // recycled row still carries the previous request's styling; a flag matching none of
            // these codes changes none of them.
            if (request.getFlag().intValue() == GroupInvite.InviteStatus.ACCEPTING.getCode()) {
                holder.state.setText(alreadyAgreedStr);
                holder.state.setTextColor(context.getResources().getColor(R.color.already_text_color));
                holder.state.setBackgroundResource(R.drawable.btn_accepted_invitation);
                holder.state.setEnabled(false);
            } else if (request.getFlag().intValue() == GroupInvite.InviteStatus.INVITED.getCode()
                    || request.getFlag().intValue() == GroupInvite.InviteStatus.INVITED_READ.getCode()) {
                holder.state.setEnabled(true);
                holder.state.setBackgroundResource(R.drawable.btn_accept_invitation);
                holder.state.setText(agreeStr);
                holder.state.setTextColor(context.getResources().getColor(R.color.white));
                if (request.getRoleName() == null) {
                    holder.reason.setText(requestStr);
                } else {
                    holder.reason.setText(request.getRoleName());
                }

                // A new listener is attached on each bind of an invited row; the other listed
                // states disable the view, so a listener left over from recycling does not fire
                // there.
                holder.state.setOnClickListener(new RequestClickListener(FriendRequestAdapter.this, request));
            } else if (request.getFlag().intValue() == GroupInvite.InviteStatus.INVITING.getCode()) {
                // Shows the waiting text on a plain black, backgroundless, disabled view.
                holder.state.setText(waitingStr);
                holder.state.setTextColor(context.getResources().getColor(R.color.primary_black));
                holder.state.setBackgroundDrawable(null);
                holder.state.setEnabled(false);
            } else if (request.getFlag().intValue() == GroupInvite.InviteStatus.ACCEPTED.getCode()) {
                // Same text as the ACCEPTING case, but plain black with no background instead of
                // the accepted-button style.
                holder.state.setText(alreadyAgreedStr);
                holder.state.setTextColor(context.getResources().getColor(R.color.primary_black));
                holder.state.setBackgroundDrawable(null);
                holder.state.setEnabled(false);
            } else if (request.getFlag().intValue() == GroupInvite.InviteStatus.REFUSED.getCode()) {
                holder.state.setText(refusedStr);
                holder.state.setTextColor(context.getResources().getColor(R.color.primary_black));
                holder.state.setBackgroundDrawable(null);
                holder.state.setEnabled(false);
            }

            // Default image first, so a recycled row drops the previous avatar.
            holder.avatar.setImageResource(R.drawable.default_avatar);
            // Loads only when the avatar URL is non-empty and the username tag set above is
            // non-null and matches; a null username therefore skips the load. A fixed suffix is
            // appended to the URL.
            if (!TextUtils.isEmpty(request.getAvatar()) && (holder.avatar.getTag() != null) && holder.avatar.getTag().equals(request.getUsername())) {
                ImageLoader.getInstance()
                        .displayImage(request.getAvatar() + "!thumb90", holder.avatar, AppContextHolder.getDefaultOptions());
            }

        }

        return convertView;
    }

    /**
     * Receives the request whose accept button was tapped.
     */
    public interface OnRequestActionListener {
        public void onRequestAction(GroupInvite request);
    }

    public void setListener(OnRequestActionListener listener) {
        this.listener = listener;
    }
}
