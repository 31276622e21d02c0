/*
 * Watches native makeup errors; only error code -1 shows a toast, and the toast is posted to the
 * main thread for the UI call.
 */
package unnamed;

import com.renvozo.makeup.core.NativeListener;

// 虚拟换装加载错误的情况
class NativeErrorListener implements NativeListener.ListenerCallback {
    final VideoPreviewFragment fragment;

    NativeErrorListener(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void listenerErrorCall(int errCode) {
        if (errCode == -1) {
            ThreadHelper.getInstance().postToMain(new ShowMakeupErrorRunnable(this));
        }
    }
}
