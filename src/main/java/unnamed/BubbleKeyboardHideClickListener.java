package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.fragment.BubbleChatInputFragment;

public class BubbleKeyboardHideClickListener extends ThrottledClickListener {
    final BubbleChatInputFragment fragment;

    public BubbleKeyboardHideClickListener(BubbleChatInputFragment owner) {
        super();
        fragment = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        // Hiding the keyboard is handled by the presenter, with repeated taps throttled.
        BubbleChatInputFragment.getPresenter(fragment).setKeyboardVisible(false);
    }
}
