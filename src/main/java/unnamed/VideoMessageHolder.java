/*
 * Chat presenter for video messages. bind computes display dimensions capped at 150x200 dp, and
 * hideLoading then chooses what the media view shows: a fixed maximum box for loaded messages, a
 * thumbnail made from the local video file when that file exists, or a remote thumbnail otherwise.
 * The two DisplayImageOptions attach processors that build and filter thumbnails by reading
 * videoMessage from this holder, so bind must run before any load. Popup actions report delete
 * back to this holder.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.chat.base.activity.MediaPlayerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

public class VideoMessageHolder extends AbsMessagePresenter {
    private static final int MAX_WIDTH = ScreenUtils.dpToPx(150.0F);
    private static final int MAX_HEIGHT = ScreenUtils.dpToPx(200.0F);
    private int width;
    private int height;
    private MediaLoadView videoView;
    SizedChatMessage videoMessage;
    private DisplayImageOptions fullOptions;
    private DisplayImageOptions thumbOptions;

    public VideoMessageHolder(ChatMediaContract.Presenter view, boolean multiSelect, MessageListView.ItemStatusListener listener) {
        super(view, multiSelect, listener);
        // The presenter passed in must also be a MediaLoadView, or this cast fails.
        videoView = (MediaLoadView) view;
    }

    @Override
    public void bind(ChatMessage chatMessage, SpeakerInfo speaker) {
        super.bind(chatMessage, speaker);
        videoMessage = (SizedChatMessage) chatMessage;
        fitSize(videoMessage.getImageHeight(), videoMessage.getImageWidth());
    }

    // Shrinks the size to fit MAX_WIDTH x MAX_HEIGHT, keeping the aspect ratio
    private void fitSize(int w, int h) {
        // Example with MAX_WIDTH 300 and MAX_HEIGHT 400: for 600x300 the ratio is 2, so width is
        // capped to 300 and height becomes 150. For 300x900 the ratio is 1/3, so height is capped
        // to 400 and width becomes 133.
        float ratio = ((float) w) / ((float) h);
        int newWidth = w;
        int newHeight = h;
        if (newWidth > MAX_WIDTH) {
            newWidth = MAX_WIDTH;
            newHeight = (int) (((float) newWidth) / ratio);
        }
        if (newHeight > MAX_HEIGHT) {
            newHeight = MAX_HEIGHT;
            newWidth = (int) (((float) newHeight) * ratio);
        }

        this.width = newWidth;
        this.height = newHeight;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        updateButtons();
    }

    public void updateButtons() {
        String path;
        // A loaded message gets the fixed maximum box instead of the fitted size.
        if (videoMessage.isLoaded()) {
            videoView.setSize(MAX_WIDTH, MAX_HEIGHT);
        } else {
            // When the local file exists, the image is loaded from the thumb path, and fullOptions
            // adds a preCreate step that builds the thumbnail from the video file.
            if (FileUtils2.isFileExists(videoMessage.getOriginalUrl())) {
                buildFullOptions();
                path = ImageDownloader.Scheme.FILE.wrap(getThumbPath());
                videoView.loadMedia(path, width, height, videoMessage.getFileSize(), fullOptions);
            } else {
                String url = videoMessage.getThumbnailUrl() + "?vframe/png/offset/0.1/w/480";
                if (thumbOptions == null || !DiskCacheUtils.isInDiskCache(url, ImageLoader.getInstance().getDiskCache())) {
                    // thumbOptions is built on a disk-cache miss or when not yet built. On a hit
                    // it otherwise stays at its last value.
                    initThumbOptions();
                }
                videoView.loadMedia(url, width, height, videoMessage.getFileSize(), thumbOptions);
            }
        }
    }

    @Override
    public void enterSelectMode() {
        // Opens the player only for messages not yet loaded, passing the message entity under the
        // key "video_entity".
        if (!videoMessage.isLoaded()) {
            Context context = view.getItemView().getContext();
            Intent intent = new Intent(context, MediaPlayerActivity.class);
            intent.putExtra("video_entity", (MessageEntity) message);
            context.startActivity(intent);
        }
    }

    /**
     * The thumbnail is named by local message id, and a positive bulk id is passed as a boolean
     * flag.
     */
    private String getThumbPath() {
        return ThumbnailUtils2.getThumbPath(Long.toString(videoMessage.getLocalMsgId()), videoMessage.getBulkId() > 0);
    }

    private void buildFullOptions() {
        // Built once and then reused, with both cache sizes capped at 480 px.
        if (fullOptions == null) {
            fullOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .memoryCacheExtraOptions(480, 480)
                    .diskCacheExtraOptions(480, 480)
                    .preCreate(new VideoThumbnailProcessor(this))
                    .build();
        }
    }

    /**
     * Rebuilt on each call so the downloader extras come from the current message. Thumbnails are
     * cached at up to 240 px.
     */
    private void initThumbOptions() {
        thumbOptions = new DisplayImageOptions.Builder()
                .extraForDownloader(videoMessage.getImageExtras())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .diskCacheExtraOptions(240, 240)
                .memoryCacheExtraOptions(240, 240)
                .preDescrypt(new BitmapEncryptProcessor(this))
                .build();
    }

    @Override
    protected void inflateContent(Context context) {
        // Same popup setup as PopupMessageHolder, but actions go to VideoPopupListener.
        if (popupWindow == null) {
            popupWindow = new MessageActionPopup(context, (MessageEntity) message, true);
            popupWindow.setForwardVisibility(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.getContentView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupWindow.getContentView().measure(0, 0);
            popupWindow.setListener(new VideoPopupListener(this));
        }
    }
}
