/*
 * Drives a list of circle notifications, picking one of three row layouts from the code in each
 * entity's ResultMessageBody: 5001 gives a row with accept and reject buttons, 5002 a text row
 * with a highlighted span, and 5003 a tappable image. createHolder builds a holder, isHolderValid
 * checks a holder's class against the row's code, and updateHolder parses the body content as JSON
 * and calls the matching binder. Button taps park the entity in pendingEntities and call the
 * host's listeners. The host later passes the same id to updateEntityState, which records the new
 * flags, saves the entity and redraws.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Circle notification entity adapter.
 */
public class RpCircleNotificationAdapter extends BaseViewHolderAdapter {

    /**
     * Holds entities whose accept or reject was tapped, keyed by the id the click listeners
     * received, which is the entity's circle id from bindAcceptViewHolder. updateEntityState reads
     * and removes the entries.
     */
    Map<Long, RpCircleMessageEntity> pendingEntities;
    /**
     * Every element must be an RpCircleMessageEntity whose message body is a ResultMessageBody,
     * because the holder methods cast both without checking. The list may be null, which getCount
     * treats as empty.
     */
    private List<MessageEntity> entities;

    /**
     * Set by the host through the setters; each click listener checks its own listener for null
     * before acting.
     */
    OnInviteListener inviteListener;
    OnAcceptListener acceptListener;
    OnRejectListener rejectListener;

    Context context;

