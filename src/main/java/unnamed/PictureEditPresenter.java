/*
 * Presenter for a picture editing screen that lays theme stickers, doodles and text effects over a
 * loaded photo, then saves the result and hands it on. loadBitmap loads the photo asynchronously
 * through the image loader. loadTheme runs LoadPictureTask off the main thread, which calls
 * assembleFaceTextures or assembleNoFaceTextures, and buildTexture maps template points onto the
 * view. The int field state gates user actions: 0 idle, 1 doodling, 2 edit panel open, 4 loading a
 * theme and 5 saving, and several entry points act only at 0. onPictureSaved then routes the saved
 * file by entryType to a result intent, a contact chooser or a moment post.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.prirara.msg.message.entity.MessageEntity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class PictureEditPresenter implements StickerEditContract.StickerEditView {
    static final String TAG = PictureEditPresenter.class.getSimpleName();

    final Context context;
    /**
     * Chooses how onPictureSaved delivers the result (types 1, 2, 4, 5 and 7 are handled there)
     * and how loadBitmap decodes (type 5 is special there).
     */
    int entryType;
    /**
     * Set by setPicture; while it is null, LoadPictureTask builds no stickers and setReady tells
     * the panel nothing.
     */
    Bitmap picture;
    private MessageEntity message;
    boolean ready;
    private boolean processing;

    final long chatId;

    /**
     * Byte size of the saved file, measured in onPictureSaved; a value of zero or less, or over 10
     * MiB, stops delivery.
     */
    private int pictureSize;//图片大小

    String picturePath;

    /**
     * Passed to the contact chooser only when it holds at least one entry.
     */
    private HashMap<String, UserEntity> selectedContacts = null;

    /**
     * Picks the decode options in loadBitmap and takes part in the saveToGallery condition.
     */
    private boolean fromLocal;//是否来自相册

    private boolean paused = false;
    /**
     * Start as the device screen size, but setPicture overwrites both with the bitmap's pixel
     * size; assembleFaceTextures passes them to buildTexture as the reference size that face
     * points are scaled from.
     */
    int screenWidth;
    int screenHeight;

    StickerEditContract.StickerEditPresenter view;
    ThemeEntity theme;
    FaceData faceData;
    /**
     * Templates keyed by face slot from the latest pickFaces run; onPictureSaved reads their names
     * for the entry type 5 statistics.
     */
    private SparseArray<FaceEntity> faces;

    /**
     * Set only by assembleNoFaceTextures and passed to the statistics call in onPictureSaved.
     */
    private FaceEntity lastFace;
    /**
     * Number of detected faces, read by LoadPictureTask: 0 takes the no-face path, and above 1
     * sets containMask.
     */
    int faceCount;
    /**
     * Texture directory of the last loadTheme call; loading the same directory again sets
     * faceChanged so that a different template is chosen. onBack and confirm reset it to empty.
     */
    private String pictureKey;
    /**
     * Template used by the previous load; pickFaces and assembleNoFaceTextures steer away from it
     * when the same textures are reloaded.
     */
    private FaceEntity currentFace;
    /**
     * Snapshot taken when doodling starts and returned by getPreviewBitmap; the previous snapshot
     * is recycled before it is replaced.
     */
    private Bitmap editedBitmap;
    private long pictureId = -1;

    private FilterManager filterSettings;
    private boolean destroyed;  //是否阅后即焚消息
    // 当前编辑状态，0 为空闲
    int state;
    /**
     * When false, loadTheme shows an unsupported-size toast and builds nothing.
     */
    boolean sizeSupported = true;
    boolean visible = true;
    TextureThemePresenter panel;

    /**
     * Registers itself with the view before the other fields are set; setDestroyed then pushes the
     * initial false into view.setAutoPlay.
     */
    public PictureEditPresenter(Context context, StickerEditContract.StickerEditPresenter view, long chatId, MessageEntity message) {
        this.context = context;
        this.view = view;
        this.message = message;
        view.setPresenter(this);

        this.chatId = chatId;
        filterSettings = new FilterManager(context);
        destroyed = false;

        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        setDestroyed(destroyed);
    }

    /**
     * Ties the reference size used for face landmark scaling to the bitmap's own pixels; a null
     * argument throws here.
     */
    public void setPicture(Bitmap picture) {
        this.picture = picture;

        screenWidth = picture.getWidth();
        screenHeight = picture.getHeight();

    }

    @Override
    public void startDoodle() {
        // Only enters doodle mode from idle, so a second tap while busy is ignored. Item clicks,
        // selection and dragging are disabled until CancelTask2 or confirmDoodle restore them.
        if (state == 0) {
            StatisticsReporter.reportAutoScrawlBottomClick("\u753b\u7b14");
            // State 1 makes onBack cancel the doodle instead of leaving the screen.
            state = 1;
            panel.setItemClickEnabled(false);
            view.setSelectable(false);
            view.setDraggable(false);

            BitmapUtils2.recycleBitmap(editedBitmap);
            editedBitmap = view.getSnapshot();
            view.redrawDoodles(editedBitmap);
            // Posted rather than run inline, so hideTextEffect and showDoodleCanvas happen after the
            // doodles redrawn here are applied.
            ThreadHelper.getInstance().postToMain(new DoodleStartTask2(this));
        }
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Back acts on the current mode. In doodle mode it cancels with a delay and resumes the text
     * effect, and with the edit panel open it closes the panel. In any other state, including
     * loading and saving, it forgets the texture key and face so the next entry starts fresh, then
     * leaves.
     */
    @Override
    public void onBack() {
        if (state == 1) {
            cancelDoodle();
            view.resumeTextEffect();
        } else if (state == 2) {
            closeEditPanel();
        } else {
            pictureKey = "";
            currentFace = null;
            StatisticsReporter.reportAutoScrawlPage("\u8fd4\u56de");
            view.goBack();
        }
    }

    /**
     * Checks the saved file's size, then delivers it according to entryType. Each return path
     * closes the dialog and restores idle, through finishEditing or, for an oversize file, inline.
     */
    @Override
    public void onPictureSaved(String picturePath,String pictureName, String sharePath, int height, int width) {
        Logger3.debug(TAG, "filePath: " + picturePath);
        resetState();
        if (!TextUtils.isEmpty(pictureName)&&!TextUtils.isEmpty(picturePath)) {
            try {
                // If measuring throws, pictureSize keeps its previous value, and the checks below
                // use that value.
                pictureSize = (int) FileUtils.getFileSize(new File(picturePath));
                Logger3.debug(TAG, "picture size is :" + FileUtils.formatFileSize(pictureSize));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pictureSize <= 0) {
                ToastUtils.showGrayToastRes(context, R.string.sd_card_does_not_exist);
                finishEditing();
                return;
            }
            // The limit is 10,485,760 bytes; a larger file shows the oversize dialog and returns
            // to idle without sending anything.
            if (pictureSize > 10 * 1024 * 1024) {
                view.closeDialog();
                view.showOverSizeDialog();
                state = 0;
                panel.setItemClickEnabled(true);
                return;
            }
            // Results and navigation need an Activity; if the context is not one, the intents
            // below are built but never delivered.
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            String pictureIntroduction = view.getTitle();   //说明文字

            int selectedIndex = view.getSelectedIndex();
            // Names of the picked templates for the statistics call; the array stays empty when no
            // face templates were picked.
            String[] faces = new String[0];
            if (this.faces != null) {
                faces = new String[this.faces.size()];
                for (int i = 0; i < this.faces.size(); i++) {
                    faces[i] = this.faces.get(i).getName();
                }
            }

            // Entry types 1 and 7 save a gallery copy and return the file details to the caller
            // with result code 1005.
            if (entryType == 1||entryType == 7) {
                saveToGallery(picturePath,pictureName);
                Intent returnIntent = new Intent()
                        .putExtra("picturePath", picturePath)
                        .putExtra("message_picture_effect_type", String.valueOf(selectedIndex))
                        .putExtra("picture_size", pictureSize)
                        .putExtra("message_destroyed", destroyed)
                        .putExtra("message_picture_filter", filterSettings.getCurrentFilterId())
                        .putExtra("message_picture_effect_text", pictureIntroduction)
                        .putExtra("intent_is_from_local", fromLocal)
                        .putExtra("intent_has_filter", filterSettings.hasSelectedFilter())
                        .putExtra("intent_has_doodle", view.hasDoodles())
                        .putExtra("intent_has_auto_doodle", view.hasStickers())
                        .putExtra("intent_image_width", width)
                        .putExtra("intent_image_height", height);
                if (activity != null) {
                    activity.setResult(1005, returnIntent);
                    view.closeDialog();
                    activity.finish();
                }
            }
            else if (entryType == 2) {
                // Entry type 2 opens the contact chooser with request code 1008; the share path
                // and earlier contacts are added only when present.
                saveToGallery(picturePath,pictureName);
                Intent intent1 = new Intent(context, ChooseContactsActivity.class);
                intent1.putExtra("message_picture_effect_type", String.valueOf(selectedIndex))
                        .putExtra("picturePath", picturePath)
                        .putExtra("message_destroyed", destroyed)
                        .putExtra("message_picture_file_name", pictureName)
                        .putExtra("message_picture_effect_text", pictureIntroduction)
                        .putExtra("type", "type_midea")
                        .putExtra("is_msg_enable_to_circle", !destroyed)
                        .putExtra("photo_from_local", fromLocal)
                        .putExtra("intent_has_doodle", view.hasDoodles())
                        .putExtra("intent_has_auto_doodle", view.hasStickers())
                        .putExtra("message_picture_filter", filterSettings.getCurrentFilterId())
                        .putExtra("camera_type", 1)
                        .putExtra("intent_image_width", width)
                        .putExtra("intent_image_height", height)
                        .putExtra("picture_size", pictureSize);

                if (!TextUtils.isEmpty(sharePath)) {
                    intent1.putExtra("preview_image_share_path", sharePath);     //分享
                }

                if (selectedContacts != null && selectedContacts.size() > 0) {
                    intent1.putExtra("last_selected_contacts", selectedContacts);
                }
                // Adds the per-feature flag extras and the combined flags value on top of the
                // explicit extras above.
                putExtras(intent1, pictureIntroduction, destroyed, filterSettings.hasSelectedFilter(), view.hasDoodles(), view.hasStickers());
                if (activity != null) {
                    activity.startActivityForResult(intent1, 1008);
                    view.closeDialog();
                }
            }
            else if (entryType == 4) {
                // Entry type 4 returns a moment-post entity together with the flags value built
                // from the same four features.
                saveToGallery(picturePath,pictureName);
                final PictureMomentContentEntity entity = new PictureMomentContentEntity(picturePath, pictureIntroduction, selectedIndex,
                        width, height);
                final Intent data = new Intent();
                data.putExtra("image_post_entity", entity);
                data.putExtra("intent_image_info_bit", CommonUtils.buildFlags(view.hasStickers(), view.hasDoodles(),
                        !TextUtils.isEmpty(pictureIntroduction), filterSettings.hasSelectedFilter()));
                if (activity != null) {
                    activity.setResult(1005, data);
                    view.closeDialog();
                    activity.finish();
                }
            }
            else if (entryType == 5) {
                // Entry type 5 reports statistics and returns path, size and dimensions without a
                // gallery copy; the role flag is added only when a message exists.
                StatisticsReporter.reportScrawlUsedChat(view.hasStickers(), entryType, faceCount, theme, faces, lastFace);
                final Intent data = new Intent();
                data.putExtra("picturePath", picturePath);
                data.putExtra("intent_image_width", width);
                data.putExtra("intent_image_height", height);
                data.putExtra("picture_size", pictureSize);
                if (message != null)
                    data.putExtra("msg_role_on", message.isRoleOn());
                if (activity != null) {
                    activity.setResult(1005, data);
                    view.closeDialog();
                    activity.finish();
                }
            }

            // Runs after every entry type, including unlisted ones, so idle is restored even when
            // nothing was delivered.
            finishEditing();
        } else {
            // An empty file name or path is treated like missing storage.
            ToastUtils.showGrayToastRes(context, R.string.sd_card_does_not_exist);
            finishEditing();
        }
    }

    //将bitmap保存到磁盘缓存
    void saveBitmapToFile(Bitmap bitmap, String filePath) {
        try {
            // Stores the bitmap in the image loader's disk cache under the file-scheme URI of
            // filePath; an IOException is only printed.
            ImageLoader.getInstance().getDiskCache()
                    .save(ImageDownloader.Scheme.FILE.wrap(filePath), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the dialog and returns to idle with item clicks re-enabled; this is the shared tail
     * of onPictureSaved.
     */
    private void finishEditing() {
        view.closeDialog();
        state = 0;
        panel.setItemClickEnabled(true);
    }

    /**
     * Adds one extra for each feature in use, then always adds the combined flags value built from
     * the same four conditions.
     */
    private void putExtras(Intent intent1, String pictureIntroduction, boolean destroyed, boolean hasFilter, boolean hasDoodle, boolean hasAutoDoodle) {
        if (destroyed) {
            intent1.putExtra("delete_after_read", true);
        }
        if (!TextUtils.isEmpty(pictureIntroduction)) {
            intent1.putExtra("photo_add_text_animator", true);
        }
        if (hasFilter) {
            intent1.putExtra("photo_add_filter", filterSettings.getCurrentFilterId());
        }
        if (hasDoodle) {
            intent1.putExtra("photo_add_magic", true);
        }
        intent1.putExtra("intent_image_info_bit", CommonUtils.buildFlags(hasAutoDoodle, hasDoodle,
                !TextUtils.isEmpty(pictureIntroduction), hasFilter));
    }

    /**
     * Reinitialises the view and returns to idle; the text effect is replayed only when a picture
     * is loaded.
     */
    public void showEditedPicture(int type, String text) {
        view.initialize();
        state = 0;
        view.setSelectable(true);
        if (picture != null) {
            view.showTextEffect(type, text, screenWidth, screenHeight);
        }
    }

    /**
     * Captures the doodle into the view, then restores idle and every interaction that startDoodle
     * disabled.
     */
    @Override
    public void confirmDoodle() {
        StatisticsReporter.reportManualScrawlPage("\u786e\u8ba4");
        view.captureDoodle();
        state = 0;
        panel.setItemClickEnabled(true);
        view.setSelectable(true);
        view.setDraggable(true);
    }

    @Override
    public void cancelDoodle() {
        // The 50 ms delay lets the preceding view.resumeTextEffect() in onBack run before
        // CancelTask2 clears the stickers.
        ThreadHelper.getInstance().postToMainDelayed(new CancelTask2(this), 50L);
    }

    /**
     * Turns one template texture into a positioned StickerItem, or returns null when it is skipped
     * or its image cannot be loaded. Points 2 to 3 give the rotation, and points 0 and 3 are
     * opposite corners.
     */
    @Nullable
    private StickerItem buildTexture(int containerWidth, int containerHeight, int widthPadding, int heightPadding, int oriWidth, int oriHeight, TextureInfo data, List<PointF> points, String filePath, boolean containMask) {
        // With more than one face, textures flagged by getMultipleVisibility are left out.
        if (data.getMultipleVisibility() && containMask) {
            return null;
        }
        // Angle in degrees of the edge from point 2 to point 3, taken from asin of its vertical
        // share, so it stays within -90 to 90; for example, k=10 and b=10 gives asin(10/14.14) =
        // 45.
        float k = points.get(3).x - points.get(2).x;
        float b = points.get(3).y - points.get(2).y;
        double d = 180 * (Math.asin(b / Math.sqrt(k * k + b * b)) / Math.PI);
        Logger3.debug(TAG, "angle is " + d);

        // The center is the midpoint of the diagonal between points 0 and 3.
        double centerX = (points.get(0).x + points.get(3).x) / 2;
        double centerY = (points.get(0).y + points.get(3).y) / 2;

        // Each point is scaled from the oriWidth x oriHeight reference into the container and
        // shifted by the padding; for example, x=100 with oriWidth 720, containerWidth 360 and
        // widthPadding 40 gives 90. Corners are stored in the order 0, 1, 3, 2, followed by the
        // center.
        float[] originalPoints = new float[]{
                points.get(0).x * containerWidth / oriWidth + widthPadding,
                points.get(0).y * containerHeight / oriHeight + heightPadding,
                points.get(1).x * containerWidth / oriWidth + widthPadding,
                points.get(1).y * containerHeight / oriHeight + heightPadding,
                points.get(3).x * containerWidth / oriWidth + widthPadding,
                points.get(3).y * containerHeight / oriHeight + heightPadding,
                points.get(2).x * containerWidth / oriWidth + widthPadding,
                points.get(2).y * containerHeight / oriHeight + heightPadding,
                (float) centerX * containerWidth / oriWidth + widthPadding,
                (float) centerY * containerHeight / oriHeight + heightPadding
        };

        // Loads the texture synchronously from filePath joined with the texture's relative path,
        // blocking the calling thread; here that is LoadPictureTask's background thread.
        BaseBitmapDrawable baseBitmapDrawable = ImageLoader.getInstance().loadImageSync(ImageDownloader.Scheme.FILE.wrap(filePath + File.separator + data.getTextureFilePath()));

        // A missing drawable or bitmap yields null, and both assemblers skip null stickers.
        if (baseBitmapDrawable == null) return null;
        Bitmap textureBitmap = baseBitmapDrawable.getBitmap();

        if (textureBitmap == null) return null;
        float scale = data.getScale();
        StickerItem sticker = new StickerItem(textureBitmap);
        sticker.setAlpha((float) d);
        sticker.setOriginalPoints(originalPoints);
        sticker.setSkewX((float) d);
        sticker.setInitialScale(scale);
        return sticker;
    }

    /**
     * Rejects unsupported sizes. Otherwise it enters state 4, blocks item clicks, shows a progress
     * dialog, hides the text effect and hands the work to LoadPictureTask on a background thread,
     * whose ApplyResultTask closes the dialog.
     */
    @Override
    public void loadTheme(int width, int height, String themePath, String filePath, long id, boolean copy) {
        Logger3.debug(TAG, filePath);
        if (!sizeSupported) {
            ToastUtils.showGrayToastRes(context, R.string.auto_doodle_unsupported_size);
            state = 0;
            panel.onViewShown();
            return;
        }
        state = 4;
        panel.setItemClickEnabled(false);
        // True only when the same non-empty texture directory is loaded again, which tells the
        // pickers to avoid repeating currentFace.
        boolean faceChanged = !TextUtils.isEmpty(pictureKey) && pictureKey.equals(filePath);
        pictureKey = filePath;
        pictureId = id;
        view.showProgressDialog(R.string.loadingpic, false);
        view.hideTextEffect();
        // copy reaches LoadPictureTask as preferNoFace.
        ThreadHelper.getInstance().execute(new LoadPictureTask(this, themePath, faceChanged, width, height, filePath, copy));
    }

    /**
     * Builds stickers for a picture with faces. pickFaces assigns one template per face slot. For
     * each slot, MtePosEstimator is calibrated from the template's reference outline to that
     * face's landmarks and maps every texture location onto the face. buildTexture then scales the
     * result from screenWidth x screenHeight into width x height.
     */
    List<StickerItem> assembleFaceTextures(ThemeEntity theme, boolean containMask, boolean faceChanged, int width, int height, String filePath) {
        List<StickerItem> textures = new ArrayList<>();
        MtePosEstimator posEstimator = new MtePosEstimator();

        final int size;
        // Also replaces the faces field read later by onPictureSaved statistics. Sets currentFace to
        // the template at index 0, which pickFaces swaps to differ from the previous one.
        faces = pickFaces(theme, faceCount, faceChanged, currentFace);
        size = faces.size();
        if (size > 0) {
            currentFace = faces.get(0);
        }
        for (int i = 0; i < size; i++) {
            FaceEntity currentFace = faces.get(i);
            // SparseArray.get gives null for a slot key with no template, and that slot is
            // skipped.
            if (currentFace == null) {
                continue;
            }
            int[] landmarkIndices = currentFace.getLandmarkIndices();
            // Landmarks of detected face i, reduced to the landmark indices this template uses.
            ArrayList<PointF> faceLandmark = ThemeParser.copyPoints(faceData.getFaceLandmark(i, 2), landmarkIndices);
            int index = theme.getTemplateIndex();
            // The reference outlines are reloaded for every face; if none exist at the theme's
            // template index, the stickers built so far are returned at once.
            ThemeParser.loadFacePoints(context.getAssets(), ThemePathUtils.getPropertyListPath());
            if (ThemeParser.faceRects == null || ThemeParser.faceRects.size() <= index) {
                return textures;
            }
            // Calibrates the estimator from the template's reference points to this face's
            // landmarks, so mappingWithPoints below moves texture locations into this face's
            // landmark space.
            posEstimator.initRefMapPoints(ThemeParser.copyPoints(ThemeParser.faceRects.get(theme.getTemplateIndex()), landmarkIndices), faceLandmark);
            List<TextureInfo> infoList = currentFace.getTextures();
            int infoListSize = infoList.size();
            for (int j = 0; j < infoListSize; j++) {
                TextureInfo data = infoList.get(j);
                List<PointF> src = data.getLocation();
                ArrayList<PointF> dst = posEstimator.mappingWithPoints((ArrayList<PointF>) src);
                Logger3.debug(TAG, "src" + src.toString());
                Logger3.debug(TAG, "dst" + dst.toString());
                // The picture is checked for each texture; while it is null, the loops run but add
                // nothing.
                if (picture != null) {
                    final StickerItem sticker = buildTexture(width, height, 0, 0, screenWidth, screenHeight, data, dst, filePath, containMask);
                    if (sticker != null) {
                        textures.add(sticker);
                    }
                }
            }
        }
        return textures;
    }

    /**
     * Builds stickers for a picture without faces. It picks one template at random from the
     * theme's faces and extra faces, then fits the theme's reference frame inside width x height,
     * keeping its aspect ratio and centering it.
     */
    @SuppressWarnings("WeakerAccess")
    List<StickerItem> assembleNoFaceTextures(ThemeEntity theme, boolean faceChanged, int height, int width, String filePath) {
        List<StickerItem> textures = new ArrayList<>();
        Logger3.debug(TAG, "assemble texture for no face picture");
        final List<FaceEntity> faceEntityList = theme.getFaces();
        final List<FaceEntity> extraFaceEntityList = theme.getExtraFaces();
        final List<FaceEntity> faceList = new ArrayList<>(faceEntityList);
        faceList.addAll(extraFaceEntityList);
        final int faceAmount = faceEntityList.size();
        // When the same textures are reloaded and there is more than one regular template, the
        // previous one is removed from the pool, so a different one is drawn.
        if (faceChanged && currentFace != null && faceAmount > 1) {
            faceList.remove(currentFace);
        }
        // The pool must hold at least one template, since pickRandom returns null for an empty
        // list and getTextures is called on the result.
        currentFace = lastFace = pickRandom(faceList, false);
        List<TextureInfo> infoList = currentFace.getTextures();
        int infoListSize = infoList.size();
        for (int j = 0; j < infoListSize; j++) {
            TextureInfo data = infoList.get(j);
            List<PointF> src = data.getLocation();
            Logger3.debug(TAG, "src" + src.toString());
            final StickerItem sticker;
            int oriWidth = theme.getWidth();
            int oriHeight = theme.getHeight();
            // Compares aspect ratios without division: a true result means the reference frame is
            // relatively taller, so it fills the full height and is centered horizontally. For
            // example, a 720x1280 reference in a 1080x1080 area gives tempWidth 607 and a left
            // padding of 236.
            if (oriWidth * height < oriHeight * width) {
                int tempWidth = (int) (height * ((float) oriWidth / (float) oriHeight));
                sticker = buildTexture(tempWidth, height, (width - tempWidth) / 2, 0,
                        oriWidth, oriHeight, data, src, filePath, false);
            } else {
                // Otherwise the frame fills the width and is centered vertically; for example, a
                // 1280x720 reference in a 1080x1080 area gives tempHeight 607 and a top padding of
                // 236.
                int tempHeight = (int) (width * ((float) oriHeight / (float) oriWidth));
                sticker = buildTexture(width, tempHeight, 0, (height - tempHeight) / 2, oriWidth, oriHeight, data, src, filePath, false);
            }
            if (sticker != null) {
                textures.add(sticker);
            }
        }
        return textures;
    }

    /**
     * Assigns templates to face slots 0 to faceCount-1, filling each slot at most once. With
     * several faces, extra templates are shuffled and put into random slots first. The remaining
     * slots get regular templates: cycled evenly, with random leftovers, when there are at least
     * as many slots as templates, and otherwise drawn at random without repeats. If slot 0 then
     * holds the previous template, it is swapped with a random other slot.
     */
    @NonNull
    private SparseArray<FaceEntity> pickFaces(ThemeEntity theme, int faceCount, boolean faceChanged, FaceEntity currentFace) {
        final List<FaceEntity> faceEntityList = new ArrayList<>(theme.getFaces());
        final int faceAmount = faceEntityList.size();
        final List<FaceEntity> extraFaces = new ArrayList<>(theme.getExtraFaces());
        // Free slot numbers; each fill removes its number, so no slot receives two templates.
        final List<Integer> indices = indexList(faceCount);
        final SparseArray<FaceEntity> faces = new SparseArray<>();
        // 填充"除第一张人脸"外其他多张超量脸
        if (extraFaces.size() > 0) {
            // Each extra template goes to a random free slot, up to the number of faces.
            if (faceCount > 1) {
                Collections.shuffle(extraFaces);
                for (int i = 0, size = Math.min(extraFaces.size(), faceCount); i < size; i++) {
                    FaceEntity face = extraFaces.get(i);
                    if (face != null) {
                        Integer index = pickRandom(indices, true);
                        if (index != null) {
                            faces.put(index, face);
                        }
                    }
                }
            } else {
                // A single face also draws from the extra templates, but faceAmount was counted
                // before this merge, so it covers the regular templates only.
                faceEntityList.addAll(extraFaces);
            }
        }

        // 剩余位置按照比例填充剩余人脸
        final int numIndices = indices.size();
        // For example, with 5 free slots and 2 templates A and B, the first 4 picks cycle A, B, A,
        // B and the fifth is a random template removed from the list; each pick lands in a random
        // free slot.
        if (numIndices >= faceAmount) {
            for (int i = 0; i < numIndices; i++) {
                FaceEntity face;
                if (i < numIndices - numIndices % faceAmount) {
                    face = faceEntityList.get(i % faceAmount);
                } else {
                    face = pickRandom(faceEntityList, true);
                }
                if (face != null) {
                    Integer index = pickRandom(indices, true);
                    faces.put(index, face);
                }
            }
        } else {
            // Fewer slots than templates: each slot, in order, gets a distinct random template.
            // With a single face, reloading the same textures first removes the previous template
            // so the choice changes.
            final List<FaceEntity> faceList = new ArrayList<>(faceEntityList);
            if (faceCount == 1 && faceChanged && currentFace != null) {
                faceList.remove(currentFace);
            }
            for (int i = 0; i < numIndices; i++) {
                FaceEntity face = pickRandom(faceList, true);
                if (face != null) {
                    faces.put(indices.get(i), face);
                }
            }
        }

        // 若第一张脸为当前脸，则与其余随机一张交换位置
        final int size = faces.size();
        // Compares against the field this.currentFace, not the parameter; pos is drawn from 1 to
        // size-1, so size 3 gives 1 or 2.
        if (size > 1) {
            final FaceEntity face = faces.get(0);
            if (face.equals(this.currentFace)) {
                Random random = new Random();
                final int pos = random.nextInt(size - 1) + 1;
                final FaceEntity selected = faces.get(pos);
                faces.remove(0);
                faces.put(0, selected);
                faces.remove(pos);
                faces.put(pos, face);
            }
        }
        return faces;
    }

    /**
     * Slot numbers 0 to faceCount-1; the list is empty when faceCount is 0 or less.
     */
    private List<Integer> indexList(int faceCount) {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < faceCount; i++) {
            indices.add(i);
        }
        return indices;
    }

    /**
     * Returns a uniformly random element, or null for a null or empty list. With shouldRemove the
     * element is also removed by position, so repeated calls draw without replacement. On the
     * Integer slot list this is removal by position, not by value.
     */
    private <T> T pickRandom(List<T> faceList, boolean shouldRemove) {
        final T face;
        if (faceList == null) {
            face = null;
        } else {
            final int size = faceList.size();
            if (size > 0) {
                Random random = new Random();
                final int index = random.nextInt(size);
                face = faceList.get(index);
                if (shouldRemove) {
                    faceList.remove(index);
                }
            } else {
                face = null;
            }
        }
        return face;
    }

    /**
     * Keeps the view's auto-play in step with the flag.
     */
    public void setDestroyed(boolean isDestroyed) {
        this.destroyed = isDestroyed;
        view.setAutoPlay(isDestroyed);
    }

    /**
     * @param pictureName 图片路径
     * @return 始终为 null，图片异步加载
     */
    @Override
    public Bitmap loadBitmap(String pictureName) {
        // Decoding depends on the source. Local photos are capped at 1800x1800 with EXIF
        // orientation applied, entry type 5 loads without scaling, and all others are capped to
        // the screen and cropped by CropProcessor. None are cached on disk, and the bitmap arrives
        // through AutoDoodleImageListener.
        this.picturePath = pictureName;
        if (isFromLocal()) {
            final DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .diskCacheExtraOptions(1800, 1800)
                    .memoryCacheExtraOptions(1800, 1800)
                    .cacheOnDisk(false)
                    .considerExifParams(true)
                    .build();
            loadWithOptions(pictureName, options);
        } else {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            if (entryType == 5) {
                builder.imageScaleType(ImageScaleType.NONE);
                builder.cacheOnDisk(false);
            } else {
                builder.memoryCacheExtraOptions(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
                builder.cacheOnDisk(false);
                builder.postProcessor(new CropProcessor(this));

            }
            loadWithOptions(pictureName, builder.build());
        }
        return null;
    }

    private void loadWithOptions(String pictureName, DisplayImageOptions options) {
        ImageLoader.getInstance().loadImage(ImageDownloader.Scheme.FILE.wrap(pictureName),
                options, new AutoDoodleImageListener(this));
    }

    /**
     * Shows the decoded bitmap as both overlay and preview, and leaves an empty canvas outside
     * doodle mode.
     */
    @Override
    public void showBitmap(Bitmap bitmap) {
        //展示图片
        view.setOverlay(bitmap);
        view.setPreviewBitmap(bitmap);
        view.resetDoodleCanvas();
        view.setDoodleMode(false);
    }

    @Override
    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    /**
     * Acts only from idle: it enters state 2, blocks item clicks and hides the text effect while
     * the panel is open, and closeEditPanel reverses each step.
     */
    @Override
    public void openEditPanel() {
        if (state == 0) {
            state = 2;
            panel.setItemClickEnabled(false);
            view.showEditPanel();
            view.hideTextEffect();
        }
    }

    /**
     * Restores idle whatever the current state; onBack uses it in state 2.
     */
    @Override
    public void closeEditPanel() {
        panel.setItemClickEnabled(true);
        view.hideEditPanel();
        view.resumeTextEffect();
        state = 0;
    }

    /**
     * Reports processing, which only setSaveEnabled changes.
     */
    @Override
    public boolean isSaveEnabled() {
        return processing;
    }

    @Override
    public void setSaveEnabled(boolean isStart) {
        this.processing = isStart;
    }

    /**
     * Acts only when idle, asking the panel for a theme for the current texture key with false,
     * where setReady passes true.
     */
    @Override
    public void pickRandomTheme() {
        if (state == 0) {
            panel.onThemeDownloadResult(pictureKey, false);
        }
    }

    /**
     * Forces idle from any state and re-enables item clicks without touching the view.
     */
    @Override
    public void returnToIdle() {
        state = 0;
        panel.setItemClickEnabled(true);
    }

    @Override
    public void clearTheme() {
        if (state == 0) {
            view.clearDragItems();
        }
    }

    @Override
    public Bitmap getPreviewBitmap() {
        return editedBitmap;
    }

    /**
     * Once a picture and at least one detected face exist, tells the panel with true; otherwise
     * only the flag changes.
     */
    @Override
    public void setReady(boolean ready) {
        this.ready = ready;
        if (picture != null && faceData != null && faceCount > 0) {
            panel.onThemeDownloadResult(pictureKey, true);
        }
    }

    /**
     * Only logs the destroyed flag; no field changes.
     */
    @Override
    public void resetState() {
        Logger3.debug(TAG, "mIsDestroyed" + destroyed);
    }

    /**
     * The panel must be set here before any method that calls panel, such as loadTheme,
     * startDoodle or release.
     */
    @Override
    public void setThemePanel(TextureThemePresenter presenter) {
        this.panel = presenter;
    }

    @Override
    public void release() {
        view.clearDoodles();
        panel.release();
    }

    /**
     * Writes a gallery copy only when isSettingNine is on and the photo is either not local or
     * carries doodles or stickers. Callers pass the saved file path as pictureName and the file
     * name as title. A watermarked file is written to the chat directory, then copied into the
     * album path under title and media-scanned.
     */
    @SuppressWarnings("WeakerAccess")
    public void saveToGallery(String pictureName,String title) {
        boolean shouldSave = UserManager.getInstance().isSettingNine();
        if ((shouldSave && !fromLocal) || (shouldSave && (view.hasDoodles() || view.hasStickers()))) {
            Logger3.debug(TAG, "===need to save ");
            final String albumSavedFilePath = StoragePathResolver.resolveStoragePath() + title;
            final String savePath = CommonUtils.saveWatermarkedPicture(context, pictureName, ChatPathManager.getChatDir());
            if (savePath != null) {
                //拷贝到相册目录
                Logger3.debug(TAG, "===save2Media");
                FileUtils.copyAndScanMedia(context, savePath, albumSavedFilePath);
            }
        }
    }

    /**
     * Starts saving from idle, or from state 3 after first replaying the text effect, which sets
     * idle; any other state is ignored. It then enters state 5, blocks item clicks and clears the
     * texture key and face so the next theme load starts fresh. view.savePicture receives true
     * only for entry type 2.
     */
    @Override
    public void confirm() {
        if (state == 3) {
            showEditedPicture(view.getSelectedIndex(), view.getTitle());
        } else if (state != 0) {
            return;
        }
        state = 5;
        panel.setItemClickEnabled(false);
        pictureKey = "";
        currentFace = null;
        view.savePicture(entryType == 2);
        StatisticsReporter.reportAutoScrawlPage("\u786e\u5b9a");
    }


    public boolean isFromLocal() {
        return fromLocal;
    }

    /**
     * Removes the status bar's share of the height from the top; a null source gives null. The bar
     * height is scaled from screen to bitmap pixels: a 72 px bar on a 2400 px screen with a 1200
     * px bitmap removes 36 rows. The source is recycled, so only the returned bitmap may be used
     * afterwards.
     */
    Bitmap cropBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        statusBarHeight = statusBarHeight * source.getHeight() / screenHeight;
        Matrix m = new Matrix();
        final Bitmap bitmap = Bitmap.createBitmap(source, 0, statusBarHeight, source.getWidth(), source.getHeight() - statusBarHeight, m, false);
        if (!source.isRecycled()) {
            source.recycle();
        }
        return bitmap;
    }
}
