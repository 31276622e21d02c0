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
        // Speaking as oneself: the presenter leaves role mode, with repeated taps throttled.
        BubbleChatInputFragment.getPresenter(fragment).setVoiceMode(false);
    }
}
