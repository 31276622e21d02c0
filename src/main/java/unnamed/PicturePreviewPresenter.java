/*
 * Coordinates a picture editor: loading the source image, filters, text effects, doodles and
 * face-anchored sticker themes, then saving and handing the result back. The int state gates most
 * view callbacks, and most actions start only from state 0 and then set their own step. Worker
 * tasks posted through ThreadHelper hold this presenter and read its package-private fields. After
 * the view saves, onPictureSaved swaps filePath and sharePath, deletes the previous files, checks
 * the size and builds a result Intent shaped by editMode. setEditorView has to be called before
 * any callback that uses editorView.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.core.algorithm.MtePosEstimator;
import com.renvozo.core.types.FaceData;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.PictureMomentContentEntity;
import com.renvozo.shanliao.app.preview.bean.FaceEntity;
import com.renvozo.shanliao.app.preview.bean.TextureInfo;
import com.renvozo.shanliao.app.preview.bean.ThemeEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 编辑图片的控制层，监听和处理对view层的交互操作及回调
 */

public class PicturePreviewPresenter implements VideoPreviewContract.VideoPreviewView {
    /**
     * Also used as the log tag by ClearTempFilesTask.
     */
    static final String TAG = PicturePreviewPresenter.class.getSimpleName();
    final Context context;
    final long sessionId;
    private String themeName;
    /**
     * fromLocal picks the image loading options and feeds the album-save rule; applying is set
     * true by applyEffect, and while it is true applyEffect and the filter swipe methods return
     * early; autoSave is only written by setAutoSaveDisabled here.
     */
    boolean autoSave = true, fromLocal, applying = false;
    /**
     * destroyed is sent as the message_destroyed and delete_after_read extras; panelShown tracks
     * the theme view flipped by toggleThemeView; busy only backs setSaveEnabled and isSaveEnabled.
     */
    private boolean destroyed, panelShown, busy;
    /**
     * Written by setReady.
     */
    boolean visible;
    /**
     * state drives the back-key and panel handlers: 0 idle, and 1, 2, 3, 4, 5 and 6 are the other
     * steps set below; editMode chooses how onPictureSaved hands the result back.
     */
    int state, editMode, bitmapWidth, bitmapHeight, faceCount;
    /**
     * Bytes of the latest saved file, sent as picture_size and checked against the 10 MB limit.
     */
    private int fileSize;
    ThemeEntity theme;
    /**
     * filePath and sharePath are the latest saved picture and its share copy, replaced on each
     * onPictureSaved; imagePath is the last path passed to loadBitmap.
     */
    String imagePath, filePath, sharePath;
    /**
     * sourceBitmap comes from setSourceBitmap; text effects, filters and sticker building all do
     * nothing while it is null.
     */
    Bitmap sourceBitmap, thumbnail, previewBitmap;
    /**
     * Snapshot taken when doodling starts; recycled before each new snapshot and returned by
     * getCover.
     */
    private Bitmap effectBitmap;
    /**
     * Receives the filter swipes; nextFilter, previousFilter and loadFilters do nothing while it
     * is null.
     */
    ThemeListContract.ThemeListView listener;
    VideoPreviewContract.VideoPreviewPresenter previewView;
    TextureThemePresenter editorView;
    /**
     * fallbackFace is the entity picked for a picture without faces and goes into the statistics;
     * selectedFace is the last chosen entity, used to avoid repeating it.
     */
    private FaceEntity fallbackFace, selectedFace;
    /**
     * Last filter passed to applyEffect; requesting the same object again is ignored.
     */
    private FilterManager.FilterItem currentEffect;
    /**
     * Entities keyed by face index, filled by buildFaceTextures and read for the statistics ids.
     */
    private SparseArray<FaceEntity> faceEntities;
    /**
     * Landmarks read by buildFaceTextures; setReady also requires it before re-reporting a theme.
     */
    FaceData faceData;
    /**
     * Holds the texture id of the last loadTheme call; -1 until one is made.
     */
    private long requestId = -1;  //记录当前特效id
    private ArrayList<UserEntity> selectedContacts = null;  //记录选定的联系人
    /**
     * When false, loadTheme only shows a toast and returns to idle.
     */
    boolean sizeSupported = true;

    /**
     * 设置原始图片
     */
    public void setSourceBitmap(Bitmap sourceBitmap) {
        // Records the real size so sticker mapping and text effects use the bitmap's size instead
        // of the screen-size defaults set in the constructor.
        this.sourceBitmap = sourceBitmap;
        bitmapWidth = sourceBitmap.getWidth();
        bitmapHeight = sourceBitmap.getHeight();
    }

    /**
     * 基于当前上下文和传递进来的额外参数，构造相应的对象
     *
     * @param context     当前上下文
     * @param previewView 视图操作回调
     * @param sessionId   会话id
     */
    public PicturePreviewPresenter(Context context, VideoPreviewContract.VideoPreviewPresenter previewView,
            long sessionId) {
        this.context = context;
        this.previewView = previewView;
        // Registers with the view first, so the view holds this presenter before setDestroyed
        // calls back into it below.
        previewView.setPresenter(this);
        this.sessionId = sessionId;
        destroyed = false;
        // Screen size is only a default until setSourceBitmap replaces it.
        bitmapWidth = ScreenUtils.getScreenWidth(this.context);
        bitmapHeight = ScreenUtils.getScreenHeight(this.context);
        // Pushes the initial false into the view's auto-play setting.
        setDestroyed(destroyed);
    }

    @Override
    public void hideLoading() {

    }

    /**
     * 检查是否可以开始后续的交互操作
     *
     * @return 是否可以开始下一次交互操作
     */
    @Override
    public boolean isReady() {
        // Only editMode 4 reports ready; every other mode reports not ready.
        return editMode == 4;
    }

