/*
 * When run, shows the message given at construction as a gray toast in the fragment's context.
 */
package unnamed;

class ShowToastRunnable implements Runnable {
    final String text;
    final RpSceneFragment holder;

    ShowToastRunnable(RpSceneFragment fragment, String message) {
        this.holder = fragment;
        this.text = message;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToast(this.holder.context, this.text);
    }
}
