/*
 * FrameLayout that keeps saved instance state away from the view it wraps. Its save and restore
 * dispatch handle only the wrapper's own state, so the wrapped view and its children are skipped.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class ViewWrapper extends FrameLayout {
    /**
     * 对一个View进行包装，
     * 在保存和恢复状态时
     * 对其不作任何处理
     *
     * @param targetView the view to wrap
     */
    static ViewGroup wrap(View targetView) {
        // The target's layout params move to the wrapper, so the wrapper takes the target's place
        // in a parent, and the target gets match-parent params to fill it. The target must have no
        // parent yet, since addView throws otherwise.
        ViewWrapper wrapper = new ViewWrapper(targetView.getContext());
        ViewGroup.LayoutParams lp = targetView.getLayoutParams();
        if (lp != null) {
            wrapper.setLayoutParams(lp);
        }
        LayoutParams dlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        targetView.setLayoutParams(dlp);
        wrapper.addView(targetView);
        return wrapper;
    }

    public ViewWrapper(Context context) {
        super(context);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }
}
