/*
 * Routes clicks on an emoji grid cell to the click listener that EmojiPager exposes through its
 * static getEmojiClickListener accessor. The item type of the cell decides whether the delete
 * callback or the emoji callback runs.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renvozo.shanliao.app.input.emoticon.emoji.model.Emojicon;
import com.renvozo.shanliao.app.input.emoticon.emoji.model.EmojiconDel;
import com.renvozo.shanliao.app.input.emoticon.emoji.widget.EmojiPager;

/**
 * EmojiPagerItemClickListener 会对表情包中表情的点击作出处理, 而如果是删除图标,
 * 则会触发删除事件.
 */
public class EmojiPagerItemClickListener implements AdapterView.OnItemClickListener {
    final EmojiPager pager;

    public EmojiPagerItemClickListener( EmojiPager presenter) {
        pager=presenter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are dropped while the pager has no listener. The accessor is read again for each
        // callback, so the listener used is the one current at click time.
        if (EmojiPager.getEmojiClickListener(pager) != null) {
            // The grid's adapter must hold Emojicon items, or this cast throws ClassCastException.
            Emojicon emoji = (Emojicon) parent.getItemAtPosition(position);
            // Delete cells raise onItemClick instead of inserting an emoji.
            if(emoji instanceof EmojiconDel){
                EmojiPager.getEmojiClickListener(pager).onItemClick(view);
            }else{
                EmojiPager.getEmojiClickListener(pager).onEmojiClick(view, emoji);
            }
        }
    }
}
