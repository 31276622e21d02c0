/*
 * Keeps feedback content within 300 bytes. Each change refreshes the send button, and when the
 * text is over the limit and the change added characters, the added part is removed again and a
 * limit toast is shown.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.feedback.FeedBackActivity;

/**
 * 反馈内容输入过滤文本
 */

public class FeedBackContentLimitWatcher implements TextWatcher {


    final FeedBackActivity activity;

    public FeedBackContentLimitWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        FeedBackActivity.updateSendButtonFor(activity);
        String temp = s.toString();
        // The limit counts bytes in the default charset (UTF-8 on Android), not chars, so 100 CJK
        // chars of 3 bytes each already reach 300.
        int lenByte = temp.getBytes().length;
        int lenChar = temp.length();
        if (lenByte > 300) {
            Editable editable = FeedBackActivity.getContentEdit(activity).getText();
            // Only growth is undone: before == 0 is a pure insert and count > before is a replace
            // that added text, so edits that shrink over-limit text pass.
            if (before == 0 || before > 0 && count > before) {
                if (count == 1) {
                    EmojiconEditor.deleteBackward(FeedBackActivity.getContentEdit(activity));
                } else {
                    /*
                     * 一次插入多个字符（如粘贴）时，去掉新插入的部分
                     */
                    if (start == lenChar - count) {
                        // Inserted text sits at the end, e.g. "abc" plus a pasted "xyz": start 3,
                        // count 3, lenChar 6, so "abc" is kept and the cursor goes back to 3.
                        String subs = temp.substring(0, start);
                        FeedBackActivity.getContentEdit(activity).setText(subs);
                        if (editable != null && editable.length() > 0) {
                            FeedBackActivity.getContentEdit(activity).setSelection(start);
                        }
                    } else if (start == 0) {
                        String subs = temp.substring(count, lenChar);
                        FeedBackActivity.getContentEdit(activity).setText(subs);
                        if (editable != null && editable.length() > 0) {
                            FeedBackActivity.getContentEdit(activity).setSelection(start);
                        }
                    } else {
                        // A middle insert joins the text before start with the text after start +
                        // count. Each setText re-enters this watcher as a replace with count <
                        // before, so it does not trim again.
                        String substart = temp.substring(0, start);
                        String subend = temp.substring(start + count, lenChar);
                        FeedBackActivity.getContentEdit(activity).setText(substart + subend);
                        if (editable != null && editable.length() > 0) {
                            FeedBackActivity.getContentEdit(activity).setSelection(start);
                        }
                    }
                }
                ToastUtils.showGrayToastRes(FeedBackActivity.getContext(activity), R.string.settings_feedback_content_limit);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
