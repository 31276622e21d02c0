/*
 * Filters the contact field while it changes. It removes inserted text holding emoji, and removes
 * the inserted text again when the field holds CJK characters or whitespace. It cuts text over 40
 * chars to 40 after stripping those characters, and shows the delete icon only when the field is
 * not empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.renvozo.shanliao.app.settings.feedback.FeedBackActivity;

/**
 * 反馈联系方式输入过滤
 */

public class FeedBackTitleFilterWatcher implements TextWatcher {

    final FeedBackActivity activity;

    public FeedBackTitleFilterWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        // temp is the newly inserted text only; on a pure deletion count is 0 and temp is empty.
        String temp = str.substring(start, start + count);
        if (EmojiParser.containsEmoji(temp.toCharArray())) {
            // Emoji text is cut out of str, keeping both sides. At start 0 the first temp.length()
            // chars are dropped, e.g. count 2 on a 5-char text leaves its last 3 chars.
            if (start >= 1) {
                String end = "";
                if (start + count < str.length()) {
                    end = str.substring(start + count, str.length());
                }
                str = str.substring(0, start) + end;
            } else {
                if (str.length() != temp.length()) {
                    str = str.substring(temp.length());
                } else {
                    str = "";
                }
            }
            FeedBackActivity.getContactEdit(activity).setText(str);
            FeedBackActivity.getContactEdit(activity).setSelection(start);
        }

        // The match runs on all of str, so any existing CJK or whitespace removes every occurrence
        // of temp, not only this insert; an empty temp changes nothing.
        boolean result = StringUtils.containsMatch(str, "[\\u4e00-\\u9fa5\\s]+");
        if(result){
            String replaced = str.replace(temp,"");
            FeedBackActivity.getContactEdit(activity).setText(replaced);
            FeedBackActivity.getContactEdit(activity).setSelection(start);
        }

        //联系方式限制为40个字符
        if (str.length() > 40) {
            result = StringUtils.containsMatch(str, "[\\u4e00-\\u9fa5\\s]+");
            if (result){
                // Over 40 chars, only text that still matches is trimmed here: matching chars are
                // removed first, then the rest is cut to 40.
                str = StringUtils.removeMatches(str, "[\\u4e00-\\u9fa5\\s]+");
                if (str.length() > 40){
                    str =  str.substring(0, 40);
                }
                FeedBackActivity.getContactEdit(activity).setText(str);
                if(start == str.length() && start == 40) {
                    FeedBackActivity.getContactEdit(activity).setSelection(str.length() > 40 ? 40 : str.length());
                } else {
                    FeedBackActivity.getContactEdit(activity).setSelection(start);
                }
            }
        }
        FeedBackActivity.getDeleteIcon(activity).setVisibility(TextUtils.isEmpty(FeedBackActivity.getContactEdit(activity).getText()) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
