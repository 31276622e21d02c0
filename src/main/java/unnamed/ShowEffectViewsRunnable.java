/*
 * When run, makes the doodle container and then the root layout of a
 * BubbleChatDoodleEffectFragment visible through its static accessors. Both views must exist by
 * the time it runs.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.fragment.BubbleChatDoodleEffectFragment;

public class ShowEffectViewsRunnable implements Runnable{
    final BubbleChatDoodleEffectFragment fragment;

    public ShowEffectViewsRunnable(BubbleChatDoodleEffectFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void run() {
        BubbleChatDoodleEffectFragment.getDoodleContainer(fragment).setVisibility(View.VISIBLE);
        BubbleChatDoodleEffectFragment.getRootLayout(fragment).setVisibility(View.VISIBLE);
    }
}
