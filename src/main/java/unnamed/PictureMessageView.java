/*
 * Displays a picture message in a chat row, chooses which cached, local or remote URL to load, and
 * opens the full-screen viewer. bind stores the message as an ExtraDataChatMessage, and
 * hideLoading calls updateButtons, which sends the sender's own pictures to showCachedImage and
 * others' to showRemoteImage. Both end in ThumbnailView.loadImage with options from
 * buildDisplayOptions. The popup built in inflateContent routes its choices to PictureCallback,
 * which reads message4, pictureView and listenerRef from this presenter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.chat.base.activity.DetailPictureActivity;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

public class PictureMessageView extends AbsMessagePresenter {
    private static final String TAG = PictureMessageView.class.getSimpleName();
    /**
     * Package-visible so PictureCallback can check isHidden; set by bind.
     */
    ExtraDataChatMessage message4;
    /**
     * The presenter passed to the constructor, cast to ThumbnailView; PictureCallback takes its
     * save snapshot from here.
     */
    ThumbnailView pictureView;

    public PictureMessageView(ChatMediaContract.Presenter view, boolean selectable,
                              MessageListView.ItemStatusListener listener) {
        super(view, selectable, listener);
        pictureView = (ThumbnailView) view;
    }

    @Override
    public void bind(ChatMessage message, SpeakerInfo info) {
        super.bind(message, info);
        message4 = (ExtraDataChatMessage) message;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        updateButtons();
    }

    /**
     * Empty and without a super call, so entering select mode changes nothing for this row.
     */
    @Override
    public void enterSelectMode() {
    }

    public void updateButtons() {
        // A hidden picture has its view recycled and nothing is loaded.
        if (message4.isHidden()) {
            pictureView.recycle();
            return;
        }
        int duration = message4.getDurationSeconds();
        int style = message4.getStyle();
        // True when either value is -1, e.g. duration 5 with style -1 gives true.
        boolean adjustWidth = duration == -1 || style == -1;
        if (message4.isSelf()) {
            showCachedImage(message4, duration, style, adjustWidth);
        } else {
            showRemoteImage(message4, duration, style, adjustWidth);
        }
    }

    private void showCachedImage(ExtraDataChatMessage message, int duration,
                                 int style, boolean adjustWidth) {
        // The subtitle serves as both the image URL and the disk-cache key.
        String contentUrl = message.getSubtitle();
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        // Offline with no cached copy under the plain URL, the suffixed form is requested instead,
        // the same key showRemoteImage falls back to; online, the plain URL is fetched.
        if (!DiskCacheUtils.isInDiskCache(contentUrl, diskCache)) {
            boolean networkAvailable = NetworkUtils.isNetworkAvailable(view.getItemView().getContext());
            if (!networkAvailable) {
                contentUrl = contentUrl + "?imageView2/2/h/480";
            }
        }

        DisplayImageOptions options = buildDisplayOptions(message);
        pictureView.loadImage(contentUrl, options, duration, style, adjustWidth);
    }

    private void showRemoteImage(ExtraDataChatMessage message, int duration,
                                 int style, boolean adjustWidth) {
        String subtitle = message.getSubtitle();
        // Lookup order: plain subtitle in the disk cache, then subtitle with the 480 suffix, then
        // a local file named by content, and finally the suffixed subtitle over the network. An
        // empty subtitle skips both cache checks.
        if (!TextUtils.isEmpty(subtitle)) {
            DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
            boolean inDiskCache = DiskCacheUtils.isInDiskCache(subtitle, diskCache);
            DisplayImageOptions options;
            if (inDiskCache) {
                options = buildDisplayOptions(message);
                pictureView.loadImage(subtitle, options, duration, style, adjustWidth);
                return;
            }
            inDiskCache = DiskCacheUtils.isInDiskCache(subtitle + "?imageView2/2/h/480", diskCache);
            if (inDiskCache) {
                options = buildDisplayOptions(message);
                pictureView.loadImage(subtitle + "?imageView2/2/h/480", options, duration, style, adjustWidth);
                return;
            }
        }

        String content = message.getContent();
        DisplayImageOptions options;
        boolean localFile = FileUtils2.isLocalFile(content);
        if (localFile) {
            // Local paths get the image loader's file scheme so the loader reads them from
            // storage.
            content = ImageDownloader.Scheme.FILE.wrap(content);
            options = buildDisplayOptions(message);
            pictureView.loadImage(content, options, duration, style, adjustWidth);
        } else {
            content = subtitle + "?imageView2/2/h/480";
            options = buildDisplayOptions(message);
            pictureView.loadImage(content, options, duration, style, adjustWidth);
        }
    }

    /**
     * A new options object per call carries the message attributes to the downloader as its extra.
     * Decoded images are limited to 480 by 480 for memory and disk caching, and RGB_565 uses 2
     * bytes per pixel instead of 4, so a full 480 by 480 bitmap takes 460,800 bytes.
     */
    private DisplayImageOptions buildDisplayOptions(ExtraDataChatMessage message) {
        return new DisplayImageOptions.Builder()
                .extraForDownloader(message.getAttributes())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheImageMultipleSizesInDiskCache()
                .memoryCacheExtraOptions(480, 480)
                .diskCacheExtraOptions(480, 480)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void showFullScreen(Context context) {
        // Hidden pictures don't open. context must be an Activity, since it is cast to start the
        // viewer for a result with request code 1.
        if (!message4.isHidden()) {
            LogUtil.log(TAG, "displayImageInFullScreen");
            Intent intent = new Intent();
            intent.putExtra("message_entity_key", (MessageEntity) message);
            intent.setClass(context, DetailPictureActivity.class);
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void inflateContent(Context context) {
        // Share visibility is recomputed on every call, while the popup itself is built only once.
        boolean selectable = showRoleName && ChatStateManager.getInstance().isSelectable();
        if (popupWindow == null) {
            popupWindow = new MessageActionPopup(context, (MessageEntity) message, true);
            // Save is shown for pictures; PictureCallback.onSave carries it out.
            popupWindow.setSaveVisibility(true);
            popupWindow.setForwardVisibility(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.getContentView().setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupWindow.getContentView().measure(0, 0);
            popupWindow.setListener(new PictureCallback(this));
        }
        popupWindow.setShareVisible(selectable);
    }
}
