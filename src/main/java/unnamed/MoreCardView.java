/*
 * Load-more card. setContext inflates its layout, finds the two progress bars and sets a
 * ViewDragHelper over the root view; DragTouchListener feeds every touch to that helper. A drag
 * whose computed top reaches 20 dp posts a TextEvent with index 0 on the default EventBus. The
 * other contract methods are empty or return null, and getView returns the inflated root.
 */
package unnamed;

import android.support.v4.widget.ViewDragHelper;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import org.greenrobot.eventbus.EventBus;

public class MoreCardView extends CircleDetailView {

    private Context context;
    private RelativeLayout rootView;
    private ProgressBar loadingBar;
    private ProgressBar outerLoadingBar;
    ViewDragHelper dragHelper;

    private GestureDetectorCompat gestureDetector;


    @Override
    public void setContext(Context context) {
        this.context = context;
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_mycircles_detail_load_more, null);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.mycircles_detail_load_more_loading_pb);
        outerLoadingBar = (ProgressBar) rootView.findViewById(R.id.mycircles_detail_load_more_outer_loading_pb);
        // A sensitivity of 10 divides the helper's touch slop by 10, so a drag registers after
        // very little movement.
        dragHelper = ViewDragHelper.create(rootView, 10f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(8);
        gestureDetector = new GestureDetectorCompat(context, new ScrollGestureListener());
        // Must come after dragHelper is created, since the listener uses it on every touch.
        rootView.setOnTouchListener(new DragTouchListener(this));
    }

    class DragCallback extends ViewDragHelper.Callback {
        private DragCallback() {
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child of the root can be captured.
            return true;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero vertical range lets the helper begin a vertical drag once past the touch
            // slop.
            return 1;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }

        @Override
        public void onViewCaptured(View capturedChild, int activeState) {
            super.onViewCaptured(capturedChild, activeState);
        }

        // Posts a TextEvent once the view is dragged past the threshold
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // top is the child's current top plus this move's dy. For example, if the dp2px value
            // is 60 px, any move giving top of 60 or more posts a new event.
            if (top >= ScreenUtils.dp2px(20.0F)) {
                EventBus.getDefault().post(new TextEvent(0));
            }
            // The base Callback returns 0, so the child is pinned in place and this callback acts
            // only as a drag detector.
            return super.clampViewPositionVertical(child, top, dy);
        }
    }

    @Override
    public void setPresenter(Object data) {

    }


    @Override
    public void initLayout() {

    }

    @Override
    public void attachContainer() {

    }

    @Override
    public MomentDetailContract.Presenter getPresenter() {
        return null;
    }

    @Override
    public View getView() {
        // Null until setContext has run.
        return rootView;
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean intercept = false;
            // True only when the scroll is more vertical than horizontal; for example, distanceY
            // -12 and distanceX 5 gives true, and equal magnitudes give false.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                intercept = true;
            } else {
                intercept = false;
            }
            return intercept;
        }
    }
}
