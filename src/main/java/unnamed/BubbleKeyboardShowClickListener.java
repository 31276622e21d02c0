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
        // Speaking as the role: the presenter enters role mode, with repeated taps throttled.
        BubbleChatInputFragment.getPresenter(fragment).setVoiceMode(true);
    }
}