    /**
     * Placeholder and caching options used only for the 5003 image rows; the avatar loads in the
     * accept and reject binders pass no options.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.default_avatar)
            .showImageOnLoading(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public RpCircleNotificationAdapter(List<MessageEntity> entities, Context context) {
        this.entities = entities;
        this.context = context;
        this.pendingEntities = new HashMap<>();
    }

    @Override
    public int getCount() {
        return entities != null ? entities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return entities != null ? (RpCircleMessageEntity) entities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ViewHolder createHolder(int position) {
        // The code in the message body alone chooses the row type. Codes 5001 and 5002 inflate
        // layouts without a parent, and any other code returns null.
        RpCircleMessageEntity entity = ((RpCircleMessageEntity) entities.get(position));
        int code = ((ResultMessageBody) entity.getMessageBody()).getCode();
        switch (code) {
            case 5001: {
                View view = LayoutInflater.from(context).inflate(R.layout.rp_circle_notification_item, null);
                return new AcceptViewHolder(view);
            }
            case 5002: {
                View view = LayoutInflater.from(context).inflate(R.layout.rp_circle_notification_reject_item, null);
                return new RejectViewHolder(view);
            }
            case 5003: {
                // The image row is a bare ImageView, sized to full width and to the
                // rp_circle_list_height dimension, so no layout is inflated.
                int height = (int) context.getResources().getDimension(R.dimen.rp_circle_list_height);
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height));
                return new ImageViewHolder(imageView);
            }
            default:
                return null;
        }
    }

    @Override
    public boolean isHolderValid(int position, ViewHolder viewHolder) {
        // Returns true only when the holder's class is the one createHolder builds for this row's
        // code; codes outside 5001–5003 always give false.
        RpCircleMessageEntity entity = ((RpCircleMessageEntity) entities.get(position));
        int code = ((ResultMessageBody) entity.getMessageBody()).getCode();
        switch (code) {
            case 5001: {
                if (viewHolder instanceof AcceptViewHolder) {
                    return true;
                }
                break;
            }
            case 5002: {
                if (viewHolder instanceof RejectViewHolder) {
                    return true;
                }
                break;
            }
            case 5003: {
                if (viewHolder instanceof ImageViewHolder) {
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public void updateHolder(int position, ViewHolder viewHolder) {
        RpCircleMessageEntity entity = ((RpCircleMessageEntity) entities.get(position));
        ResultMessageBody resultMessageBody = (ResultMessageBody) (entity.getMessageBody());
        int code = resultMessageBody.getCode();
        String content = resultMessageBody.getContent();
        // The body content is parsed once for all row types. On a JSONException json stays null,
        // and the accept and reject binders then leave their text views unchanged.
        JSONObject json = null;
        try {
            json = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        switch (code) {
            case 5001: {
                bindAcceptViewHolder((AcceptViewHolder) viewHolder, entity, json, code);
                break;
            }
            case 5002: {
                bindRejectViewHolder((RejectViewHolder) viewHolder, entity, json, code);
                break;
            }
            case 5003: {
                // For image rows a failed parse is replaced by an empty object, so the lookups
                // fall back to their defaults and open_type becomes 0, which sends taps down the
                // VIEW intent path.
                if (json == null) {
                    json = new JSONObject();
                }
                String pic_url = json.optString("pic_url");
                String jump_url = json.optString("jump_url");
                int open_type = json.optInt("open_type");

                ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
                ImageLoader.getInstance().displayImage(pic_url, imageViewHolder.imageView, imageOptions);
                // A new listener is attached on each bind, so a recycled image row opens the URL
                // of its current entity.
                imageViewHolder.imageView.setOnClickListener(new OpenLinkClickListener(this, open_type, jump_url));
                break;
            }
        }
    }

    private void bindAcceptViewHolder(AcceptViewHolder acceptViewHolder, RpCircleMessageEntity entity,
                                      JSONObject json, int code) {
        UserEntity fromUser = entity.getFromUser();
        RoleEntity fromRole = fromUser.getRole();

        // The avatar URL is the role avatar with the "!thumb90" suffix appended, loaded without
        // the adapter's image options.
        ImageLoader.getInstance().displayImage(fromRole.getRoleAvatar() + "!thumb90", acceptViewHolder.avatarView);
        if (json != null) {
            String circle_name = json.optString("circle_name");
            String text = json.optString("text");
            acceptViewHolder.nameView.setText(fromRole.getRoleName());
            acceptViewHolder.tipsView.setText(String.format(context.getString(R.string.rp_circle_notification_add_circle_tips), circle_name));
            acceptViewHolder.verifyView.setText(text);
        }

        // The entity's circle id becomes the id that the accept and reject listeners and
        // pendingEntities use.
        updateAcceptState(entity.getFlags(), acceptViewHolder, entity.getCircleId(), fromRole, fromUser, entity, code);
    }

    /**
     * Builds and shows the reject-reason dialog for one entity. The negative button only dismisses
     * it; choosing a reason hands the id, role and user to RejectReasonListener, which reports the
     * reject.
     */
    final void showRejectDialog(final long entityId, final RoleEntity fromRole, final UserEntity fromUser) {
        final RejectReasonOptionsDialog rejectDialog = new RejectReasonOptionsDialog(context, R.style.common_dialog);
        rejectDialog.setTitle(R.string.rp_circle_reject_dialog_title);
        rejectDialog.setNegativeText(R.string.cancel);
        rejectDialog.setNegativeListener(new DismissDialogClickListener(this, rejectDialog));
        rejectDialog.setPositiveText(R.string.rp_circle_reject_dialog_send_text);
        rejectDialog.setOnReasonSelectedListener(new RejectReasonListener(this, rejectDialog, entityId, fromRole, fromUser));
        rejectDialog.show();
    }

    private void bindRejectViewHolder(RejectViewHolder rejectViewHolder, RpCircleMessageEntity entity,
                                      JSONObject json, int code) {
        UserEntity fromUser = entity.getFromUser();
        RoleEntity fromRole = fromUser.getRole();

        if (json != null) {
            String circle_name = json.optString("circle_name");
            String text = json.optString("text");
            String format = String.format(context.getString(R.string.rp_circle_notification_reject_item_tips), circle_name);
            rejectViewHolder.nameView.setText(format);
            // Colors from character 3 to the end of the formatted text; with a 12-character
            // string, characters 3 through 11 get the tips color.
            setSpanColor(3, format.length(),
                    context.getResources().getColor(R.color.rp_circle_notification_add_tips_text_color), rejectViewHolder.nameView);
            rejectViewHolder.tipsView.setText(context.getString(R.string.rp_circle_notification_reject_reason));
            rejectViewHolder.reasonView.setText(text);
        }

        String avatar = fromRole.getRoleAvatar() + "!thumb90";
        ImageLoader.getInstance().displayImage(avatar, rejectViewHolder.avatarView);
        // The whole row forwards to the invite listener, and the message code, not the list index,
        // is passed as the position.
        rejectViewHolder.getItemView().setOnClickListener(new AvatarClickListener3(this, fromUser, fromRole, code));
    }

