/*
 * Pairs the mission card view with the presenter it is given. The view can hide, show the relation
 * day and mission counts, take a theme and blink, and the presenter declares no methods.
 */
package unnamed;

/**
 * The chat screen's floating mission card and what drives it.
 */
public interface MissionWindowContract {

    interface MissionView {

        void setPresenter(Presenter presenter);

        void hide();

        void updateState(int relationDayCount, int completedMissionCount, int totalMissionCount);

        void setTheme(int theme);

        void startBlink();

        void stopBlink();
    }

    interface Presenter {
    }
}
