/*
 * Dismisses the auto-doodle tips guide by setting the fragment's hidden layout to GONE (8). The
 * fragment is reached through the guide runnable that installed this listener.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

class AutoDoodleTipsDismissListener implements View.OnClickListener {
    final AutoDoodleTipsGuideRunnable guideRunnable;

    AutoDoodleTipsDismissListener(AutoDoodleTipsGuideRunnable guideRunnable) {
        this.guideRunnable = guideRunnable;
    }

    @Override
    public void onClick(View v) {
        PreviewImageFragment.getHiddenLayout(this.guideRunnable.fragment).setVisibility(8);
    }
}