    /**
     * Rebuilds the TextView's current text as a Spannable, adds a foreground color span over
     * [start, end) and sets it back, so it must run after the plain text is set.
     */
    private void setSpanColor(int start, int end, int color, TextView textView) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(textView.getText());
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    private void updateAcceptState(int flags, AcceptViewHolder holder,
                                   long entityId, RoleEntity fromRole, final UserEntity fromUser, final RpCircleMessageEntity entity, int code) {
        // The flags value selects the button state. 0 shows both buttons ready for a decision;
        // 2001 and 2002 show only the accept button, greyed, with a fixed string and no click
        // listener. Any other value leaves the buttons as the recycled row had them.
        switch (flags) {
            case 0: {
                holder.acceptButton.setVisibility(View.VISIBLE);
                holder.rejectButton.setVisibility(View.VISIBLE);
                Resources res = context.getResources();
                holder.acceptButton.setText(context.getString(R.string.rp_circle_notification_item_accept));
                holder.acceptButton.setTextColor(res.getColor(R.color.white));
                holder.rejectButton.setText(context.getString(R.string.rp_circle_notification_item_reject));
                holder.rejectButton.setTextColor(res.getColor(R.color.white));

                holder.acceptButton.setBackgroundResource(R.drawable.rp_circle_green_radius_btn_bg);
                ThemeUtils.setThemeDefaultBackground(holder.rejectButton);

                holder.acceptButton.setOnClickListener(new AcceptClickListener(this, entityId, entity, fromUser));
                // The reject button gets a listener only while a reject listener is registered at
                // bind time.
                if (rejectListener != null)
                    holder.rejectButton.setOnClickListener(new RejectClickListener(this, entityId, entity, fromRole, fromUser));
                break;
            }
            case 2001: {
                holder.acceptButton.setVisibility(View.VISIBLE);
                holder.rejectButton.setVisibility(View.GONE);
                holder.acceptButton.setText(context.getString(R.string.rp_circle_notification_item_accepted));
                holder.acceptButton.setBackgroundResource(R.drawable.rp_circle_grey_radius_btn_bg);
                holder.acceptButton.setOnClickListener(null);
                holder.rejectButton.setOnClickListener(null);
                break;
            }
            case 2002: {
                holder.acceptButton.setVisibility(View.VISIBLE);
                holder.rejectButton.setVisibility(View.GONE);
                holder.acceptButton.setText(context.getString(R.string.rp_circle_notification_item_rejected));
                holder.acceptButton.setBackgroundResource(R.drawable.rp_circle_grey_radius_btn_bg);
                holder.acceptButton.setOnClickListener(null);
                holder.rejectButton.setOnClickListener(null);
                break;
            }
        }
        // Set for every flags value, so tapping anywhere on an accept row forwards the sender to
        // the invite listener.
        holder.getItemView().setOnClickListener(new NotificationItemClickListener(this, fromUser, fromRole, code));
    }

