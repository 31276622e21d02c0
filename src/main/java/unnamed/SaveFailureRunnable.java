/*
 * Main-thread end of a failed gender save. It closes the saving dialog opened by
 * ProfileFieldSaveListener and shows a network-error toast.
 */
package unnamed;

import com.renvozo.shanliao.R;

class SaveFailureRunnable implements Runnable {

    final ProfileSaveResponseListener parent;

    SaveFailureRunnable(ProfileSaveResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.fragment.dismissDialog();
        ToastUtils.showGrayToastRes(parent.parent.fragment.context,
                R.string.add_contact_search_net_error);
    }
}
