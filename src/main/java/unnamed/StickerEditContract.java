package unnamed;

import android.graphics.Bitmap;

import java.util.List;

public interface StickerEditContract {

  /**
   * Screen side of sticker editing: preview, doodle, edit panel and theme stickers.
   */
  interface StickerEditView extends LoadingView {

    Bitmap getPreviewBitmap();

    Bitmap loadBitmap(String path);

    void showBitmap(Bitmap bm);

    void setThemePanel(TextureThemePresenter panel);

    void onPictureSaved(String picturePath, String pictureName, String sharePath, int height, int width);

    void setReady(boolean ready);

    void setSaveEnabled(boolean enabled);

    void resetState();

    void cancelDoodle();

    /**
     * preferNoFace skips the no-face layout when no faces were found.
     */
    void loadTheme(int width, int height, String themePath, String themeDir, long themeId,
                     boolean preferNoFace);

    void setEntryType(int entryType);

    void closeEditPanel();

    void openEditPanel();

    void confirm();

    void startDoodle();

    void confirmDoodle();

    void release();

    // 回退事件
    void onBack();


    void pickRandomTheme();
    void returnToIdle();
    void clearTheme();
    boolean isSaveEnabled();
  }

  /**
   * Screen for picture editing: drag image, doodle canvas, text effect, top and bottom bars and
   * dialogs.
   */
  interface StickerEditPresenter extends PresenterBindableView {

    Bitmap getSnapshot();
    void redrawDoodles(Bitmap mask);
    void setCover(Bitmap bm);
    void setOverlay(Bitmap snapshot);

    void initialize();

    void goBack();

    void clearDoodles();

    /**
     * 更新视频播放时尺寸
     *
     * @param width
     * @param height
     */
    void updateSize(int width, int height);

    void setPreviewBitmap(Bitmap bm);

    /**
     * isEdited marks whether these items already count as a user edit.
     */
    void setStickerItems(List<StickerItem> items, boolean isEdited);

    void clearDragItems();

    void showDoodleCanvas();

    void resumeTextEffect();

    void captureDoodle();

    /**
     * effectId picks the text effect; width and height size a newly created effect view.
     */
    void showTextEffect(int effectId, String text, int width, int height);

    /**
     * messageId is the string resource shown in the loading dialog.
     */
    void showProgressDialog(int messageId,  boolean cancelable);

    void showEditPanel();
    void hideEditPanel();

    void closeDialog();

    void showAutoDoodleGuide();
    void hideTextEffect();

    void setAutoPlay(boolean autoPlay);

    void setThumbnail(Bitmap thumb);

    void setDoodleMode(boolean doodleMode);

    void resetDoodleCanvas();

    void showThemeUpgradeTip();
    void setDraggable(boolean isDraggable);
    void setSelectable(boolean isSelectable);

    void savePicture(boolean toContacts);
    void showOverSizeDialog();
    String getTitle();
    boolean hasDoodles();
    boolean hasStickers();
    /**
     * Returns the text effect index, also sent as the picture effect type.
     */
    int getSelectedIndex();
  }
}
