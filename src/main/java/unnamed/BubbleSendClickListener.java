/*
 * Sends the input field's text through the fragment's presenter on each click, then empties the
 * field. Unlike the other bubble buttons, clicks here are not throttled.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.fragment.BubbleChatInputFragment;

public class BubbleSendClickListener implements View.OnClickListener {
    final BubbleChatInputFragment fragment;


    public BubbleSendClickListener(BubbleChatInputFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        // The text is copied into a String before the field is cleared, so sendText receives what
        // was typed rather than an empty value.
        BubbleChatInputFragment.getPresenter(fragment).sendText(BubbleChatInputFragment.getInputEditText(fragment).getText().toString());
        BubbleChatInputFragment.getInputEditText(fragment).setText("");
    }
}
