/*
 * Content view that does nothing: every setup and clear call is ignored. getPresenter and
 * getContext both return null, so callers using them always receive null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.widget.slidinguppanel.DragLayout;

public class EmptyContentView implements ContentViewMarker {
    @Override
    public void initLayout(Context appContext, DragLayout dragLayout, RelativeLayout multiMediaLayout, RelativeLayout overlayLayout, View overlayView, RelativeLayout topLayout, ImageView backgroundImage, RelativeLayout bottomLayout, int barId) {

    }

    /**
     * Leaves the given container untouched.
     */
    @Override
    public void clearContainer(RelativeLayout container) {

    }

    @Override
    public void setPresenter(Object data) {

    }


    @Override
    public ContentContract.MomentListener getPresenter() {
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }
}
