/*
 * List-facing interface the chat screens use to change and refresh rows; MessageAdapter implements
 * it. ItemIdListener gets the message id of each bound row, and ItemStatusListener is handed to
 * each row renderer for clicks, long clicks, loading changes and loaded images.
 */
package unnamed;

import android.graphics.Bitmap;

import com.prirara.msg.message.entity.MessageEntity;

import java.util.List;

public interface MessageListView {
    int getCount();

    void notifyDataSetChanged();

    void removeAt(int position);

    void notifyRange(int start, int end);

    void removeItem(ChatMessage item);

    void appendItems(List<ChatMessage> items);

    void insertItems(List<ChatMessage> items, int position);

    void setSelectable(boolean selectable);

    /**
     * MessageAdapter returns its live list here, not a copy.
     */
    List<ChatMessage> getItems();

    void release();

    void setItemListener(MessageListView.ItemIdListener listener);

    void setStatusListener(MessageListView.ItemStatusListener listener);

    public interface ItemIdListener {
        void onItemIdClick(long msgId);
    }

    public interface ItemStatusListener {
        void onItemClick(ChatMessage message);

        void onLoadingChanged(boolean loading);

        void onMessageLongClick(MessageEntity message);

        void onItemLongClick(ChatMessage message);

        void onMessageClick(MessageEntity message);

        void onImageLoaded(Bitmap bitmap, MessageEntity message);
    }
}
