/*
 * Forwards every click to the preview fragment's refreshEffectView, with no throttle and no
 * rapid-click check.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class EffectViewClickListener implements View.OnClickListener {
    final PreviewImageFragment fragment;

    public EffectViewClickListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PreviewImageFragment.refreshEffectView(this.fragment);
    }
}
