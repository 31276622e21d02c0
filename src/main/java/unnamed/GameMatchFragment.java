/*
 * Fragment that the match screen's presenter attaches itself to through setPresenter; newInstance
 * builds one with no arguments.
 */
package unnamed;

import android.support.v4.app.Fragment;

/**
 * The match view of GameMatchActivity; GameMatchPresenter attaches itself to it.
 */
public class GameMatchFragment extends Fragment {
    private GameMatchPresenter presenter;

    public static GameMatchFragment newInstance() {
        return new GameMatchFragment();
    }

    public void setPresenter(GameMatchPresenter presenter) {
        this.presenter = presenter;
    }
}
