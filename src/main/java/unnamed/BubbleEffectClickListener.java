package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.fragment.BubbleChatInputFragment;

public class BubbleEffectClickListener extends ThrottledClickListener {
    final BubbleChatInputFragment fragment;

    public BubbleEffectClickListener(BubbleChatInputFragment owner) {
        super();
        fragment = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        // The presenter toggles the more panel; the throttled base limits repeated taps.
        BubbleChatInputFragment.getPresenter(fragment).onDoodleToggle();
    }
}
