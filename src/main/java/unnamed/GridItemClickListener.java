/*
 * Sends taps in an emoji grid to the click listener held by an EmojiPager, and tells the delete
 * cell apart from ordinary emoji.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renvozo.effects.emoticon.emoji.model.EmojiconDel;
import com.renvozo.effects.emoticon.emoji.widget.EmojiPager;
import com.renvozo.shanliao.app.input.emoticon.emoji.model.Emojicon;

/**
 * Hands a click on an emoji cell of the effects EmojiPager to its listener; the delete cell
 * raises onItemClick instead.
 */
public class GridItemClickListener implements AdapterView.OnItemClickListener {
    final EmojiPager pager;

    public GridItemClickListener(EmojiPager pager) {
        this.pager = pager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is fetched on every click, so one set later is still used; when none is
        // set, the tap is ignored.
        EmojiClickListener listener = EmojiPager.getEmojiClickListener(pager);
        if (listener != null) {
            Emojicon emoji = (Emojicon) parent.getItemAtPosition(position);
            // Any item that is not an EmojiconDel goes to onEmojiClick together with the item
            // itself.
            if (emoji instanceof EmojiconDel) {
                listener.onItemClick(view);
            } else {
                listener.onEmojiClick(view, emoji);
            }
        }
    }
}
