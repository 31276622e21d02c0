/*
 * Routes the doodle editor's send and cancel events back to the post fragment: send publishes the
 * doodle with the fragment's enabled flag, and cancel closes the doodle editor.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

public class KeyboardCallback implements ChatDoodleFragment.DoodleFragmentListener {
    final PostMomentInputFragment fragment;

    public KeyboardCallback(PostMomentInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSend() {
        PostMomentInputFragment.sendDoodle(this.fragment, PostMomentInputFragment.isEnabled(this.fragment));
    }

    @Override
    public void onCancel() {
        this.fragment.closeDoodle();
    }
}
