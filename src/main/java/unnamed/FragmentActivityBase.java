/*
 * Activity base that offers each view inflation to its fragments before the platform, and checks
 * that request codes fit in 16 bits.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of CompatFragmentActivity: lets fragments make views first and keeps request codes in the
 * lower 16 bits, the upper ones being left for fragment indices.
 */
abstract class FragmentActivityBase extends Activity {
    boolean mStartedIntentSenderFromFragment;

    abstract View dispatchFragmentsOnCreateView(View parent, String name, Context context, AttributeSet attrs);

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = dispatchFragmentsOnCreateView(null, name, context, attrs);
        // A null from the fragments means none of them made this view, so the default inflation
        // runs.
        return view != null ? view : super.onCreateView(name, context, attrs);
    }

    static void checkForValidRequestCode(int requestCode) {
        // A code with any bit above the lowest 16 set, for example 0x10000 or any negative code,
        // throws; 0 to 65535 pass.
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
    }
}
