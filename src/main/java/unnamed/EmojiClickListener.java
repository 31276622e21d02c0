/*
 * Click callbacks for emoji items: one for a plain view click, and one that carries the tapped
 * Emojicon.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.emoticon.emoji.model.Emojicon;

public interface EmojiClickListener {
     void onItemClick(View clickView);
     void onEmojiClick(View clickView, Emojicon item);
}
