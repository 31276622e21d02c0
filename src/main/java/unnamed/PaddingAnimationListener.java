/*
 * When a switch animation ends, this listener shifts SwitchCameraTypeView's switch layout by
 * padding one side with the camera-type width. It then clears the finished animation from that
 * layout.
 */
package unnamed;

import android.view.animation.Animation;

import com.renvozo.shanliao.widget.SwitchCameraTypeView;

public class PaddingAnimationListener extends SwitchCameraTypeView.EmptyAnimationListener {

    final SwitchCameraTypeView view;
    final int direction;

    public PaddingAnimationListener(SwitchCameraTypeView switchCameraTypeView, int i) {
        this.view = switchCameraTypeView;
        this.direction = i;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        // A positive direction pads the left edge; zero or a negative direction pads the right
        // edge instead.
        if (direction > 0) {
            SwitchCameraTypeView.getSwitchLayout(view).setPadding(SwitchCameraTypeView.getCameraTypeWidth(view), 0, 0, 0);
        }else {
            SwitchCameraTypeView.getSwitchLayout(view).setPadding(0, 0, SwitchCameraTypeView.getCameraTypeWidth(view), 0);
        }
        SwitchCameraTypeView.getSwitchLayout(view).clearAnimation();
    }

}
