/*
 * Forwards every size change of the root to accessUpdateEditHint, without checking which dimension
 * changed or by how much.
 */
package unnamed;

import com.renvozo.shanliao.app.anonymity.AnonymityIdentityActivity;

/** The root was resized (the keyboard came or went): the identity text is laid out again. */
public class ResizeListener implements com.renvozo.shanliao.app.anonymity.widget.AnonymityResizeRl.OnSizeChangeListener {
    final AnonymityIdentityActivity activity;

    public ResizeListener(AnonymityIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChange() {
        AnonymityIdentityActivity.accessUpdateEditHint(activity);
    }
}
