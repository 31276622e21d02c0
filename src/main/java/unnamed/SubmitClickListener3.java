/*
 * Finish button on the invite screen. It does nothing while finishEnabled is false, warns when
 * offline, and otherwise hands the invited adapter's roles to presenter3.showRoles.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

class SubmitClickListener3 extends ThrottledClickListener {
    final RoleInviteFragment fragment;

    SubmitClickListener3(RoleInviteFragment owner) {
        fragment = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        if (fragment.finishEnabled) {
            if (!NetworkUtils.isNetworkAvailable(fragment.context)) {
                ToastUtils.showGrayToastRes(fragment.context, R.string.common_network_disable);
            } else {
                fragment.presenter3.showRoles(fragment.invitedAdapter.getRoles());
            }
        }
    }
}
