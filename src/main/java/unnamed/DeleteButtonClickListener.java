/*
 * Throttled handler for the member manager's delete button. With no network it only shows a gray
 * toast; otherwise it opens the delete confirmation dialog, but only when selectedCount is above
 * zero.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

class DeleteButtonClickListener extends ThrottledClickListener {
    final RpCircleMemberManagerFragment owner;

    DeleteButtonClickListener(RpCircleMemberManagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        final boolean networkStatus = NetworkUtils.isNetworkAvailable(owner.context);
        if (!networkStatus) {
            ToastUtils.showGrayToastRes(owner.context, R.string.common_network_disable);
        } else {
            if (0 < owner.selectedCount) {
                owner.showDeleteDialog();
            }
        }
    }
}
