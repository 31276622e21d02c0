/*
 * Click handler that asks the fragment's presenter to open the autostart settings page, using the
 * fragment's stored context.
 */
package unnamed;

import android.view.View;

class AutostartSettingListener implements View.OnClickListener {

    final PermitGuideFragment fragment;

    AutostartSettingListener(PermitGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.openAutostartSetting(fragment.context);
    }
}
