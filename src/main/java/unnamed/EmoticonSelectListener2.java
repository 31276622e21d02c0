/*
 * Receives picks from the emoticon panel and applies emoji choices to the comment input. Only
 * event type 3 with an EmotionItem of type "emoji" has any effect. An icon of -1 deletes backward,
 * and any other emoji is inserted.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.input.emoticon.emoji.model.Emojicon;

class EmoticonSelectListener2 implements EmotionSelectCallback {
    final CircleDetailView owner;

    EmoticonSelectListener2(CircleDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onEmoticonSelected(EmoticonEvent event) {
        int type = event.getType();
        Object data = event.getData();
        // Types 0, 1 and 2, and any other value except 3, fall through to break and are ignored.
        switch (type) {
            case 0:
            case 1:
            case 2:
            default:
                break;
            case 3:
                if (data instanceof EmotionItem && ((EmotionItem) data).getType().equals("emoji")) {
                    Emojicon emojicon = (Emojicon) data;
                    // An icon value of -1 is treated as the delete key. It removes backward, then
                    // enables send only if the trimmed text is non-empty; for example, "a "
                    // becomes "a" and stays enabled.
                    if (emojicon.getIcon() == -1) {
                        EmojiconEditor.deleteBackward(owner.inputEditText);
                        // The send button follows the new text after a delete.
                        owner.setSendEnabled(owner.inputEditText.getEditableText().toString().trim().length() > 0);
                    } else {
                        EmojiconEditor.insertEmojicon(owner.inputEditText, emojicon);
                    }
                }
        }
    }
}
