/*
 * Shows a sticker message inside a chat row and handles its action popup and preview screen. bind
 * stores the message as an EmoticonChatMessage, and hideLoading then runs updateButtons, which
 * picks a local file or a remote URL and sends it to showImage or showGif according to the sticker
 * type. Those two size the view with ImageSize2 and load through the ImageLoaderView, using
 * display options that are built lazily and kept in fields across binds. openPreview also reads
 * the bound message, so bind has to run before it and before updateButtons.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.emoticon.activity.EmoticonPreviewActivity;
import com.renvozo.shanliao.app.input.emoticon.model.EmoticonMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class EmoticonMessageView extends AbsMessagePresenter {
    /**
     * Set by bind; updateButtons, showImage, showGif and openPreview all read the sticker and its
     * style from it.
     */
    private EmoticonChatMessage messageWrapper;
    /**
     * The presenter passed to the constructor, cast so image loads can be made on it; the
     * constructor throws ClassCastException when that presenter isn't an ImageLoaderView.
     */
    private ImageLoaderView displayView;
    /**
     * Created once by buildImageOptions and reused by every later static image load from this
     * presenter.
     */
    private DisplayImageOptions memoryCacheOptions;
    /**
     * Disk-only options for GIF loads, created once by buildGifOptions.
     */
    private DisplayImageOptions diskCacheOptions;

    public EmoticonMessageView(ChatMediaContract.Presenter view,
                               boolean selectable,
                               MessageListView.ItemStatusListener listener) {
        super(view, selectable, listener);
        displayView = (ImageLoaderView) view;
    }

    @Override
    public void bind(ChatMessage msg, SpeakerInfo info) {
        super.bind(msg, info);
        messageWrapper = (EmoticonChatMessage) msg;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Runs after super.hideLoading so the sticker load follows the base handling.
        updateButtons();
    }

    public void updateButtons() {
        // 更新表情
        EmoticonMessage emoticon = messageWrapper.getEmoticon();
        String emoticonType = emoticon.getType();
        // Without a type or a zip URL nothing is loaded, and the view keeps whatever it last
        // showed.
        if (TextUtils.isEmpty(emoticonType)
                || TextUtils.isEmpty(emoticon.getZipUrl())) {
            return;
        }

        // Looks up a local copy by item and group id; FileUtils2.isLocalFile decides below whether
        // that result can be used.
        String url = EmoticonMessageCodec.findLocalUrl(
                emoticon.getEmoticonItemId(), emoticon.getEmoticonGroupId());
        switch (emoticonType) {
            case "png":
            case "bmp":
            case "jpg": {
                String picUrl = !FileUtils2.isLocalFile(url)
                        ? emoticon.getImgUrl()
                        : ImageDownloader.Scheme.FILE.wrap(url);
                showImage(picUrl, emoticon.getWidth(), emoticon.getHeight());
                break;
            }
            case "gif": {
                if (FileUtils2.isLocalFile(url)) {
                    showGif(ImageDownloader.Scheme.FILE.wrap(url),
                            emoticon.getWidth(), emoticon.getHeight());
                } else {
                    // Remote GIFs get the disk-only options built before the load.
                    buildGifOptions();
                    showGif(emoticon.getImgUrl(),
                            emoticon.getWidth(), emoticon.getHeight());
                }
                break;
            }
            default:
                // Any other type clears the view instead of loading anything.
                displayView.reset();
                break;
        }
    }

    private void showImage(String url, int width, int height) {
        // Style 1 stretches the sticker to the full allowed width, style 0 keeps its own size
        // within limits, and any other style loads nothing.
        int style = messageWrapper.getStickerStyle();
        buildImageOptions();
        if (style == 1) {
            ImageSize2 size = new ImageSize2(width, height, true);
            displayView.loadImage2(url, size.width, size.height, memoryCacheOptions);
        } else if (style == 0) {
            ImageSize2 size = new ImageSize2(width, height, false);
            displayView.loadThumbnail(url, size.width, size.height, memoryCacheOptions);
        }
    }

    private void showGif(String url, int width, int height) {
        int style = messageWrapper.getStickerStyle();
        // Same style rule as showImage, but GIFs use the disk-only options, so the loader keeps
        // them out of its memory cache.
        if (style == 1) {
            ImageSize2 size = new ImageSize2(width, height, true);
            displayView.loadLargeImage(url, size.width, size.height, diskCacheOptions);
        } else if (style == 0) {
            ImageSize2 size = new ImageSize2(width, height, false);
            displayView.loadOriginalImage(url, size.width, size.height, diskCacheOptions);
        }
    }

    private void buildImageOptions() {
        if (memoryCacheOptions == null) {
            // Memory and disk caching are both on, and resetViewBeforeLoading clears the previous
            // picture so it isn't shown during the new load.
            memoryCacheOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .build();
        }
    }

    private void buildGifOptions() {
        if (diskCacheOptions == null) {
            // considerExifParams lets the decoder apply EXIF orientation; memory caching is off
            // for these loads.
            diskCacheOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .resetViewBeforeLoading(true)
                    .build();
        }
    }

    public void openPreview(Context context) {
        // The activity is started even when no extras are added, that is when the sticker is null
        // or has no zip URL.
        Intent intent = new Intent(context, EmoticonPreviewActivity.class);
        EmoticonMessage emoticon = messageWrapper.getEmoticon();
        if (emoticon != null && !TextUtils.isEmpty(emoticon.getZipUrl())) {
            String currGroupId = emoticon.getEmoticonGroupId();
            intent.putExtra("emotion_id", emoticon.getEmoticonItemId());
            intent.putExtra("emotion_group_id", currGroupId);
            intent.putExtra("emotion_url", emoticon.getImgUrl());
            intent.putExtra("emotion_type", emoticon.getType());
            intent.putExtra("emotion_width", emoticon.getWidth());
            intent.putExtra("emotion_height", emoticon.getHeight());
            intent.putExtra("emotion_style",
                    messageWrapper.getStickerStyle());
        }
        context.startActivity(intent);
    }

    @Override
    protected void inflateContent(Context context) {
        // The popup is built only once per presenter and reused on later calls.
        if (popupWindow == null) {
            popupWindow = new MessageActionPopup(context, (MessageEntity) message, true);
            popupWindow.setForwardVisibility(false);
            // Setting a background drawable together with outside touchability is what lets
            // PopupWindow close on a tap outside it on older Android versions.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.getContentView().setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Measuring with 0, 0 specs (unspecified) fills in the content's measured width and
            // height before it has been laid out.
            popupWindow.getContentView().measure(0, 0);
            // This listener acts on delete only; the other menu actions are empty.
            popupWindow.setListener(new EmoticonPopupCallback(this));
        }
    }

    // 计算表情显示尺寸
    static class ImageSize2 {
        /**
         * Used in place of a zero width or height; the default width equals the default height.
         */
        private static final int defaultHeight = ScreenUtils.dp(150.0F);
        private static final int defaultWidth = defaultHeight;
        private static final int minHeight = ScreenUtils.dp(50.0F);
        /**
         * Widest allowed sticker: screen width less ScreenUtils.dp(130), computed once when the
         * class is initialized.
         */
        private static final int maxWidth = ScreenUtils.screenWidth(
                AppForegroundTracker.getApplication()) - ScreenUtils.dp(130.0F);
        public int width;
        public int height;

        /**
         * w and h are halved with a right shift before ScreenUtils.dp, so a raw 1 becomes 0; a
         * zero result falls back to the defaults. Example: converted sizes 300 by 150 give ratio
         * 2; with fillWidth the width becomes maxWidth and the height maxWidth / 2, otherwise 300
         * by 150 is kept when 300 fits maxWidth and 150 is at least minHeight.
         */
        ImageSize2(int w, int h, boolean fillWidth) {
            int localActualTransmitW = ScreenUtils.dp(w >> 1);
            int localActualTransmitH = ScreenUtils.dp(h >> 1);
            if (localActualTransmitH == 0) {
                localActualTransmitH = defaultHeight;
            }
            if (localActualTransmitW == 0) {
                localActualTransmitW = defaultWidth;
            }

            float ratio = localActualTransmitW / (float) localActualTransmitH;
            if (fillWidth) {
                width = maxWidth;
                height = (int) (width / ratio);
            } else if (localActualTransmitW > maxWidth) {
                width = maxWidth;
                height = (int) (width / ratio);
            } else if (localActualTransmitH < minHeight) {
                height = minHeight;
                width = (int) (height * ratio);
            } else {
                width = localActualTransmitW;
                height = localActualTransmitH;
            }
        }
    }
}
