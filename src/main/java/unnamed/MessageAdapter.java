/*
 * RecyclerView adapter for the chat list that also serves as its MessageListView. Each
 * ChatMessage's getViewType() picks a holder class in buildViewHolder and, in bindItem, a renderer
 * that binds the message and its sender; paired send and receive types share one renderer class.
 * The item list is held by reference, and the add and remove methods both change it and send the
 * matching RecyclerView notification. release() drops the list, listeners and context, after which
 * getItemCount reports 0.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.renvozo.shanliao.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter implements MessageListView {
    /**
     * Shared, not copied: the constructor and insertItems on a null list adopt the caller's list,
     * so outside changes show up here without any notification. Null counts as empty in
     * getItemCount.
     */
    private List<ChatMessage> items;
    private ItemIdListener itemListener;
    private ItemStatusListener statusListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Handed to each renderer bindItem creates; only renderers made after a change see the new
     * value.
     */
    private boolean selectable;

    public MessageAdapter(Context context, List<ChatMessage> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * The typed overload carries the work; the RecyclerView callback below casts and forwards to
     * it, as the other typed and untyped pairs here do.
     */
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        this.bindItem(holder, position);
    }

    /**
     * Every holder buildViewHolder makes is a BaseViewHolder, so the cast holds for holders this
     * adapter created.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.onBindViewHolder((BaseViewHolder)holder, position);
    }

    /**
     * The view type comes straight from the message, so buildViewHolder and bindItem must cover
     * every value a message can return; any other value falls to their default branches.
     */
    public int getItemViewType(int position) {
        return this.items.get(position).getViewType();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return this.buildViewHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.newViewHolder(parent, viewType);
    }

    public void recycleViewHolder(BaseViewHolder holder) {
        // Only runs RecyclerView's default recycling; nothing holder-specific is released here.
        super.onViewRecycled(holder);
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        this.recycleViewHolder((BaseViewHolder)holder);
    }

    /**
     * MessageListView's name for getItemCount; ChatBaseView.scrollListToBottom relies on it.
     */
    public int getCount() {
        return this.getItemCount();
    }

    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Maps view types to holder classes and layouts: -3, 4, 21 and 24 share the single-line notice
     * layout, -1 gets the loading row, 23 and 25 get their own layouts, and the other listed types
     * use the base send or base receive layout. Any unlisted type, such as 15, gets an
     * ImageViewHolder on the receive layout.
     */
    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch(viewType) {
            case -3:
            case 4:
            case 21:
            case 24:
                holder = new NoticeViewHolder(this.inflater.inflate(R.layout.chat_viewholder_single_line_notice, parent, false));
                break;
            case -1:
                holder = new LoadingViewHolder(this.inflater.inflate(R.layout.chat_viewholder_loading, parent, false));
                break;
            case 0:
                holder = new EffectViewHolder(this.inflater.inflate(R.layout.chat_viewholder_base_recv, parent, false));
                break;
            case 1:
                holder = new EffectMessageHolder(this.inflater.inflate(R.layout.chat_viewholder_base_send, parent, false));
                break;
            case 2:
                holder = new ImageViewHolder3(this.inflater.inflate(R.layout.chat_viewholder_base_send, parent, false));
                break;
            case 3:
                holder = new ImageViewHolder2(this.inflater.inflate(R.layout.chat_viewholder_base_recv, parent, false));
                break;
            case 5:
                holder = new AudioMessageHolder(this.inflater.inflate(R.layout.chat_viewholder_base_send, parent, false));
                break;
            case 6:
                holder = new AudioViewHolder(this.inflater.inflate(R.layout.chat_viewholder_base_recv, parent, false));
                break;
            case 7:
                holder = new VideoViewHolder(this.inflater.inflate(R.layout.chat_viewholder_base_send, parent, false));
                break;
            case 8:
                holder = new ImageMessageHolder(this.inflater.inflate(R.layout.chat_viewholder_base_recv, parent, false));
                break;
            case 9:
                holder = new GifViewHolder(this.inflater.inflate(R.layout.chat_viewholder_base_recv, parent, false));
                break;
            case 10:
                holder = new GifImageViewHolder(this.inflater.inflate(R.layout.chat_viewholder_base_send, parent, false));
                break;
            case 11:
                holder = new DoodleMessageHolder(this.inflater.inflate(R.layout.chat_viewholder_base_send, parent, false));
                break;
            case 12:
                holder = new DoodleViewHolder(this.inflater.inflate(R.layout.chat_viewholder_base_recv, parent, false));
                break;
            case 13:
                holder = new TextViewHolder3(this.inflater.inflate(R.layout.chat_viewholder_base_send, parent, false));
                break;
            case 14:
                holder = new TextViewHolder2(this.inflater.inflate(R.layout.chat_viewholder_base_recv, parent, false));
                break;
            case 23:
                holder = new CpNoticeViewHolder(this.inflater.inflate(R.layout.chat_viewholder_cp_notice, parent, false));
                break;
            case 25:
                holder = new CircleScriptViewHolder(this.inflater.inflate(R.layout.chat_viewholder_circle_script, parent, false));
                break;
            case 26:
                holder = new TextViewHolder(this.inflater.inflate(R.layout.chat_viewholder_base_recv, parent, false));
                break;
            default:
                holder = new ImageViewHolder(this.inflater.inflate(R.layout.chat_viewholder_base_recv, parent, false));
        }

        return (BaseViewHolder)holder;
    }

    /**
     * Binds one row: reports the message id to the item listener, reuses the holder's renderer or
     * creates one for the type, then binds the message with its sender and clears the renderer's
     * loading state.
     */
    public void bindItem(BaseViewHolder holder, int position) {
        ChatMessage message = items.get(position);
        int itemType = holder.getItemViewType();
        if (this.itemListener != null) {
            // Called on every bind, including rebinds during scrolling, so the listener sees an id
            // each time a row is bound, not only on clicks.
            this.itemListener.onItemIdClick(message.getMsgId());
        }

        if (holder.getItemViewType() != itemType) {
            // Reports both the holder's and the message's view type to StatsReporter and binds
            // nothing for this row.
            StatsReporter.reportItemTypeChanged(this.context.getApplicationContext(), holder.getItemViewType(), message.getViewType());
        } else {
            ChatMediaContract.View2 black = holder.getPresenter();
            // Paired cases share one renderer class even though buildViewHolder gives them
            // different holders; for example 7 and 8 both use VideoMessageHolder.
            switch(itemType) {
                case -3:
                case 4:
                case 21:
                case 24:
                    // A renderer already on the holder is kept as it is, so its selectable flag
                    // and status listener are the ones it was built with.
                    if (black == null) {
                        black = new SystemNoticeMessageView(holder, this.selectable, this.statusListener);
                    }
                    break;
                case -1:
                    if (black == null) {
                        black = new NoPopupMessageView(holder, this.selectable, this.statusListener);
                    }
                    break;
                case 0:
                case 1:
                    if (black == null) {
                        black = new TextCopyPresenter(holder, this.selectable, this.statusListener);
                    }
                    break;
                case 2:
                case 3:
                    if (black == null) {
                        black = new PictureMessageView(holder, this.selectable, this.statusListener);
                    }
                    break;
                case 5:
                case 6:
                    if (black == null) {
                        black = new AudioMessagePresenter(holder, this.selectable, this.statusListener);
                    }
                    break;
                case 7:
                case 8:
                    if (black == null) {
                        black = new VideoMessageHolder(holder, this.selectable, this.statusListener);
                    }
                    break;
                case 9:
                case 10:
                    if (black == null) {
                        black = new EmoticonMessageView(holder, this.selectable, this.statusListener);
                    }
                    break;
                case 11:
                case 12:
                    if (black == null) {
                        black = new DoodleMessagePresenter(holder, this.selectable, this.statusListener);
                    }
                    break;
                case 13:
                case 14:
                    if (black == null) {
                        black = new TextMessageView(holder, this.selectable, this.statusListener);
                    }
                    break;
                case 23:
                    if (black == null) {
                        black = new RelationMessagePresenter(holder, this.selectable, this.statusListener);
                    }
                    break;
                case 25:
                    if (black == null) {
                        black = new CircleJoinNoticeHolder(holder, this.selectable, this.statusListener);
                    }
                    break;
                case 26:
                    if (black == null) {
                        black = new RichTextMessagePresenter(holder, this.selectable, this.statusListener);
                    }
                    break;
                default:
                    if (black == null) {
                        black = new PopupMessageHolder(holder, this.selectable, this.statusListener);
                    }
            }

            ((ChatMediaContract.View2)black).bind(message, message.getSender());
            ((ChatMediaContract.View2)black).hideLoading();
        }
    }

    /**
     * Appends at the end. With no list yet, a synchronized LinkedList is made and filled without a
     * notification call; otherwise the old size is the first new position, e.g. 5 rows plus 3 new
     * report an insert of 3 at position 5.
     */
    public void appendItems(List<ChatMessage> items) {
        if (this.items == null) {
            this.items = Collections.synchronizedList(new LinkedList<ChatMessage>());
            this.items.addAll(items);
        } else {
            int startSize = 0;
            startSize = this.items.size();
            this.items.addAll(items);
            // The new rows are reported as inserted after the old last row.
            this.notifyItemRangeInserted(startSize, items.size());
        }
    }

    /**
     * With no list, the given list itself becomes the adapter's list and the whole list is
     * refreshed; an insert at 0 also refreshes everything. For example 4 rows at position 2 report
     * an insert of 4 at 2, and a position past the current size makes addAll throw
     * IndexOutOfBoundsException.
     */
    public void insertItems(List<ChatMessage> items, int position) {
        if (this.items == null) {
            this.items = items;
            this.notifyDataSetChanged();
        } else {
            this.items.addAll(position, items);
            if (position == 0) {
                this.notifyDataSetChanged();
            } else {
                // Inserting elsewhere reports only the inserted range.
                this.notifyItemRangeInserted(position, items.size());
            }

        }
    }

    /**
     * Searches from the end using equals, so with duplicates the last equal entry is removed; if
     * nothing matches, the loop stops with index at -1 and the list is left unchanged.
     */
    public void removeItem(ChatMessage item) {
        if (this.items != null) {
            int index;
            for(index = this.items.size() - 1; index >= 0; --index) {
                if (this.items.get(index).equals(item)) {
                    break;
                }
            }

            if (index != -1) {
                this.removeAt(index);
            }

        }
    }

    /**
     * Removes one row and notifies just that position; a null or empty list is skipped, but a
     * position outside the list makes List.remove throw IndexOutOfBoundsException.
     */
    public void removeAt(int position) {
        if (this.items != null && this.items.size() > 0) {
            this.items.remove(position);
            this.notifyItemRemoved(position);
        }

    }

    public void notifyRange(int start, int end) {
        // Equal bounds, such as (4, 4), refresh only that one row.
        if (start == end) {
            this.notifyItemChanged(start);
        } else {
            this.notifyItemRangeChanged(start, end);
        }

    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it must notify the
     * adapter itself; null when no list is held.
     */
    public List<ChatMessage> getItems() {
        return this.items;
    }

    /**
     * Clearing before dropping also empties the list for anyone else holding the same reference,
     * such as the caller that supplied it; after this a later appendItems or insertItems starts a
     * fresh list.
     */
    public void release() {
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }

        this.itemListener = null;
        this.statusListener = null;
        this.context = null;
    }

    public void setItemListener(ItemIdListener listener) {
        this.itemListener = listener;
    }

    public void setStatusListener(ItemStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * Placeholder message whose view type -1 selects the loading row in buildViewHolder and
     * NoPopupMessageView in bindItem. Each getter returns a fixed value: ids and times 0, local id
     * -1, no sender, self true, single-chat mode, and the setters ignore their input.
     */
    public static final class EmptyMessage implements ChatMessage {
        public EmptyMessage() {
        }

        public int getViewType() {
            return -1;
        }

        public boolean isSelf() {
            return true;
        }

        public SpeakerInfo getSender() {
            // A null sender means bind receives null as the sender for this row.
            return null;
        }

        public void setSender(SpeakerInfo sender) {
        }

        public long getCreatedTime() {
            return 0L;
        }

        public long getSenderId() {
            return 0L;
        }

        public void setServerTime(long time) {
        }

        public long getServerTime() {
            return 0L;
        }

        public long getLocalMsgId() {
            return -1L;
        }

        /**
         * A msgId of 0 is what the item listener receives whenever this row is bound.
         */
        public long getMsgId() {
            return 0L;
        }

        public boolean isDeleted() {
            return false;
        }

        public void setSelf(boolean flag) {
        }

        public long getLocalTime() {
            return 0L;
        }

        public int getStatus() {
            return 0;
        }

        public int getFlags() {
            return 0;
        }

        public long getBulkId() {
            return 0L;
        }

        public ChatMode getChatMode() {
            return ChatMode.SINGLE_CHAT;
        }

        public Long getDbId() {
            return 0L;
        }

        public void setFlags(int flag) {
        }

        public boolean isRecalled() {
            return false;
        }

        public int getExtraA() {
            return 0;
        }

        public int getExtraB() {
            return 0;
        }

        public void setExtraB(int type) {
        }
    }
}
