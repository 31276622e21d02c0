/*
 * When run, shows the theme-upgrade tip as a gray toast in the fragment's host context, so the
 * toast can be posted and shown later.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

public class ThemeUpgradeTipRunnable implements Runnable {
    final DecoratePreviewImageFragment fragment;

    public ThemeUpgradeTipRunnable(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(DecoratePreviewImageFragment.getHostContext(fragment), R.string.preview_image_theme_upgrade_tip);
    }
}
