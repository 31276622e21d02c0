/*
 * Names the two sides of the doodle input screen. Presenter adds showInputView and keyboard events
 * to DoodleContract.DoodleView, and View takes DoodleContract.DoodlePresenter as it is.
 */
package unnamed;

import com.renvozo.shanliao.widget.AutoHeightLayout;

/**
 * The doodle and effect input contract under the names DoodlePresenter and ChatActivity use.
 * DoodleContract holds the same two sides under swapped names: its DoodleView lists the presenter
 * actions and its DoodlePresenter the panel operations, so each side here extends the other's.
 */
public class DoodleInputContract {

    /**
     * Implementers get hideLoading as an empty default and must still provide showInputView and
     * the keyboard callbacks.
     */
    public interface Presenter extends DoodleContract.DoodleView, AutoHeightLayout.KeyboardListener {
        void showInputView();

        @Override
        default void hideLoading() {
            // The doodle presenter shows no loading state.
        }
    }

    public interface View extends DoodleContract.DoodlePresenter {
    }
}
