/*
 * Content view whose methods do nothing: layout setup and container clearing ignore their
 * arguments, setPresenter discards its data, and both getters return null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.widget.slidinguppanel.DragLayout;
import unnamed.ContentContract.MomentListener;

public class NoOpSlidingPanelCallback implements MomentContentView {

    @Override
    public void initLayout(final Context context, final DragLayout dragLayout,
                           final RelativeLayout topContainer, final RelativeLayout middleContainer,
                           final View decorationView, final RelativeLayout bottomContainer,
                           final ImageView shadow, final RelativeLayout tagSortLayout, final int screenHeight) {

    }

    @Override
    public void clearContainer(final RelativeLayout container) {

    }

    @Override
    public void setPresenter(final Object data) {

    }

    @Override
    public MomentListener getPresenter() {
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }

}
