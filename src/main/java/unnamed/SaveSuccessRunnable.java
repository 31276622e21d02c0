/*
 * Main-thread end of a successful gender save. It shows the saved toast, then closes the saving
 * dialog opened by ProfileFieldSaveListener.
 */
package unnamed;

import com.renvozo.shanliao.R;

class SaveSuccessRunnable implements Runnable {

    final ProfileSaveResponseListener parent;

    SaveSuccessRunnable(ProfileSaveResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(parent.parent.fragment.context,
                R.string.video_call_gender_save_success);
        parent.parent.fragment.dismissDialog();
    }
}
