/*
 * Passes each angle from ScreenRotationListener (0, 90, 180 or 270) unchanged to the VideoYuvView
 * as its process orientation.
 */
package unnamed;

import com.renvozo.shanliao.app.videocall.widget.VideoYuvView;

public class ProcessOrientationListener implements ScreenRotationListener.OnRotationChangedListener {
    final VideoYuvView view;

    public ProcessOrientationListener(VideoYuvView view) {
        this.view = view;
    }

    @Override
    public void onRotationChanged(int angle) {
        view.setProcessOrientation(angle);
    }
}
