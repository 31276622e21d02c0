package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.fragment.BubbleChatInputFragment;

public class BubbleVoiceClickListener extends ThrottledClickListener {
    final BubbleChatInputFragment fragment;

    public BubbleVoiceClickListener(BubbleChatInputFragment owner) {
        super();
        fragment = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        // The emoticon panel is toggled through the presenter; taps are throttled by the base class.
        BubbleChatInputFragment.getPresenter(fragment).onEffectToggle();
    }
}
