/*
 * OK handler of the delete confirmation dialog. It dismisses the dialog first, so the dialog
 * closes even when offline, then either toasts the network error or asks the presenter to delete
 * the selected members.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

class DeleteDialogConfirmListener implements View.OnClickListener {
    final RpCircleMemberManagerFragment owner;

    DeleteDialogConfirmListener(RpCircleMemberManagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.confirmDialog.dismiss();
        final boolean networkStatus = NetworkUtils.isNetworkAvailable(owner.context);
        if (!networkStatus) {
            ToastUtils.showGrayToastRes(owner.context, R.string.common_network_disable);
        } else {
            owner.managerPresenter.deleteMembers();
        }
    }
}
