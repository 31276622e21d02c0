/*
 * Click handler that asks the fragment's presenter to open the background-management settings
 * page, using the fragment's stored context.
 */
package unnamed;

import android.view.View;

class BackstageSettingListener implements View.OnClickListener {

    final PermitGuideFragment fragment;

    BackstageSettingListener(PermitGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.openBackstageSetting(fragment.context);
    }
}
