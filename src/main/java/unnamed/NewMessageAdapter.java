/*
 * Base RecyclerView adapter for the new-message list. It maps each item's moment type to a view
 * type, creates a holder through one of four abstract factories, and binds the parts every row
 * shares before handing the moment preview to a type-specific bind hook. Shared binding resolves
 * the sender against FriendManager for the display name and shows comment text or a like icon by
 * message type. It also loads the avatar through ImageLoader and formats the created time.
 * Subclasses supply layouts and holders, which must extend BaseViewHolder so the casts during
 * binding succeed.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public  abstract class NewMessageAdapter extends RecyclerView.Adapter {
    protected Context context;
    protected List<MomentMsgEntity> items;
    protected OnItemClickListener itemClickListener;
    protected int halfScreenWidth;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createViewHolderByType, which returns
        // only BaseViewHolder subclasses.
        bindMessage((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderByType(parent, viewType);
    }

    /**
     * Replaces any earlier listener. Rows read the field at click time, so rows already bound pick
     * up the new one.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, MomentMsgEntity entity);
    }

    /**
     * Looks up the views shared by every row layout once per holder. Each subclass layout must
     * contain these ids, or the fields stay null and binding fails.
     */
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public RoundImageView avatarView;
        public TextView nameText;
        public ImageView likeIcon;
        public TextView contentText;
        public TextView timeText;

        public BaseViewHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageView) itemView.findViewById(R.id.my_circles_new_message_avatar_iv);
            nameText = (TextView) itemView.findViewById(R.id.my_circles_new_message_name_tv);
            likeIcon = (ImageView) itemView.findViewById(R.id.my_circles_new_message_like_iv);
            contentText = (TextView) itemView.findViewById(R.id.my_circles_new_message_content_tv);
            timeText = (TextView) itemView.findViewById(R.id.my_circles_new_message_time_tv);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.my_circles_new_message_item_rl);
        }
    }

    public static abstract class UnknownViewHolder extends BaseViewHolder {
        public UnknownViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static abstract class TextViewHolder extends BaseViewHolder {
        public TextViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static abstract class DoodleViewHolder extends BaseViewHolder {
        public DoodleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static abstract class ImageViewHolder extends BaseViewHolder {
        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public NewMessageAdapter(Context context, List<MomentMsgEntity> items) {
        // Stable ids are off, since getMomentId is shared by messages on the same moment.
        setHasStableIds(false);
        this.context = context;
        this.items = items;
        // Integer division, so a 1081 px wide screen gives 540.
        halfScreenWidth = ScreenUtils.getScreenWidth(context) / 2;
    }

    public MomentMsgEntity getItem(int i) {
        return items.get(i);
    }

    public int getItemViewType(int position) {
        // The view type is the moment type's numeric value, and createViewHolderByType and
        // bindMessage both switch on the same numbers.
        return items.get(position).getMomentType().getValue();
    }

    public long getItemId(int position) {
        // Used only for ids, since stable ids are off.
        return items.get(position).getMomentId();
    }

    public int getItemCount() {
        return items.size();
    }

    public BaseViewHolder createViewHolderByType(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // 1 gives a text holder, 2 a doodle holder and 4 an image holder. Every other value, for
        // example 3 or 0, falls to the unknown holder.
        switch (viewType) {
            case 1:
                holder = createTextHolder(inflater, parent);
                break;
            case 2:
                holder = createDoodleHolder(inflater, parent);
                break;
            case 4:
                holder = createImageHolder(inflater, parent);
                break;
            default:
                holder = createUnknownHolder(inflater, parent);
                break;
        }
        return holder;
    }

    public void bindMessage(BaseViewHolder holder, int position) {
        final MomentMsgEntity entity = getItem(position);
        // A fresh listener is attached on every bind so the captured position and entity match
        // what this holder currently shows.
        holder.itemView
                .setOnClickListener(new HolderClickListener(this,
                        holder, position, entity));

        final UserEntity user = entity.getFromUser();

        final MomentMsgType type = entity.getMomentMsgType();
        final FriendManager friendManager = FriendManager.getInstance();

        // A cached friend record takes precedence over the user copy carried in the message,
        // falling back to that copy when the peer is not a known friend.
        UserEntity friend = friendManager.getUser(user.getPeerId());
        if (friend == null) friend = user;

        // Name priority is remark, then nickname, then main name, each used only when the one
        // before is null or empty.
        final String remark = friend.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            holder.nameText.setText(remark);
        } else {
            String nickName = friend.getNickName();

            if (TextUtils.isEmpty(nickName)) {
                holder.nameText.setText(friend.getMainName());
            } else {
                holder.nameText.setText(nickName);
            }
        }

        // set content
        if (type == MomentMsgType.COMMENT) {
            // A deleted comment (flag 1) shows a fixed placeholder string instead of its text.
            if (entity.getIsMsgDeleted() == 1) {  // 评论被删除
                holder.contentText.setText(R.string.mycircle_newmessage_comment_deleted);
            } else if (entity.getMomentMsgBody() instanceof TextMessage) {
                String text = MomentEntityConverter.extractText((TextMessage) entity.getMomentMsgBody());
                holder.contentText.setText(text);
            }
            // Comments show text and hide the like icon; INVISIBLE rather than GONE keeps the row
            // layout the same size.
            holder.contentText.setVisibility(View.VISIBLE);
            holder.likeIcon.setVisibility(View.INVISIBLE);
        } else if (type == MomentMsgType.LIKE) {
            holder.likeIcon.setVisibility(View.VISIBLE);
            // The text is blanked as well as hidden, so a recycled holder does not keep the
            // previous row's comment.
            holder.contentText.setText("");
            holder.contentText.setVisibility(View.INVISIBLE);
        } else {
            // Any other message type hides both the comment text and the like icon.
            holder.contentText.setVisibility(View.INVISIBLE);
            holder.likeIcon.setVisibility(View.INVISIBLE);
        }

        final ImageLoader imageLoader = ImageLoader.getInstance();
        final String url = PeerNames.getUserAvatar(friend);

        // The avatar view's tag records the URL it was last bound to.
        final String bindUrl = (String) holder.avatarView.getTag();

        // When the URL differs from the tagged one, the placeholder is shown first so a recycled
        // row never flashes the previous person's avatar while the new one loads.
        if (bindUrl == null || !bindUrl.equals(url)) {
            holder.avatarView.setImageResource(R.drawable.default_avatar);
            holder.avatarView.setTag(url);
        }

        // An empty or null URL keeps the default avatar and skips ImageLoader.
        if (TextUtils.isEmpty(url)) {
            holder.avatarView.setImageResource(R.drawable.default_avatar);
        } else {
            imageLoader.displayImage(url, holder.avatarView);
        }
        String timeText = TimeUtils.formatRelativeTime(entity.getCreated());
        holder.timeText.setText(timeText);

        // The holder's own view type is used here, which for a holder created by
        // createViewHolderByType equals getItemViewType(position), so the cast inside each bind
        // hook matches the holder's class.
        switch (holder.getItemViewType()) {
            case 1:
                bindTextItem(holder, position);
                break;
            case 2:
                bindDoodleItem(holder, position);
                break;
            case 4:
                bindImageItem(holder, position);
                break;
            default:
                bindUnknownItem(holder, position);
                break;
        }
    }

    /**
     * The create hooks each inflate one layout and return the matching holder subclass.
     */
    public abstract BaseViewHolder createUnknownHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract BaseViewHolder createTextHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract BaseViewHolder createDoodleHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract BaseViewHolder createImageHolder(LayoutInflater inflater, ViewGroup parent);

    /**
     * The bind hooks run after shared binding and draw only the moment preview part of the row.
     */
    public abstract void bindUnknownItem(BaseViewHolder holder, int position);

    public abstract void bindTextItem(BaseViewHolder holder, int position);

    public abstract void bindDoodleItem(BaseViewHolder holder, int position);

    public abstract void bindImageItem(BaseViewHolder holder, int position);

}
