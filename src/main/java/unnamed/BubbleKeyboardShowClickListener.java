package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.fragment.BubbleChatInputFragment;

public class BubbleKeyboardShowClickListener extends ThrottledClickListener {
    final BubbleChatInputFragment fragment;

    public BubbleKeyboardShowClickListener(BubbleChatInputFragment owner) {
        super();
        fragment = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        // Showing the keyboard is handled by the presenter, with repeated taps throttled.
        BubbleChatInputFragment.getPresenter(fragment).setKeyboardVisible(true);
    }
}
