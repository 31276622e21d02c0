/*
 * Array adapter that shows Emojicon items in cells inflated from emojicon_item, with a ViewHolder
 * tag so recycled views are reused. Delete entries show the delete icon, and every other item
 * hides it and renders its emoji text at 28 dp.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.emoticon.emoji.model.Emojicon;
import com.renvozo.shanliao.app.input.emoticon.emoji.model.EmojiconDel;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.util.List;

public class EmojiconAdapter extends ArrayAdapter<Emojicon> {
	private Context context = null;
	
	public EmojiconAdapter(Context context, List<Emojicon> data) {
		super(context, R.layout.emojicon_item, data);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new views are inflated and tagged. Recycled views already carry their ViewHolder,
		// and the getTag cast below depends on that.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.emojicon_item, null);
			ViewHolder holder = new ViewHolder();
            holder.emojiconText = (EmojiconTextView) convertView.findViewById(R.id.emojicon_icon);
            holder.deleteIcon=(ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		}
		
		Emojicon emoji = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
        // A recycled cell may have shown the other kind of item, so both branches set the delete
        // icon's visibility. For delete cells the emoji text is left as the recycled view had it.
        if(emoji instanceof EmojiconDel){
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }else{
            holder.deleteIcon.setVisibility(View.GONE);
            holder.emojiconText.setEmojiconSize(ScreenUtils.dp2px(28.0F));
            // A null item clears the text instead of throwing.
            holder.emojiconText.setText(emoji != null ? emoji.getEmoji() : null);
        }
		return convertView;
	}
	
    static class ViewHolder {
        EmojiconTextView emojiconText;
        ImageView deleteIcon;
    }
}
