/*
 * Posted from MomentInputCallback.onPanelCleared so that, on a later main-thread pass, the publish
 * activity's input fragment opens its input panel again.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.publish.activity.PublishMomentActivity;

class CameraPostRunnable implements Runnable {
    final MomentInputCallback callback;

    CameraPostRunnable(MomentInputCallback callback) {
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        PublishMomentActivity.getInputFragment(this.callback.activity).showInputPanel();
    }
}
