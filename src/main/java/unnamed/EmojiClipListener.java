/*
 * Clipboard listener that runs whenever the primary clip changes. It looks at the last character
 * of the first item's text and, if EmojiconEditText reports that character as strippable, replaces
 * the clip with the text minus that one character. For example, "ab" becomes "a", and a single
 * character becomes "".
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.selravik.effects.emoticon.emoji.EmojiconEditText;

public class EmojiClipListener implements ClipboardManager.OnPrimaryClipChangedListener {
	final EmojiconEditText editText;
	
	public EmojiClipListener(EmojiconEditText view) {
		editText = view;
	}

	@Override
	public void onPrimaryClipChanged() {
		ClipData clip = EmojiconEditText.getClipboard(editText).getPrimaryClip();

		if (clip != null) {
			ClipData.Item item = clip.getItemAt(0);

			if (item != null) {
				CharSequence clipText = item.getText();

				if (clipText != null) {
					String clipString = clipText.toString();

					if (EmojiconEditText.isStrippableCharAt(clipString, clipString.length() - 1)) {
						ClipData newClip = ClipData.newPlainText("simple text",
								clipString.length() > 1 ? clipString.substring(0,
										clipString.length() - 1) : "");
						// Detaches itself before setPrimaryClip and reattaches afterward, so its
						// own change does not call it again and strip a further character.
						EmojiconEditText.getClipboard(editText).removePrimaryClipChangedListener(this);
						
						EmojiconEditText.getClipboard(editText).setPrimaryClip(newClip);
						EmojiconEditText.getClipboard(editText).addPrimaryClipChangedListener(this);
					}
				}
			}
		}
	}
}
