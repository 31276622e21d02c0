/*
 * Tracks whether the fragment is paused. The flag is true from creation and after each pause, and
 * false only once onResume runs. Each flag is set before calling super.
 */
package unnamed;

import android.os.Bundle;

public class ResumeStateActivity extends OpenTypeFragment {
    protected boolean paused = true;

    public ResumeStateActivity() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        this.paused = true;
        super.onCreate(bundle);
    }

    @Override
    public void onPause() {
        this.paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        this.paused = false;
        super.onResume();
    }
}
