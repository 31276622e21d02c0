/*
 * Click handler that asks the fragment's presenter to open the doze settings page, using the
 * fragment's stored context.
 */
package unnamed;

import android.view.View;

class DozeSettingListener implements View.OnClickListener {

    final PermitGuideFragment fragment;

    DozeSettingListener(PermitGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.openDozeSetting(fragment.context);
    }
}
