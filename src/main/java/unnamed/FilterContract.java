/*
 * Defines the two sides of the video send screen as interfaces. The presenter, which is also a
 * LoadingView, takes playback, send, edit, theme and swipe events. The view is bound to that
 * presenter through PresenterBindableView; it reports the chosen effect and sound setting, and it
 * shows panels, the player and errors. The presenter's scheduleResume and the view's
 * saveEffectChoice both take an effect id with its text.
 */
package unnamed;

import com.selravik.effects.animate.model.Effect;

/**
 * Video send screen: the presenter that applies filters and sends the video, and the video view it
 * drives.
 */
public interface FilterContract {

    interface FilterPresenterBase extends LoadingView {
        void startPreview();

        void onBack();

        void onSend();

        void scheduleResume(int effectId, String effectText);

        void setVideoSize(int width, int height);

        void setVideoDuration(long duration);

        void applyTheme(ThemeItem theme);

        void enterEditMode();

        void onRestore();

        void onSwipeLeft();

        void onSwipeRight();
    }

    interface VideoView extends PresenterBindableView<FilterPresenterBase> {
        Effect getEffectItem();

        int getEffectType();

        String getEffectText();

        boolean isSoundRemovalNeeded();

        void loadVideo(String path, boolean autoPlay, boolean loop);

        void notifyVideoSaved();

        void setDestroyAfterRead(boolean destroyAfterRead);

        void setOverlay(TextureOverlay overlay);

        void showFileTooLarge();

        void showFilterPanel();

        void showPlayer();

        void showEffectBoard();

        void hideActions();

        void hideEditor();

        void resetView();

        void hideEffectBoard();

        void saveEffectChoice(int effectId, String effectText);
    }
}