    /**
     * Opens the doodle editor on a snapshot of the picture.
     */
    @Override
    public void startDoodle() {
        // Only from idle; state 1 then makes onBack cancel the doodle.
        if (state == 0) {
            state = 1;
            // Disables theme clicks and stops items from being selected or dragged while drawing;
            // confirmDoodle turns all three back on.
            editorView.setItemClickEnabled(false);
            previewView.setSelectable(false);
            previewView.setDraggable(false);
            //每次都重新获取特效图片
            BitmapUtils2.recycle(effectBitmap);
            // Takes a fresh snapshot of the current picture, replacing the one recycled just
            // above, and redraws the doodles onto it.
            effectBitmap = previewView.getSnapshot();
            previewView.redrawDoodles(effectBitmap);
            // Hiding the text effect and showing the canvas happen on a later main-thread turn
            // through ResumePreviewTask.
            ThreadHelper.getInstance().postToMain(new ResumePreviewTask(this));
        }
    }


    /**
     * Opens the flash-text input board.
     */
    @Override
    public void startTextInput() {
        // State 3 makes confirm and hideStickerPanel apply the typed text through applyTextEffect.
        if (state == 0) {
            previewView.hideTextEffect();
            previewView.showInputBoard();
            state = 3;
            previewView.setSelectable(false);
            previewView.hideEditPanel();
        }
    }

    /**
     * 按了返回键
     */
    @Override
    public void onBack() {
        // State 1 is doodling, 2 the sticker theme panel and 6 the filter panel; any other state,
        // including 0, 3, 4 and 5, leaves the screen.
        if (state == 1) {
            cancelDoodle();
            // Runs straight away, while the cancel itself is posted and runs 50 ms later in
            // CancelLoadTask.
            previewView.resumeTextEffect();
        } else if (state == 2) {
            cancelAutoDoodle();
        } else if (state == 6) {
            previewView.showNormalMode();
            state = 0;
        } else {
            // Clears the remembered theme and face so onThemesUpdated and pickFaces no longer act
            // on them.
            themeName = "";
            selectedFace = null;
            StatisticsReporter.reportAutoScrawlPage("\u8fd4\u56de");
            // Runs before goBack; deletion happens on a worker thread and reads filePath and
            // sharePath when it runs, not now.
            deleteTempFiles();
            previewView.goBack();
        }
    }

    /**
     * 清除本地临时保存的图片
     */
    private void deleteTempFiles() {
        // There is nothing to delete before the first save, because only onPictureSaved sets
        // filePath.
        if (!TextUtils.isEmpty(filePath)) {
            ThreadHelper.getInstance().execute(new ClearTempFilesTask(this));
        }
    }

    /**
     * 用于删除上次生成的文件
     */
    private void deleteOldFiles() {
        // Copies the paths now, because onPictureSaved overwrites the fields right after this call
        // and the worker must delete the old files, not the new ones.
        final String originFilePath = filePath;
        final String shareFilePath = sharePath;
        //删除上次本地路径生成的的图片
        if (originFilePath != null && FileUtils.fileExists(originFilePath)) {
            ThreadHelper.getInstance().execute(new DeleteFilesTask(this, originFilePath, shareFilePath));
        }
    }

