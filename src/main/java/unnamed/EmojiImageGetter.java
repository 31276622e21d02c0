/*
 * Html image getter that looks up a drawable by name in the app's package and bounds it at 1.25
 * times its intrinsic size, so 48x48 becomes 60x60.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.selravik.effects.emoticon.emoji.EmojiconTextView;

public class EmojiImageGetter implements Html.ImageGetter {
	final EmojiconTextView textView;
	
	public EmojiImageGetter(EmojiconTextView view) {
		textView = view;
	}

	@Override
	public Drawable getDrawable(String name) {
		int id = textView.getResources().getIdentifier(name, "drawable", textView.getContext().getPackageName());
		Drawable icon = textView.getResources().getDrawable(id);

		icon.setBounds(0, 0, (int) (icon.getIntrinsicWidth() * 1.25),
				(int) (icon.getIntrinsicHeight() * 1.25));
		
		return icon;
	}
}
