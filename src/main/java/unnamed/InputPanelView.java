/*
 * Contract for an input panel that can be shown, dismissed and reset, with two sizes computed
 * once.
 */
package unnamed;

public interface InputPanelView {

    /**
     * Example: a 1080 px screen with dpToPx(114) returning 342 gives a height of 738.
     */
    int panelHeight = ScreenUtils
            .getScreenWidth(AppForegroundTracker.getApplication()) - ScreenUtils.dpToPx(114);
    int minPanelWidth = ScreenUtils.dpToPx(150);

    void dismiss();

    void show();

    void reset();
}
