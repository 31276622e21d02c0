/*
 * Static helpers that edit an EditText for the emoticon keyboard. One inserts an emoji string at
 * the cursor, and the other deletes backward by sending the editor a synthetic delete key press.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.EditText;

import com.renvozo.shanliao.app.input.emoticon.emoji.model.Emojicon;

/**
 * EmojiconEditor 里存了一些与表情处理相关的静态方法.
 */
public class EmojiconEditor {
    /**
     * 向 EditText 中插入代表一个表情的字符串, 插入的位置是当前光标的位置.
     */
    public static void insertEmojicon(EditText editor, Emojicon emojicon) {
        if (editor == null || emojicon == null) {
            return;
        }

        int start = editor.getSelectionStart();
        int end = editor.getSelectionEnd();
        // A negative selection start means there is no cursor, so the emoji is appended at the
        // end. Otherwise min and max order the bounds: a selection from 5 to 2 is replaced as 2 to
        // 5.
        if (start < 0) {
            editor.append(emojicon.getEmoji());
        } else {
            editor.getText().replace(Math.min(start, end),
                    Math.max(start, end), emojicon.getEmoji(), 0,
                    emojicon.getEmoji().length());
        }
    }

    /**
     * 通过文本删除方式删除一个表情
     */
    public static void deleteBackward(EditText editor) {
        // Action 0 is a key-down for KEYCODE_DEL, flagged as coming from the soft keyboard, so the
        // editor handles it like a backspace.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editor.dispatchKeyEvent(event);
    }
}
