/*
 * Presents a picture moment on the detail screen. setData parses the moment's JSON content and
 * keeps the first media item's url, size, caption text and effect. pause then loads that image,
 * preferring the disk-cached file, and draws the effect over it, while resume resets the zoom and
 * reloads from the url. bind builds a menu dialog once, offering save and either delete or report,
 * and saveImage copies the cached image into the pictures directory. attachView must run before
 * setData, pause, resume or saveImage, because each of them reads the view's context.
 */
package unnamed;

import unnamed.ContentContract.ContentView;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.PictureMomentContentEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.selravik.effects.animate.model.Effect;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class PictureMomentDetailPresenter implements ImageEffectContract.ImageEffectPresenter {

    private ImageEffectContract.ImageEffectView view;
    private PictureMomentContentEntity pictureContent;
    private MomentEntity moment;
    private String url;
    /**
     * width and height start as the screen size in setData and are then replaced by the first
     * media item's own dimensions when one exists; pause and resume pass them to the view.
     */
    private int width;
    private int height;
    private String text;
    private Effect effect;

    /**
     * Created on the first bind and reused after that; it is package-visible so
     * SaveImageClickListener and MomentMenuClickListener can dismiss it.
     */
    CoverCropDialog menuDialog = null;

    @Override
    public void attachView(final ContentView view) {
        // The cast throws ClassCastException if the attached view is not an ImageEffectView.
        this.view = (ImageEffectContract.ImageEffectView) view;
    }

    @Override
    public void start() {
        // Posts a MomentCardItem built with 0 and carrying the current moment to the default
        // EventBus.
        MomentCardItem item = new MomentCardItem(0);
        item.setMoment(moment);
        EventBus.getDefault().post(item);
    }

    @Override
    public void setData(final Object data) {
        this.moment = (MomentEntity) data;
        // The parser can return null, which is handled below.
        this.pictureContent = MomentJsonParser.parsePictureContent(moment.getContent());

        Context context = view.getContext();

        // These screen sizes stay in place when the content fails to parse or has no media items.
        height = ScreenUtils.getScreenHeight(context);
        width = ScreenUtils.getScreenWidth(context);

        // On a parse failure only a toast with the error text and the moment's JSON is shown; url
        // keeps its earlier value, which is null on a first call, so saveImage would then report
        // failure.
        if (pictureContent == null) {
            String errorTip = context.getResources().getString(R.string.myclrcles_detail_data_error);
            DebugHelper.showToast(view.getContext(), errorTip +
                    new JsonMapper().toJson(moment));
        } else {
            List<PictureMomentContentEntity.MediaInfo> imageUrls = pictureContent.getMediaInfo();
            // Only the first media entry is used; a null or empty list leaves url, text and effect
            // unchanged.
            if (imageUrls != null && imageUrls.size() > 0) {
                PictureMomentContentEntity.MediaInfo info = imageUrls.get(0);
                url = info.getUrl();
                width = info.getW();
                height = info.getH();
                text = info.getText();
                effect = EffectUtils.createEffect(info.getEffect());
            }
        }
    }

    @Override
    public void refreshPanel(final MomentGridContract.GridPanelView view) {
        updateLikeIcons(view);
    }

    @Override
    public void restorePanel(final MomentGridContract.GridPanelView view) {
        updateLikeIcons(view);
    }

    @Override
    public void bind(final Context context, final View anchor, final MomentEntity entity,
                     final Runnable delAction, final Runnable reportAction) {
        // Only the first bind builds the dialog, so later calls reuse the labels, visibility and
        // actions chosen from the first entity.
        if (menuDialog == null) {
            menuDialog = new CoverCropDialog(context, R.style.full_screen_dialog, anchor);

            menuDialog.setTakePhotoListener(new SaveImageClickListener(this));
            menuDialog.setTakePhotoText(context.getString(R.string.save_picture_local));

            boolean isLocalUser = entity.getUserId() == UserManager.getInstance().getUserId();
            String deleteText = isLocalUser ? context.getString(R.string.del) : context.getString(R.string.chat_settings_report);

            // For user id 10000 the pick entry is hidden, so neither delete nor report is offered,
            // though its text is still set below.
            if (entity.getUserId() == 10000L) {
                menuDialog.setPickVisibility(View.GONE);
            } else {
                // A local user gets delAction on click and any other user gets reportAction.
                menuDialog.setPickListener(
                    new MomentMenuClickListener(this, isLocalUser, delAction, reportAction));
            }
            menuDialog.setPickText(deleteText);
        }
        menuDialog.show();
    }

    /**
     * Logs a save statistic, then looks the url up in the image loader's disk cache and copies the
     * cached file to the gallery if it exists; a missing url or cache file shows a failure dialog,
     * and an SDCardStateException from saveToGallery shows the card-unavailable message.
     */
    final void saveImage() {
        StatisticsReporter.reportEdSavePhoto();
        try {
            if (url != null) {
                String cacheKey = url;
                File cacheFile = ImageLoader.getInstance().getDiskCache().get(cacheKey);

                if (cacheFile != null && cacheFile.exists()) {
                    saveToGallery(cacheFile, view.getContext());
                    // The success dialog follows any saveToGallery call that returns without
                    // throwing.
                    showSaveResult(true, R.string.local_save_picture_success, null);
                } else {
                    // 如果图片文件不存在
                    showSaveResult(false, R.string.save_failed, null);
                }
            } else {
                // 如果图片地址不存在
                showSaveResult(false, R.string.save_failed, null);
            }
        } catch (SDCardStateException e) {
            e.printStackTrace();
            showSaveResult(false, R.string.sdcard_not_available, null);
        }

    }

    /**
     * Builds the result dialog through DialogHelper from the success flag, a string resource id
     * and an optional dismiss callback, then shows it.
     */
    protected void showSaveResult(boolean success, int code, RemindDialog.DismissCallback listener) {
        RemindDialog builder = DialogHelper.newEditDialog(view.getContext(), success, code, listener);
        builder.show();
    }

    /**
     * The copy goes ahead only with more than 50 * 1024 * 1024 = 52,428,800 bytes of free external
     * storage; otherwise it throws SDCardStateException.
     */
    public static void saveToGallery(File cacheFile, Context context) throws SDCardStateException {

        if (StorageUtils.getExternalStorageAvailableSize() > 50 * 1024 * 1024) {
            Date date = new Date();
            // The file name is the current time as 14 digits (year, month, day, hour, minute,
            // second) plus .jpeg, so two saves within the same second get the same name.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

            String fileName = format.format(date) + ".jpeg";
            String filePath = null;
            try {
                filePath = StorageUtils2.getPicturesDirectory() + fileName;
            } catch (SDCardStateException e) {
                // Directory lookup errors are handled here with a toast and do not reach the
                // caller; filePath stays null.
                ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.not_enough_storage_size);
                e.printStackTrace();
            } catch (NotEnoughSpaceException e) {
                ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.less_storage_size);
                e.printStackTrace();
            }

            // A null path means the directory lookup failed, so the copy and media scan are
            // skipped.
            if (filePath != null) {
                FileUtils.copyAndScanMedia(context, cacheFile.getAbsolutePath(), filePath);
            }

        } else {
            throw new SDCardStateException("sdcard is not available");
        }
    }

    /**
     * 设置详情页右侧面板样式
     *
     * @param view 面板
     */
    @Override
    public void initPanel(final MomentGridContract.GridPanelView view) {
        //图片说说
        view.setMoreImage(R.drawable.mycircles_detail_title_more_white_icon);
        // The picture panel always uses the white icon set, whatever the effect, and then sets the
        // like icons from the like status.
        view.setFinishImage(R.drawable.mycircles_detail_title_finish_white_icon);
        view.setArrowDownImage(R.drawable.mycircles_detail_arrow_white_icon);
        view.setCommentButtonIcon(R.drawable.mycircles_detail_comment_white_icon);
        view.setCommentButtonColor(Color.WHITE);
        updateLikeIcons(view);
    }

    /**
     * 根据点赞状态设置点赞按钮图标
     */
    public void updateLikeIcons(final MomentGridContract.GridPanelView view) {
        // A like status of 1 gives the red icons and the pressed color, and any other value gives
        // white; moment must already be set by setData or setEntity.
        if (moment.getLikeStatus() == 1) {
            view.setLikeButtonIcon(R.drawable.mycircles_like_red_icon);
            // This reads the color through the presenter's attached view field, not the panel
            // parameter that shadows it.
            view.setLikeButtonColor(this.view.getContext().getResources().getColor(R.color.mycircles_detail_input_send_pressed_bg));
            view.setLikeIconImage(R.drawable.mycircles_like_red_icon);
        } else {
            view.setLikeButtonIcon(R.drawable.mycircles_like_white_icon);
            view.setLikeIconImage(R.drawable.mycircles_like_white_icon);
            view.setLikeButtonColor(Color.WHITE);
        }
    }

    @Override
    public void showEffect(int imageWidth, int imageHeight) {
        // The effect is drawn only when one was parsed and the caption text is non-empty.
        if (effect != null && !TextUtils.isEmpty(text)) {
            view.applyEffectWithParams(effect, text, getThemeColor(), imageWidth, imageHeight);
        }
    }

    public int getThemeColor() {
        // The effect color comes from the current user's lucky color.
        return UserManager.getInstance().getLuckyColor().getColor();
    }

    @Override
    public void pause() {
        String picUrl = url;
        Context context = view.getContext();
        File file = ImageLoader.getInstance().getDiskCache().get(picUrl);
        String uri;
        // The length check makes a zero-byte cache entry fall back to the url.
        if (file != null && file.exists() && file.length() > 0) {
            uri = ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
        } else {
            uri = picUrl;
        }
        // Decoded sizes are capped at screen width by 1280 in both caches, and black is shown
        // while the image loads.
        view.loadImageAt(uri, width, height, new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .memoryCacheExtraOptions(
                        ScreenUtils.getScreenWidth(context), 1280)
                .diskCacheExtraOptions(
                        ScreenUtils.getScreenWidth(context), 1280)
                .cacheImageMultipleSizesInDiskCache()
                .showImageOnLoading(R.color.black).build());

        // Passes the image width and height to draw the initial
        // effect.
        showEffect(width, height);
    }

    @Override
    public void resume() {
        // resume resets the zoom to 1.0 and reloads straight from the url without a disk-cache
        // check, and it draws no effect.
        view.setZoom(1.0F);

        String picUrl = url;
        Context context = view.getContext();
        view.loadImageAt(picUrl, width, height, new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .memoryCacheExtraOptions(ScreenUtils.getScreenWidth(context), 1280)
                .diskCacheExtraOptions(ScreenUtils.getScreenWidth(context), 1280)
                .cacheImageMultipleSizesInDiskCache()
                .showImageOnLoading(R.color.black).build());
    }

    @Override
    public void release() {

    }

    @Override
    public void setEntity(MomentEntity entity) {
        moment = entity;
    }
}
