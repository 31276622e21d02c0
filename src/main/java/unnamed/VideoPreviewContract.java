package unnamed;

import android.graphics.Bitmap;

import java.util.List;

public interface VideoPreviewContract {

  /**
   * Screen side of video preview: player control, fullscreen, theme, filter and sticker panels.
   */
  interface VideoPreviewView extends LoadingView {

    Bitmap getCover();

    void resetPlayer();

    boolean isFullscreen();

    Bitmap loadBitmap(String path);

    void showBitmap(Bitmap bm);

    /**
     * multiMedia tells the view the theme applies across several media items.
     */
    void applyTheme(ThemeItem theme, boolean multiMedia);

    void addSubtitle(String b, String typeName, String location, int intensity, int originalRotate);

    /**
     * Same export contract as the sticker editor; ignoreDirty skips the unedited check.
     */
    void exportVideo(int width, int height, String location, String coverPath, long sampleDuration,
                     boolean ignoreDirty);

    void showProgressBar();

    void hideProgressBar();

    void showControls();

    void hideControls();

    void updateProgress();

    boolean isMuted();

    void pausePlayback();

    void showThemePanel();

    void hideThemePanel();

    void showFilterPanel();

    void hideFilterPanel();

    void enterFullscreen();

    void seekToStart();

    void swipeRight();

    void exitFullscreen();
    boolean isReady();
    /**
     * Only updates the playing state shown; pausePlayback and resumePlayback drive the player.
     */
    void setPlaying(boolean _isPlaying);
    void resumePlayback();
    /**
     * Sets the image sequence the preview plays.
     */
    void setImagePaths(List<String> paths);
    void onBack();
    /**
     * id identifies the overlay that path is loaded for.
     */
    void addOverlay(int id, String path);
    void setLoading(boolean b);

    void showStickerPanel();

    void hideStickerPanel();
  }

  /**
   * Presenter for video preview; it holds themes, filters, overlays, selection and undo history.
   */
  interface VideoPreviewPresenter extends PresenterBindableView {

    Bitmap getSnapshot();
    void loadThemes();
    void setMask(Bitmap mask);
    void setOverlay(Bitmap snapshot);
    void mirror();

    void crop();

    void startPreview();

    void stopPreview();

    void initialize();

    void setCover(Bitmap cover);

    /**
     * The before and after bitmaps back a comparison view.
     */
    void setBeforeAfter(Bitmap before, Bitmap after);

    void setStickerItems(List<StickerItem> items, boolean isEdited);

    void setSelectable(boolean selectable);

    void save();
    void cancel();
    void reset();

    /**
     * type and intensity select which overlay is added and how strongly it is applied.
     */
    void addOverlayItem(int originalRotate, String name, int type, int intensity);

    void setStickerVisible(int position, boolean visible);

    /**
     * 更新视频播放时尺寸
     *
     * @param width
     * @param height
     */
    void updateSize(int width, int height);

    void applyFilter();

    void sharpen();

    void setAutoPlay(boolean autoPlay);

    void blur();

    void togglePlayback();

    void setThumbnail(Bitmap thumb);

    void setMuted(boolean muted);

    /**
     * position is a playback offset, not a list index.
     */
    void seekTo(int position);

    /**
     * Sets the selection that selectPrevious, selectNext, duplicate and deleteSelected act on.
     */
    void setCurrentIndex(int index);
    void selectPrevious();
    void selectNext();

    void scrollToStart();
    void scrollToEnd();

    void undo();
    void redo();

    void clearOverlays();

    void setPreviewBitmap(Bitmap bm);

    void flip();
    void setDraggable(boolean isDraggable);

    void duplicate();
    void setLooping(boolean _isLoop);
    void rotate();
    String getTitle();
    boolean isEdited();
    boolean isEmpty();
    int getSelectedIndex();
    void deleteSelected();
  }
}