    /**
     * 添加文字特效
     */
    @Override
    public void onPictureSaved(String filePath, String title, String sharePath, int height, int width) {
        deleteOldFiles();  //新增特效之后删除上次本地路径生成的的图片
        //保存生成的图片路径
        this.filePath = filePath;
        this.sharePath = sharePath;
        Logger3.debug(TAG, "filePath: " + filePath + ", sharePath:" + sharePath);
        logDestroyState();
        // The view passes height before width; the locals keep them apart for the Intent extras.
        final int imageWidth = width;
        final int imageHeight = height;
        // An empty title or path counts as a failed save: a toast is shown and the screen returns
        // to idle, while the new paths stay stored.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(filePath)) {
            ToastUtils.showGrayToastRes(context, R.string.sd_card_does_not_exist);
            resetState();
        } else {
            //获取文件大小
            try {
                // If this throws, fileSize keeps the value from the previous save.
                fileSize = (int) FileUtils.getFileSize(new File(filePath));
                Logger3.debug(TAG, "picture size is :" + FileUtils.formatFileSize(fileSize));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A zero or negative size is treated like a missing file.
            if (fileSize <= 0) {
                ToastUtils.showGrayToastRes(context, R.string.sd_card_does_not_exist);
                resetState();
            } else if (fileSize > (1024 * 10 * 1024)) {  //10240KB限制大小
                previewView.closeDialog();
                previewView.showOverSizeDialog();
                state = 0;
                editorView.setItemClickEnabled(true);
            } else {
                // Results can only be delivered from an Activity context; with any other context
                // the Intents below are built but never started or returned.
                Activity activity = context instanceof Activity ? (Activity) context : null;
                String msgEffectText = previewView.getTitle();
                //编辑图片是否添加滤镜
                boolean hasFilter = currentEffect != null && currentEffect.getId() != FilterManager.lastIndex;
                int filterType = FilterManager.lastIndex;
                if (hasFilter) {
                    filterType = currentEffect.getId();
                }
                int type = previewView.getSelectedIndex();
                // faces stays empty when buildFaceTextures never ran.
                String[] faces = new String[0];
                if (faceEntities != null) {
                    faces = new String[faceEntities.size()];
                    // Entries are looked up by key i, the face index that pickFaces assigned.
                    for (int i = 0; i < faceEntities.size(); i++) {
                        faces[i] = faceEntities.get(i).getId();
                    }
                }
                // editMode 1 and 7 take the shared result path in the else branch. Mode 2 opens
                // the contact chooser, 4 returns a moment post entity and 5 returns only the path
                // and size. Any other mode delivers nothing but still resets.
                if (editMode != 1 && editMode != 7) {
                    if (editMode == 2) {
                        // Copies the picture to the album first, when the login and edit rules in
                        // deleteTempFilesWith allow it.
                        deleteTempFilesWith(filePath, title);
                        StatisticsReporter.reportScrawlUsedChat(previewView.hasStickers(), editMode, faceCount,
                                theme, faces, fallbackFace);
                        Intent intent = new Intent(context, ChooseContactsActivity.class);
                        intent.putExtra("message_picture_effect_type", String.valueOf(type))
                                .putExtra("picturePath", filePath)
                                .putExtra("message_destroyed", destroyed)
                                .putExtra("message_picture_file_name", title)
                                .putExtra("message_picture_effect_text", msgEffectText)
                                .putExtra("type", "type_midea")
                                .putExtra("is_msg_enable_to_circle", !destroyed)
                                .putExtra("photo_from_local", fromLocal)
                                .putExtra("intent_has_doodle", previewView.hasDoodles())
                                .putExtra("intent_has_auto_doodle", previewView.hasStickers())
                                .putExtra("message_picture_filter", filterType)
                                .putExtra("camera_type", 1)
                                .putExtra("intent_image_width", imageWidth)
                                .putExtra("intent_image_height", imageHeight)
                                .putExtra("picture_size", fileSize);
                        if (!TextUtils.isEmpty(sharePath)) {
                            intent.putExtra("preview_image_share_path", sharePath);
                        }
                        // Sent only when setSelectedContacts supplied a non-empty list.
                        if (selectedContacts != null && selectedContacts.size() > 0) {
                            intent.putExtra("last_selected_contacts", selectedContacts);
                        }
                        // Adds the presence flags and the packed intent_image_info_bit on top of
                        // the fields above.
                        putEditExtras(intent, msgEffectText, destroyed, hasFilter, previewView.hasDoodles(),
                                previewView.hasStickers(), filterType);
                        if (activity != null) {
                            // Waits for the chooser's result under request code 1008; the dialog
                            // closes only when an Activity is available.
                            activity.startActivityForResult(intent, 1008);
                            previewView.closeDialog();
                        }
                    } else if (editMode == 4) {
                        StatisticsReporter.reportScrawlUsedDaily(previewView.hasStickers(), faceCount,
                                theme, faces, fallbackFace);
                        deleteTempFilesWith(filePath, title);
                        // The moment entity carries the path, text, effect index and size; the bit
                        // flags use the same argument order as putEditExtras.
                        PictureMomentContentEntity contentEntity = new PictureMomentContentEntity(filePath, msgEffectText,
                                type, imageWidth, imageHeight);
                        Intent intent = new Intent();
                        intent.putExtra("image_post_entity", contentEntity);
                        intent.putExtra("intent_image_info_bit", CommonUtils.buildFlags(
                                previewView.hasStickers(), previewView.hasDoodles(),
                                !TextUtils.isEmpty(msgEffectText), hasFilter));
                        if (activity != null) {
                            // Returns to the caller with result code 1005 and finishes this
                            // screen.
                            activity.setResult(1005, intent);
                            previewView.closeDialog();
                            activity.finish();
                        }
                    } else if (editMode == 5) {
                        // Mode 5 skips statistics and album saving and returns only the path,
                        // dimensions and size.
                        Intent intent = new Intent();
                        intent.putExtra("picturePath", filePath);
                        intent.putExtra("intent_image_width", imageWidth);
                        intent.putExtra("intent_image_height", imageHeight);
                        intent.putExtra("picture_size", fileSize);
                        if (activity != null) {
                            activity.setResult(1005, intent);
                            previewView.closeDialog();
                            activity.finish();
                        }
                    }
                } else {
                    // Modes 1 and 7 report chat statistics, save to the album when allowed and
                    // return the full set of extras.
                    StatisticsReporter.reportScrawlUsedChat(previewView.hasStickers(), editMode, faceCount,
                            theme, faces, fallbackFace);
                    deleteTempFilesWith(filePath, title);
                    Intent intent = new Intent()
                            .putExtra("picturePath", filePath)
                            .putExtra("message_picture_effect_type", String.valueOf(type))
                            .putExtra("picture_size", fileSize)
                            .putExtra("message_destroyed", destroyed)
                            .putExtra("message_picture_effect_text", msgEffectText)
                            .putExtra("intent_is_from_local", fromLocal)
                            .putExtra("intent_has_filter", hasFilter)
                            .putExtra("message_picture_filter", filterType)
                            .putExtra("intent_has_doodle", previewView.hasDoodles())
                            .putExtra("intent_has_auto_doodle", previewView.hasStickers())
                            .putExtra("intent_image_width", imageWidth)
                            .putExtra("intent_image_height", imageHeight);
                    if (activity != null) {
                        activity.setResult(1005, intent);
                        previewView.closeDialog();
                        activity.finish();
                    }
                }
                // Every mode that passes the size checks returns to idle here, even after finish()
                // was called.
                resetState();
            }
        }
    }