    /**
     * Keeps the caller's list itself, not a copy, so addEntities and addEntity then modify that
     * list.
     */
    public void setEntities(List<MessageEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    public void addEntities(List<MessageEntity> entity) {
        // Only this method creates a list; addEntity needs one to exist already.
        if (entities == null)
            entities = new ArrayList<>();
        entities.addAll(entity);
        notifyDataSetChanged();
    }

    public void addEntity(MessageEntity entity) {
        // Inserts at the front, so the newest entity shows at the top while getLastId still reads
        // the last element.
        entities.add(0, entity);
        notifyDataSetChanged();
    }

    public void updateEntityState(long entityId, int state) {
        // Only an id parked by an accept or reject tap has any effect; an unknown id skips
        // straight to the redraw.
        RpCircleMessageEntity rpCircleMessageEntity = pendingEntities.get(entityId);
        if (rpCircleMessageEntity != null) {
            rpCircleMessageEntity.setFlags(state);

            // The parked entity is the list element captured at bind time. Matching by db id also
            // updates the element with the same db id if setEntities has since swapped in new
            // objects. Entries with a null db id on either side are skipped.
            if (entities != null) {
                for (int idx = 0; idx < entities.size(); idx++) {
                    RpCircleMessageEntity cachedEntity = (RpCircleMessageEntity) entities.get(idx);
                    Long cachedDbId = cachedEntity.getDbId();
                    Long pendingDbId = rpCircleMessageEntity.getDbId();
                    if (cachedDbId == null || pendingDbId == null)
                        continue;

                    if (cachedDbId.longValue() == pendingDbId.longValue()) {
                        cachedEntity.setFlags(state);
                        break;
                    }
                }
            }

            // Removing the entry means a second call with the same id only redraws; the entity
            // with its new flags is then saved through RpCircleMessageManager.
            pendingEntities.remove(entityId);
            RpCircleMessageManager.getInstance().updateMessage(rpCircleMessageEntity);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the server time of the last list element, or 0 when the list is null or empty.
     */
    public long getLastId() {
        long lastId = 0;
        if (entities != null && entities.size() > 0) {
            int size = entities.size();
            MessageEntity entity = entities.get(size - 1);
            lastId = entity.getServerTime();
        }
        return lastId;
    }

    public void setOnInviteListener(OnInviteListener listener) {
        inviteListener = listener;
    }

    public void setOnRejectListener(OnRejectListener listener) {
        rejectListener = listener;
    }

    public void setOnAcceptListener(OnAcceptListener listener) {
        acceptListener = listener;
    }

    public static interface OnInviteListener {
        void invite(UserEntity user, int position);
    }

    /**
     * Called once a reject reason is chosen, with the circle id, the sender's role id and peer id,
     * and the chosen reason.
     */
    public static interface OnRejectListener {
        void reject(long clientId, int roleId, long peerId, String reason);
    }

    /**
     * Called on an accept tap with the circle id and the sender; the entity is already parked
     * under that id.
     */
    public static interface OnAcceptListener {
        void accept(long id, UserEntity userEntity);
    }

    /**
     * Holder for 5001 rows; the avatar, name, tips and verify views and both state buttons are
     * looked up once from the inflated layout.
     */
    public class AcceptViewHolder extends ViewHolder {
        protected TextView verifyView;
        protected RoundImageView avatarView;
        protected TextView nameView;
        protected TextView tipsView;
        protected Button rejectButton;
        protected Button acceptButton;

        public AcceptViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            avatarView = (RoundImageView) itemView.findViewById(R.id.rp_circle_notification_avatar_iv);
            nameView = (TextView) itemView.findViewById(R.id.rp_circle_notification_name_tv);
            tipsView = (TextView) itemView.findViewById(R.id.rp_circle_notification_add_tips_tv);
            verifyView = (TextView) itemView.findViewById(R.id.rp_circle_notification_verify_tv);
            acceptButton = (Button) itemView.findViewById(R.id.rp_circle_notification_accept_state_btn);
            rejectButton = (Button) itemView.findViewById(R.id.rp_circle_notification_reject_state_btn);
        }
    }

    public class RejectViewHolder extends ViewHolder {
        protected RoundImageView avatarView;
        protected TextView nameView;
        protected TextView tipsView;
        protected TextView reasonView;

        public RejectViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            avatarView = (RoundImageView) itemView.findViewById(R.id.rp_circle_notification_reject_avatar_iv);
            nameView = (TextView) itemView.findViewById(R.id.rp_circle_notification_reject_name_tv);
            tipsView = (TextView) itemView.findViewById(R.id.rp_circle_notification_reject_tips_tv);
            reasonView = (TextView) itemView.findViewById(R.id.rp_circle_notification_reject_reason_tv);
        }
    }

    public class ImageViewHolder extends ViewHolder {
        protected ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }
}
