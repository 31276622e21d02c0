/*
 * Holds only the fragment; each run fetches the context anew through PreviewImageFragment's static
 * getToastContext and shows the tip string through ToastUtils.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

/**
 * Shows the theme-upgrade tip as a gray toast, using the fragment's toast context.
 */
public class ThemeUpgradeTipRunnable2 implements Runnable {
    final PreviewImageFragment fragment;

    public ThemeUpgradeTipRunnable2(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(PreviewImageFragment.getToastContext(this.fragment), R.string.preview_image_theme_upgrade_tip);
    }
}
