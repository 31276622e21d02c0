/*
 * Activity base that lets fragments create the view for an inflated tag first, and falls back to
 * the platform's own view creation only when they return none.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public abstract class CompatFragmentActivity extends FragmentActivityBase {
    CompatFragmentActivity() {
    }

    @Override
    public View onCreateView(final View parent, final String name,
                             final Context context, final AttributeSet attrs) {
        View view = dispatchFragmentsOnCreateView(parent, name, context, attrs);
        // The fallback runs only on API 11 and later; on older levels a null from the fragments is
        // returned as is.
        if ((view == null) && (Build.VERSION.SDK_INT >= 11)) {
            view = super.onCreateView(parent, name, context, attrs);
        }

        return view;
    }
}
