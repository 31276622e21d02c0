/*
 * Shows a gray toast with the makeup-load error string, using the context of the fragment reached
 * through the listener.
 */
package unnamed;

import com.renvozo.shanliao.R;

class ShowMakeupErrorRunnable implements Runnable {
    final NativeErrorListener listener;

    ShowMakeupErrorRunnable(NativeErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToast(listener.fragment.context, listener.fragment.context.getResources().getString(R.string.video_call_makeup_loaded_error));
    }
}
