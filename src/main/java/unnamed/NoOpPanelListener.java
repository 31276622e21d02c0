/*
 * Implements ContentView with empty bodies: layout setup, container clearing and setPresenter
 * change nothing.
 */
package unnamed;

import unnamed.ContentContract.ContentView;
import unnamed.ContentContract.ContentPresenter;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.widget.slidinguppanel.DragLayout;

public class NoOpPanelListener implements ContentView {
    @Override
    public void initLayout(Context ctx, DragLayout dragLayout, RelativeLayout containerLayout, RelativeLayout backgroundLayout, View view, RelativeLayout extraLayout, ImageView iconView, RelativeLayout bottomLayout, int index) {

    }

    @Override
    public void clearContainer(RelativeLayout container) {

    }

    @Override
    public void setPresenter(Object data) {

    }

    @Override
    public ContentPresenter getPresenter() {
        // Callers get null here and from getContext, so any code using this view must handle a
        // null presenter and a null context.
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }
}