    /**
     * Stores the bitmap in the image loader's disk cache under the same wrapped file URI that
     * loadFileImage uses; write failures are only printed.
     */
    void saveToDiskCache(Bitmap bitmap, String filePath) {
        try {
            ImageLoader.getInstance().getDiskCache().save(ImageDownloader.Scheme.FILE.wrap(filePath), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the UI to idle: normal mode, dialog closed, state 0 and theme clicks re-enabled;
     * editorView must already be set.
     */
    private void resetState() {
        previewView.showNormalMode();
        previewView.closeDialog();
        state = 0;
        editorView.setItemClickEnabled(true);
    }

    /**
     * Adds presence-only flags for each edit kind that applied; the packed info bits are written
     * in every case.
     */
    private void putEditExtras(Intent intent, String msgEffectText, boolean msgDestroyed,
            boolean hasFilter, boolean hasDoodle, boolean hasAutoDoodle,
            int filterType) {
        if (msgDestroyed) {
            intent.putExtra("delete_after_read", true);
        }
        if (!TextUtils.isEmpty(msgEffectText)) {
            intent.putExtra("photo_add_text_animator", true);
        }
        if (hasFilter) {
            intent.putExtra("photo_add_filter", filterType);
        }
        if (hasDoodle) {
            intent.putExtra("photo_add_magic", true);
        }
        intent.putExtra("intent_image_info_bit",
                CommonUtils.buildFlags(hasAutoDoodle, hasDoodle, !TextUtils.isEmpty(msgEffectText), hasFilter));
    }

    /**
     * 手动添加特效
     */
    @Override
    public void applyTextEffect(int tid, String effect) {
        // Leaves text input for idle and restores selection and the edit panel; the effect is
        // shown only once a source bitmap exists, using its size.
        previewView.hideInputBoard();
        state = 0;
        previewView.setSelectable(true);
        previewView.showEditPanel();
        if (sourceBitmap != null) {
            previewView.showTextEffect(tid, effect, bitmapWidth, bitmapHeight);
        }
    }

    /**
     * 通知隐藏控制器
     */
    @Override
    public void cancelDoodle() {
        // Defers the cancel by 50 ms on the main thread through CancelLoadTask; state is not
        // changed here.
        ThreadHelper.getInstance().postToMainDelayed(new CancelLoadTask(this), 50L);
    }

    /**
     * 通知显示控制器
     */
    @Override
    public void confirmDoodle() {
        StatisticsReporter.reportManualScrawlPage("\u786e\u8ba4");
        // Captures the doodle before anything is unlocked, then undoes each lock that startDoodle
        // set.
        previewView.captureDoodle();
        state = 0;
        editorView.setItemClickEnabled(true);
        previewView.setSelectable(true);
        previewView.setDraggable(true);
    }

    /**
     * Builds one sticker from four mapped corner points given in picture coordinates. Returns null
     * when both multiple visibility and blendAlpha are set, or when the texture image cannot be
     * loaded. Each point is scaled into display space as x*displayWidth/pictureWidth + offsetX,
     * and likewise for y.
     */
    @Nullable
    private StickerItem createTexture(int displayWidth, int displayHeight, int offsetX, int offsetY, int pictureWidth,
            int pictureHeight,
            TextureInfo textureInfo, List<PointF> mappedDst, String texRootPath, boolean blendAlpha) {
        StickerItem texture = null;
        if (!textureInfo.getMultipleVisibility() || !blendAlpha) {
            // Angle of the edge from point 2 to point 3 as asin(dy/length) in degrees. Example:
            // dx=3 and dy=3 give asin(0.707) = 45; the sign follows dy, so the result lies in
            // [-90, 90].
            float slope = mappedDst.get(3).x - mappedDst.get(2).x;
            float slopeY = mappedDst.get(3).y - mappedDst.get(2).y;
            double rotateAngle = 180.0 * (Math.asin(slopeY / Math.sqrt(slope * slope + slopeY * slopeY)) / Math.PI);  //角度
            Logger3.debug(TAG, "angle is " + rotateAngle);
            // The centre is the midpoint of the diagonal from point 0 to point 3.
            double centerX = (mappedDst.get(3).x + mappedDst.get(0).x) / 2;
            double centerY = (mappedDst.get(3).y + mappedDst.get(0).y) / 2;
            // Layout is x,y pairs for points 0, 1, 3, 2 (3 comes before 2), then the centre.
            // Example: x=100 in a 1000-wide picture, display width 500 and offset 20 give
            // 100*500/1000+20 = 70.
            float[] texPoints = new float[10];
            texPoints[0] = mappedDst.get(0).x * displayWidth / pictureWidth + offsetX;
            texPoints[1] = mappedDst.get(0).y * displayHeight / pictureHeight + offsetY;
            texPoints[2] = mappedDst.get(1).x * displayWidth / pictureWidth + offsetX;
            texPoints[3] = mappedDst.get(1).y * displayHeight / pictureHeight + offsetY;
            texPoints[4] = mappedDst.get(3).x * displayWidth / pictureWidth + offsetX;
            texPoints[5] = mappedDst.get(3).y * displayHeight / pictureHeight + offsetY;
            texPoints[6] = mappedDst.get(2).x * displayWidth / pictureWidth + offsetX;
            texPoints[7] = mappedDst.get(2).y * displayHeight / pictureHeight + offsetY;
            texPoints[8] = (float) centerX * displayWidth / pictureWidth + offsetX;
            texPoints[9] = (float) centerY * displayHeight / pictureHeight + offsetY;
            // The texture file is resolved under texRootPath and loaded synchronously, which
            // blocks the calling thread.
            String texturePath = texRootPath + File.separator + textureInfo.getTextureFilePath();
            BaseBitmapDrawable drawable = ImageLoader.getInstance()
                    .loadImageSync(ImageDownloader.Scheme.FILE.wrap(texturePath));
            if (drawable == null) {
                return null;
            } else {
                //加载缓存图片
                Bitmap texImage = drawable.getBitmap();

                // A drawable without a bitmap also yields null.
                if (texImage != null) {
                    float scale = textureInfo.getScale();
                    //填充实体对象,贴纸实体类
                    texture = new StickerItem(texImage);
                    texture.setAlpha((float) rotateAngle);
                    texture.setOriginalPoints(texPoints);
                    texture.setSkewX((float) rotateAngle);
                    texture.setInitialScale(scale);
                }
            }
        }
        return texture;
    }


    /**
     * 导出视频
     */
    @Override
    public void loadTheme(int displayWidth, int displayHeight, String texRootPath, String name,
            long textureId, boolean blendAlpha) {
        Logger3.debug(TAG, name);
        // When the picture size is unsupported, only a toast is shown and the theme view is shown
        // again.
        if (sizeSupported) {
            // State 2 is kept while loading; any other state becomes 4, which returnToIdle turns
            // back into 0.
            if (state != 2) {
                state = 4;
            }
            editorView.setItemClickEnabled(false);
            // themeChanged ends up true only when a non-empty previous name equals the new one,
            // that is when the same theme is loaded again; the first load gives false.
            boolean themeChanged = false;
            if (!TextUtils.isEmpty(themeName)) {
                themeChanged = themeName.equals(name);
            }
            themeName = name;
            requestId = textureId;
            previewView.showProgressDialog(R.string.loadingpic, false);
            previewView.hideTextEffect();
            // LoadTemplateTask builds the stickers on a worker thread with the sizes and flags
            // passed in.
            ThreadHelper.getInstance()
                    .execute(new LoadTemplateTask(this, texRootPath, themeChanged, displayWidth, displayHeight, name, blendAlpha));
        } else {
            ToastUtils.showGrayToastRes(context, R.string.auto_doodle_unsupported_size);
            state = 0;
            editorView.onViewShown();
        }
    }

    /**
     * Maps each chosen entity's texture corners from the theme's reference face points onto the
     * detected landmarks of face i, then builds stickers. Returns whatever was built so far if the
     * reference point table lacks the theme's index.
     */
    List<StickerItem> buildFaceTextures(ThemeEntity theme, boolean hideTexture, boolean blendAlpha,
            int displayWidth, int displayHeight, String texRootPath) {
        List<StickerItem> texturesList = new ArrayList<>();
        // One estimator is re-initialised with each face's reference points before that face's
        // textures are mapped.
        MtePosEstimator estimator = new MtePosEstimator();
        // Replaces faceEntities; onPictureSaved later reads the ids from it for the statistics.
        faceEntities = pickFaces(theme, faceCount, blendAlpha, selectedFace);
        int faceSize = faceEntities.size();
        // The entity on face key 0 becomes selectedFace, which the next pickFaces avoids leaving
        // on key 0.
        if (faceSize > 0) {
            selectedFace = faceEntities.get(0);
        }
        for (int i = 0; i < faceSize; i++) {
            // A key with no assigned entity gives null here and is skipped.
            final FaceEntity faceEntity = faceEntities.get(i);
            if (faceEntity != null) {
                Logger3.debug(TAG, "selected Face " + faceEntity);
                int[] faceRect = faceEntity.getFaceRect();
                // Landmarks for face i are copied using this face's rectangle.
                ArrayList<PointF> dstRef = ThemeParser
                        .copyPoints(faceData.getFaceLandmark(i, 2), faceRect);
                //计算面部特征点坐标
                int themeIndex = theme.getFacePointIndex();
                //读取面部特征点属性文件
                ThemeParser.loadFacePoints(context.getAssets(),
                        ThemePathUtils.getPropertyListPath());
                if (ThemeParser.faceRects == null || ThemeParser.faceRects.size() <= themeIndex) {
                    return texturesList;
                }
                ArrayList<PointF> srcRef = ThemeParser.copyPoints(
                        ThemeParser.faceRects.get(theme.getFacePointIndex()), faceRect);
                estimator.initRefMapPoints(srcRef, dstRef);
                List<TextureInfo> info = faceEntity.getTextures();
                int countInfo = info.size();
                for (int ic = 0; ic < countInfo; ic++) {
                    TextureInfo textureInfo = info.get(ic);
                    List<PointF> srcRect = textureInfo.getLocation();
                    ArrayList<PointF> texCrd = estimator.mappingWithPoints((ArrayList<PointF>) srcRect);
                    Logger3.debug(TAG, "src" + srcRect.toString());
                    Logger3.debug(TAG, "dst" + texCrd.toString());
                    if (sourceBitmap != null) {
                        // Offsets are zero and scaling goes from bitmap size to display size;
                        // hideTexture is passed in as createTexture's blendAlpha.
                        StickerItem texture = createTexture(displayWidth, displayHeight, 0, 0, bitmapWidth,
                                bitmapHeight, textureInfo,
                                texCrd, texRootPath, hideTexture);
                        if (texture != null) {
                            texturesList.add(texture);
                        }
                    }
                }
            }
        }
        return texturesList;
    }

    /**
     * For a picture without faces, picks one random entity from the face list plus the common list
     * and lays out its textures against the theme's own width and height.
     */
    List<StickerItem> buildNoFaceTextures(ThemeEntity theme, boolean blendAlpha, int displayWidth,
            int displayHeight, String texRootPath) {
        List<StickerItem> result = new ArrayList<>();
        Logger3.debug(TAG, "assemble texture for no face picture");
        List<FaceEntity> faceList = theme.getFaceList();
        List<FaceEntity> bgTemList = theme.getCommonFaceList();

        List<FaceEntity> materialFaces = new ArrayList<>(faceList);
        materialFaces.addAll(bgTemList);
        int countFace = faceList.size();
        //如果有之前选中的特效，且数量大于1，则不再随机选中之前选中的特效
        if (blendAlpha && selectedFace != null && countFace > 1) {
            // Only this entity object is removed; with blendAlpha false or a single face entity,
            // the previous pick may repeat.
            materialFaces.remove(selectedFace);
        }
        // Picks without removing; the choice is stored both as fallbackFace, which goes into the
        // statistics, and as selectedFace.
        FaceEntity faceEntity = pickRandom(materialFaces, false);
        fallbackFace = faceEntity;
        selectedFace = faceEntity;
        Logger3.debug(TAG, "selected Face " + faceEntity);
        List<TextureInfo> info = faceEntity.getTextures();
        int infoCount = info.size();
        for (int ic = 0; ic < infoCount; ic++) {
            TextureInfo textureInfo = info.get(ic);
            List<PointF> srcRect = textureInfo.getLocation();

            Logger3.debug(TAG, "src" + srcRect.toString());
            StickerItem texture;

            //计算展示设备显示的宽高
            int imageWidth = theme.getWidth();
            int imageHeight = theme.getHeight();
            // Example: theme 600x800 and display 1080x1920: 600*1080 = 648,000 < 800*1920 =
            // 1,536,000, so bgBitmapHeight = 0.75*1080 = 810 and offset = (1920-810)/2 = 555;
            // createTexture gets 810 by 1080 with an x offset of 555.
            if (imageWidth * displayWidth < imageHeight * displayHeight) {
                int bgBitmapHeight = (int) (((float) imageWidth / imageHeight) * displayWidth);
                int offset = (displayHeight - bgBitmapHeight) / 2;
                texture = createTexture(bgBitmapHeight, displayWidth, offset, 0, imageWidth, imageHeight, textureInfo,
                        srcRect,
                        texRootPath, false);
            } else {
                int bgBitmapWidth = (int) (((float) imageHeight / imageWidth) * displayHeight);
                int offset = (displayWidth - bgBitmapWidth) / 2;
                texture = createTexture(displayHeight, bgBitmapWidth, 0, offset, imageWidth, imageHeight, textureInfo,
                        srcRect,
                        texRootPath, false);
            }
            if (texture != null) {
                result.add(texture);
            }
        }
        return result;
    }

    /**
     * Assigns theme entities to face indexes 0 to faceCount-1. With several faces, shuffled common
     * entities go first onto random free indexes; with one face they just join the pool. The
     * remaining indexes are then filled, cycling the face list while whole rounds fit and picking
     * at random for the rest. Finally, if key 0 holds the current selectedFace, it swaps key 0
     * with a random other key.
     */
    @NonNull
    private SparseArray<FaceEntity> pickFaces(ThemeEntity theme, int faceCount, boolean blendAlpha,
            FaceEntity selected) {
        List<FaceEntity> faceList = new ArrayList<>(theme.getFaceList());
        int countFace = faceList.size();

        List<FaceEntity> commonFaceList = new ArrayList<>(theme.getCommonFaceList());
        // Holds the still-free face indexes; pickRandom with removal consumes them.
        List<Integer> materialList = createIndexList(faceCount);
        SparseArray<FaceEntity> mapTexturesArray = new SparseArray<>();

        if (commonFaceList.size() > 0) {
            // Example: 3 faces and 2 common entities: 2 indexes get common entities and 1 is left
            // for the face list.
            if (faceCount > 1) {
                int minCount = Math.min(commonFaceList.size(), faceCount);
                Collections.shuffle(commonFaceList);
                for (int i = 0; i < minCount; i++) {
                    FaceEntity face = commonFaceList.get(i);
                    if (face != null) {
                        Integer faceIndex = pickRandom(materialList, true);
                        if (faceIndex != null) {
                            mapTexturesArray.put(faceIndex, face);
                        }
                    }
                }
            } else {
                faceList.addAll(commonFaceList);
            }
        }
        int destSize = materialList.size();  //意味着要随机选取特效的数量
        // Example: destSize 5 and countFace 2: i from 0 to 3 take faceList[0], [1], [0], [1] (5 -
        // 5%2 = 4), then i=4 takes a random entity removed from faceList; each goes to a random
        // free index.
        if (destSize >= countFace) {
            for (int i = 0; i < destSize; i++) {
                FaceEntity face;
                if (i < destSize - destSize % countFace) {
                    face = faceList.get(i % countFace);
                } else {
                    face = pickRandom(faceList, true);
                }
                if (face != null) {
                    mapTexturesArray.put(pickRandom(materialList, true), face);
                }
            }
        } else {
            // Fewer free indexes than entities: each index gets a distinct random entity, in index
            // order.
            List<FaceEntity> random = new ArrayList<>(faceList);
            if (faceCount == 1) {  //针对单脸，如果有上次选中的特效那么要排除上次选中的特效
                if (blendAlpha && selected != null) {
                    random.remove(selected);
                }
            }
            for (int i = 0; i < destSize; i++) {
                FaceEntity face = pickRandom(random, true);
                if (face != null) {
                    mapTexturesArray.put(materialList.get(i), face);
                }
            }
        }
        //针对多脸，防止选中的特效连续出现在正脸
        int count = mapTexturesArray.size();
        if (count > 1) {
            //交换正脸特效素材
            FaceEntity old = mapTexturesArray.get(0);
            // Compares with the selectedFace field, not the selected parameter.
            if (old.equals(selectedFace)) {
                Random random = new Random();
                // Example: count 3 gives nextInt(2)+1, so position 1 or 2 trades places with key
                // 0.
                int newPosition = random.nextInt(count - 1) + 1;
                FaceEntity newFace = mapTexturesArray.get(newPosition);
                mapTexturesArray.remove(0);
                mapTexturesArray.put(0, newFace);
                mapTexturesArray.remove(newPosition);
                mapTexturesArray.put(newPosition, old);
            }
        }
        return mapTexturesArray;
    }

    /**
     * Returns the list 0, 1, ..., faceCount-1, which is empty for zero or negative counts.
     */
    private List<Integer> createIndexList(int faceCount) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < faceCount; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * Returns a uniformly chosen element and optionally removes it; a null or empty list gives
     * null, which several callers check.
     */
    private <T> T pickRandom(List<T> list, boolean remove) {
        T result = null;
        if (list != null) {
            final int count = list.size();
            if (count > 0) {
                final Random random = new Random();
                final int position = random.nextInt(count);
                result = list.get(position);
                if (remove) {
                    list.remove(position);
                }
            }
        }
        return result;
    }

    /**
     * Keeps the flag and the view's auto-play setting in step.
     */
    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
        previewView.setAutoPlay(destroyed);
    }

    /**
     * From idle, blendAlpha true opens the filter panel, which sets state 6, so the check below
     * then applies the filter as well, with blendAlpha false. From idle, blendAlpha false applies
     * it directly. In state 6 it is applied with blendAlpha false, and other states ignore the
     * call.
     */
    @Override
    public void applyTheme(ThemeItem newItem, boolean blendAlpha) {
        if (state == 0) {
            if (blendAlpha) {
                openFilterPanel();
            } else {
                // newItem has to be a FilterManager.FilterItem, or this cast throws.
                applyEffect((FilterManager.FilterItem) newItem, true);
            }
        }
        if (state == 6) {
            applyEffect((FilterManager.FilterItem) newItem, false);
        }
    }

    /**
     * 从本地文件中加载相应的Bitmap
     *
     * @return 返回新建的Bitmap
     */
    @Override
    public Bitmap loadBitmap(String path) {
        // Records the path and starts an asynchronous load, then returns null; the loaded image is
        // handled by ImageLoadListener3.
        imagePath = path;
        if (isFromLocal()) {
            // Local pictures use 1800 by 1800 size limits and EXIF orientation, with no disk
            // caching.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .diskCacheExtraOptions(1800, 1800)
                    .memoryCacheExtraOptions(1800, 1800)
                    .cacheOnDisk(false)
                    .considerExifParams(true)
                    .build();
            loadFileImage(path, options);
        } else {
            DisplayImageOptions options = null;
            // editMode 5 loads without down-scaling; other modes limit the size to the screen.
            if (editMode == 5) {
                //无压缩加载图片
                options = new DisplayImageOptions.Builder()
                        .imageScaleType(ImageScaleType.NONE)
                        .cacheOnDisk(false)
                        .build();
            } else {
                options = new DisplayImageOptions.Builder()
                        .memoryCacheExtraOptions(ScreenUtils.getScreenWidth(context),
                                ScreenUtils.getScreenHeight(context))
                        .cacheOnDisk(false)
                        .build();
            }
            loadFileImage(path, options);
        }
        return null;
    }

    /**
     * Wraps the path as a file URI and loads asynchronously, handing this presenter to
     * ImageLoadListener3.
     */
    private void loadFileImage(String path, DisplayImageOptions options) {
        ImageLoader.getInstance().loadImage(ImageDownloader.Scheme.FILE.wrap(path), options,
                new ImageLoadListener3(this));
    }

    private void applyEffect(FilterManager.FilterItem filter, boolean blendAlpha) {
        // Ignored while another filter is applying, before the source bitmap is set, or when the
        // same filter object is requested again; currentEffect is updated before the worker
        // starts.
        if (!applying && sourceBitmap != null && filter != currentEffect) {
            currentEffect = filter;
            applying = true;
            previewView.showProgressDialog(R.string.preview_loading_effect, false);
            ThreadHelper.getInstance().execute(new ApplyFilterTask(this, filter, blendAlpha));
        }
    }

    /**
     * 显示原始的Bitmap
     *
     * @param bitmap 先前设置的图片
     */
    @Override
    public void showBitmap(Bitmap bitmap) {
        // Uses the bitmap as both overlay and preview, clears the doodle canvas and leaves doodle
        // mode.
        previewView.setOverlay(bitmap);
        previewView.setPreviewBitmap(bitmap);
        previewView.resetDoodleCanvas();
        previewView.setDoodleMode(false);
    }

    /**
     * loadBitmap and onPictureSaved branch on this value when they are called.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    @Override
    public void onThemesUpdated(List<String> available) { //判断当前的特效是否可用
        // When the current theme's name appears in the list, placed stickers are cleared and the
        // editor returns to idle with a toast; the loop stops at the first match.
        if (!TextUtils.isEmpty(themeName) && available != null) {
            int availableCount = available.size(), maxAvailableIndex = availableCount - 1;
            for (int i = 0; i <= maxAvailableIndex; i++) {
                if (themeName.equals(available.get(i))) {
                    previewView.clearDragItems();
                    resetUi();
                    editorView.onViewShown();
                    ToastUtils.showGrayToastRes(context, R.string.auto_doodle_theme_updated);
                    break;
                }
            }
        }
    }

    @Override
    public boolean isMuted() {
        // In state 0 this starts the auto doodle panel and returns false; in state 2 it closes a
        // shown theme view and returns true; other states return false.
        boolean muted = false;
        if (state == 0) {
            startAutoDoodle();
        } else if (state == 2) {
            if (panelShown) {
                toggleThemeView();
            }
            muted = true;
        }
        return muted;
    }

    void resetUi() {
        // Like resetState, but it also shows the edit panel and resumes the text effect, and it
        // leaves any dialog open.
        editorView.setItemClickEnabled(true);
        previewView.showEditPanel();
        previewView.resumeTextEffect();
        previewView.showNormalMode();
        state = 0;
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // Only stores the flag that isSaveEnabled reads back.
        this.busy = enabled;
    }

    @Override
    public boolean isSaveEnabled() {
        return this.busy;
    }

    @Override
    public void setReady(boolean ready) {
        // Stores the flag, then re-reports the current theme as downloaded once a bitmap with at
        // least one detected face is present.
        this.visible = ready;

        if (sourceBitmap != null && faceData != null && faceCount > 0) {
            editorView.onThemeDownloadResult(themeName, true);
        }
    }

    public void setEditorView(TextureThemePresenter editorView) {
        this.editorView = editorView;
    }

    @Override
    public void pickRandomTheme() {
        if (state == 0) {
            editorView.onThemeDownloadResult(themeName, false);
        }
    }

    public void resumeTextEffect() {
        Logger3.debug(TAG, "onResume");
        // Works only from idle or text input; it replays the selected text effect, which also ends
        // input mode and sets state 0.
        if (state != 3 && state != 0) {
            return;
        }
        Logger3.debug(TAG, "need play text effect");
        final int tid = previewView.getSelectedIndex();
        applyTextEffect(tid, previewView.getTitle());
    }

    @Override
    public void returnToIdle() {
        // Only state 4, set by loadTheme, returns to idle; theme clicks are re-enabled in any
        // state.
        if (state == 4) {
            state = 0;
        }
        editorView.setItemClickEnabled(true);
    }

    @Override
    public void clearTheme() {
        // Dragged items are cleared only while the sticker theme panel is open.
        if (state == 2) {
            previewView.clearDragItems();
        }
    }

    public void setAutoSaveDisabled(boolean disabled) {
        autoSave = !disabled;
    }

    @Override
    public void nextFilter() {
        // Swipes are dropped without a listener or while a filter is being applied.
        if (listener == null || applying) {
            return;
        }
        listener.nextFilter();
    }

    @Override
    public void previousFilter() {
        // Steps back one filter, with the left swipe's guard.
        if (listener == null || applying) {
            return;
        }
        listener.previousFilter();
    }

    @Override
    public void loadFilters() {
        if (listener == null || applying) {
            return;
        }
        // Forwards to the listener's hideLoading under the same guard.
        listener.hideLoading();
    }

    @Override
    public void openFilterPanel() {
        if (state == 0) {
            // State 6 routes applyTheme, onBack and hideStickerPanel to filter handling.
            state = 6;
            previewView.setSelectable(false);
            previewView.hideTextEffect();
            previewView.showFilterView();
        }
    }

    @Override
    public void startAutoDoodle() {
        if (state == 0) {
            state = 2;
            // The panel starts shown, and the editor state is saved so cancelAutoDoodle can
            // restore it.
            panelShown = true;
            editorView.setItemClickEnabled(true);
            previewView.showTexturePanel();
            editorView.saveState();
        }
    }

    @Override
    public void cancelAutoDoodle() {
        // Restores the dragged stickers and the theme state saved on entry, then returns to idle.
        previewView.restoreDragItems();
        //应用滤镜
        editorView.restoreState();
        resetState();
    }

    /**
     * Keeps the placed stickers and only returns the UI to idle.
     */
    @Override
    public void saveAutoDoodle() {
        //隐藏滤镜面板
        resetState();
    }

    @Override
    public void toggleThemeView() {
        if (!panelShown) {
            previewView.showThemeView();
        } else {
            previewView.hideThemeView();
        }
        // panelShown flips after each call, so the next call does the opposite.
        panelShown = !panelShown;
    }

    @Override
    public void hideStickerPanel() {
        // State 3 applies the typed text; states 2 and 4 close a shown theme view; state 6 leaves
        // the filter panel; other states ignore the call.
        if (state == 3) {
            final int tid = previewView.getSelectedIndex();
            applyTextEffect(tid, previewView.getTitle());
        } else if (state == 4 || state == 2) {
            if (panelShown) {
                toggleThemeView();
            }
        } else if (state == 6) {
            //隐藏推荐特效面板
            state = 0;
            previewView.showNormalMode();
        }
    }

    @Override
    public void closeThemeView() {
        if (panelShown) {
            toggleThemeView();
        }
    }

    @Override
    public Bitmap getCover() {
        // The snapshot from the last doodle start, or null before any.
        return effectBitmap;
    }

    public void logDestroyState() {
        Logger3.debug(TAG, "mIsDestroyed" + destroyed);
    }

    public void cancelPreview() {
        // Releases the view, then the theme presenter.
        previewView.release();
        editorView.release();
    }

    /**
     * Copies the saved picture into the album when the user is logged in and the picture either
     * did not come from local storage or has doodles or stickers. A watermarked copy is preferred
     * and deleted after copying; without one, the unmarked file is copied. savedPath itself is
     * never deleted here.
     */
    public void deleteTempFilesWith(String savedPath, String fileName) {
        boolean isLogin = AccountManager2.getInstance().isLoggedIn();
        //登录状态下，非本地图片或编辑过的图片才保存
        if ((isLogin && !fromLocal) || (isLogin && (previewView.hasDoodles() || previewView.hasStickers()))) {
            Logger3.debug(TAG, "===need to save ");
            // The destination joins the resolved storage path and fileName directly, with no
            // separator added here.
            String path = StoragePathResolver.resolveStoragePath() + fileName;
            String maskSavedPath = CommonUtils.saveWatermarkedPicture(context, savedPath,
                    ChatPathManager.getChatDir());
            if (maskSavedPath != null) {
                Logger3.debug(TAG, "===save2Media");
                FileUtils.copyAndScanMedia(context, maskSavedPath, path);
                previewView.showSavedToAlbumToast();
                FileUtils2.deleteFile(maskSavedPath);
            } else {
                FileUtils.copyAndScanMedia(context, savedPath, path);
                previewView.showSavedToAlbumToast();
            }
        }
    }

    @Override
    public void confirm() {
        // From text input, the text is applied first, which sets state 0, and saving continues;
        // any other non-idle state ignores the call.
        if (state == 3) {
            applyTextEffect(previewView.getSelectedIndex(), previewView.getTitle());
        } else if (state != 0) {
            return;
        }
        // State 5 blocks the other actions that need state 0 until onPictureSaved resets it.
        state = 5;
        editorView.setItemClickEnabled(false);
        themeName = "";
        selectedFace = null;
        // Passes true only for editMode 2.
        previewView.savePicture(editMode == 2);
        StatisticsReporter.reportAutoScrawlPage("\u786e\u5b9a");
    }

    //隐藏顶部栏
    public void hideTopBar() {
        // Applies only in editMode 4 and 5.
        if (editMode == 4 || editMode == 5) {
            previewView.setCurrentIndex(8);
        }
    }

    //隐藏底部操作条
    public void hideBottomBar() {
        // Applies only in editMode 5.
        if (editMode == 5) {
            previewView.setAddTextButtonVisibility(4);
        }
    }

    public void setFromLocal(boolean fromLocal) {
        this.fromLocal = fromLocal;
    }

    public boolean isFromLocal() {
        return this.fromLocal;
    }

    public void setSelectedContacts(ArrayList<UserEntity> contacts) {
        // The list is sent as last_selected_contacts only when it is non-empty.
        selectedContacts = contacts;
    }

    public void setListener(ThemeListContract.ThemeListView listener) {
        this.listener = listener;
    }
}
