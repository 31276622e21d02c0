/*
 * Deferred action that re-applies the fragment's current effect to the text in its input bar, with
 * line breaks stripped.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

public class ApplyTextRunnable implements Runnable {
    final PostMomentInputFragment fragment;

    public ApplyTextRunnable(PostMomentInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The text is read when run executes, not when the runnable is built, so edits made in
        // between are included.
        PostMomentInputFragment.applyEffectTextLocal(this.fragment, PostMomentInputFragment.getEffect(this.fragment), StringUtils.removeLineBreaks(PostMomentInputFragment.getInputBar(this.fragment).getEditContainer().getText().toString()));
    }
}
