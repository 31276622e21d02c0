/*
 * A runnable that hides the fragment's loading indicator and then finishes the host activity, if
 * the fragment is still attached.
 */
package unnamed;

/**
 * The scene has started playing: the scene screen closes.
 */
class SceneStartedTask implements Runnable {

    final RpSceneFragment holder;

    SceneStartedTask(RpSceneFragment fragment) {
        this.holder = fragment;
    }

    @Override
    public void run() {
        this.holder.hideLoading();
        if (this.holder.getActivity() != null) {
            this.holder.getActivity().finish();
        }
    }
}
