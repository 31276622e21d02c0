/*
 * Pairs a view and a presenter interface for the doodle and effect input panel. The view sends
 * effects and doodle messages and handles back presses and dismissal. The presenter, bound to such
 * a view, switches between panels, refreshes effects and restores the keyboard icon.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;
import com.selravik.effects.animate.model.Effect;

public class DoodleContract {

    public interface DoodleView extends LoadingView {
        void sendEffect(Effect effect, String shyContent, AvatarColor avatarColor);

        void sendDoodle(DoodleMessage message);

        boolean onBack();

        void dismissPanel();
    }

    public interface DoodlePresenter extends PresenterBindableView<DoodleView> {

        void showEffectPanel();

        void showDoodlePanel();

        void refreshEffect();

        void restoreKeyboardIcon();

        void closePanels();

        // 获取涂鸦界面的根View
        View getRootView();
    }
}
