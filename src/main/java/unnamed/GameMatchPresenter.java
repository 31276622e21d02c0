/*
 * Keeps the activity, view, user id and game id for one match. The constructor binds the presenter
 * into the view, so creating it is all that is needed to connect the two.
 */
package unnamed;

import android.app.Activity;

/**
 * Controls the game match view for one user and game; binds itself to the view it is given.
 */
public class GameMatchPresenter {
    private final Activity activity;
    private final GameMatchFragment view;
    private final long userId;
    private final int gameId;

    public GameMatchPresenter(Activity activity, GameMatchFragment view, long userId, int gameId) {
        this.activity = activity;
        this.view = view;
        this.userId = userId;
        this.gameId = gameId;
        view.setPresenter(this);
    }
}
