/*
 * Presenter for the screen that previews a recorded video before it is sent. It holds the video's
 * path, size, duration, type, filter id and burn-after-read flag. It moves through an int state of
 * 1 for initial, 2 for preview and 4 for edit. Back, restore and swipe gestures switch between
 * these states. onSend can strip the sound and copy the file to storage, then either returns the
 * video to the caller or opens the contact chooser.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvovel.android.extension.opengl.GLES20EncryptImageResourceTexture;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;
import com.renvozo.video.lib.player.MediaEncoder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class VideoSendPresenter implements FilterContract.FilterPresenterBase {
    private static final String logTag = VideoSendPresenter.class.getName();

    /**
     * Passed to the contact chooser as last_selected_contacts only when it is non-empty.
     */
    private ArrayList<UserEntity> selectedContacts = null;
    private final Context context;
    private boolean destroyAfterRead;
    private int videoType;
    private String videoPath;
    private int videoWidth;
    private int videoHeight;
    private long videoDuration;
    private int filterId;

    final FilterContract.VideoView view;

    private FilterPresenter bottomBarCallback;

    /**
     * 1 is initial, 2 is preview and 4 is edit; the constructor starts at 1.
     */
    int state;

    /**
     * onSend clears this flag so that deleteUnsentVideo keeps the file once sending has begun;
     * setCanSend can set it again.
     */
    private boolean canSend = true;

    public VideoSendPresenter(FilterContract.VideoView view, Context context) {
        this.view = view;
        // The presenter registers itself with the view before anything else. The constructor then
        // pushes the initial false burn-after-read flag to the view through setDestroyAfterRead.
        view.setPresenter(this);

        this.context = context;

        this.destroyAfterRead = false;
        this.state = 1;

        setDestroyAfterRead(destroyAfterRead);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void startPreview() {
        // Only state 1 opens the preview, so a repeated call does not redo the view changes.
        if (this.state == 1) {

            this.state = 2;//用于从编辑页面返回的逻辑判断，当前播放状态
            view.hideActions();
            view.showEffectBoard();
            view.showPlayer();
        }
    }

    /**
     * In preview, onBack schedules a delayed return to state 1 that keeps the current effect. In
     * edit, it hides the editor. In any other state it finishes the context when that context is
     * an Activity.
     */
    @Override
    public void onBack() {
        if (this.state == 2) {
            //预览状态
            scheduleResume(this.view.getEffectType(), this.view.getEffectText());
        } else if (this.state == 4) {
            //编辑状态
            this.resetToPreview();
        } else {
            //初始状态
            final Context context = this.context;
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    public void deleteUnsentVideo() {
        // The file is deleted on a worker only when a path is set and sending has not started.
        if (!TextUtils.isEmpty(videoPath)&&canSend) {
            final String path = videoPath;
            ThreadHelper.getInstance().execute(
                    new DeleteVideoFileTask(this, path));
        }
    }

    public void setCanSend(boolean canSend){
        this.canSend = canSend;
    }

    @Override
    public void onSend() {
        // The video counts as sent before anything else, so a later deleteUnsentVideo leaves the
        // file in place.
        canSend = false;
        Logger3.debug("mVideoPath:", videoPath);
        // The context must be an Activity or null; any other type makes this cast throw.
        final Activity activity = (Activity) context;
        // Sound removal can change videoPath, so it runs before the size is measured and before
        // any extra is filled in.
        removeSoundIfNeeded();

        final Intent todoIntent;
        final int videoSize = getFileSize(videoPath);

        // The limit is 30 * 1024 * 1024 = 31,457,280 bytes, so a 40 MB file stops here with only a
        // message. The -1 returned for an unknown size passes the check.
        if (videoSize > 30 * 1024 * 1024) {
            // 视频太大了
            view.showFileTooLarge();
        } else if (1 == videoType || 7 == videoType) {
            // Types 1 and 7 return the video to the calling activity with result code 1005 and
            // then finish it.
            todoIntent = new Intent();
            todoIntent.putExtra("video_duration", videoDuration);
            todoIntent.putExtra("video_width", videoWidth);
            todoIntent.putExtra("video_height", videoHeight);
            todoIntent.putExtra("videoPath", videoPath);
            todoIntent.putExtra("message_video_effect_text", view.getEffectText());
            // The effect type is attached only when effect text is present.
            if (!TextUtils.isEmpty(view.getEffectText())) {
                todoIntent.putExtra("message_video_effect_type", view.getEffectType());
            }
            todoIntent.putExtra("message_video_filter", filterId);
            todoIntent.putExtra("message_destroyed", destroyAfterRead);
            // A size of 0 is not attached.
            if (videoSize != 0) {
                todoIntent.putExtra("message_video_size", videoSize);
            }
            if (activity != null) {
                activity.setResult(1005, todoIntent);
                activity.finish();
            }

        } else if (2 == videoType) {

            // Type 2 opens the contact chooser for request code 1008 instead of finishing.
            todoIntent = new Intent(context, ChooseContactsActivity.class);
            todoIntent.putExtra("video_duration", videoDuration);
            todoIntent.putExtra("video_width", videoWidth);
            todoIntent.putExtra("video_height", videoHeight);
            todoIntent.putExtra("type", "type_midea");
            todoIntent.putExtra("videoPath", videoPath);
            todoIntent.putExtra("message_video_effect_text", view.getEffectText());
            todoIntent.putExtra("is_msg_enable_to_circle", false);
            todoIntent.putExtra("camera_type", 0);
            todoIntent.putExtra("message_destroyed", destroyAfterRead);

            if (!TextUtils.isEmpty(view.getEffectText())) {
                // With effect text but no effect item, the fixed type 1000 is sent in place of the
                // view's effect type.
                if (view.getEffectItem() != null) {
                    todoIntent.putExtra("message_video_effect_type", view.getEffectType());
                } else {
                    todoIntent.putExtra("message_video_effect_type", 1000);
                }

            }
            todoIntent.putExtra("message_video_filter", filterId);
            if (videoSize != 0) {
                todoIntent.putExtra("message_video_size", videoSize);
            }

            // 填充上次@的用户数据
            if (selectedContacts != null && selectedContacts.size() > 0) {
                todoIntent.putExtra("last_selected_contacts", selectedContacts);
            }
            // 启动发送视频聊天联系人界面
            if (activity != null) {
                // Only the chooser branch adds the boolean flags from putOptionalExtras.
                putOptionalExtras(todoIntent);
                activity.startActivityForResult(todoIntent, 1008);
            }
        }

    }

    /**
     * Drops the sound when the view asks for it; with auto-save on, copies the video into the
     * storage folder and notifies the view.
     */
    private void removeSoundIfNeeded() {
        if (!TextUtils.isEmpty(videoPath) && view.isSoundRemovalNeeded()) {
            // 去掉视频声音，重新生成intputPath文件
            MediaEncoder.removeMP4Sound(videoPath, videoPath.replace(".mp4", "_no_voice.mp4"));
            // replace changes every .mp4 in the path; for example, /v/a.mp4 becomes
            // /v/a_no_voice.mp4. From here on, videoPath names the new file for the rest of
            // onSend.
            videoPath = videoPath.replace(".mp4", "_no_voice.mp4");
        }
        // The copy to the storage folder depends only on the user's photo/video save setting and a
        // non-empty path, and it uses the path after any sound removal.
        final boolean removeSound =
                UserManager.getInstance().isPhotoVideoSave() && !TextUtils.isEmpty(videoPath);
        if (removeSound) {
            String fileFolder = StoragePathResolver.resolveStoragePath();
            // The folder path and the file name are joined without a separator, so the folder
            // string has to end with one.
            String soundFree = fileFolder + FileUtils.getFileName(videoPath);
            FileUtils.copyAndScanMedia2(context, videoPath, soundFree);
            view.notifyVideoSaved();
        }
    }

    @Override
    public void scheduleResume(final int effectId, final String effectText) {
        // State stays at 2 for the 100 ms until ResumeViewTask runs on the main thread and sets it
        // to 1.
        ThreadHelper.getInstance().postToMainDelayed(
                new ResumeViewTask(this, effectId, effectText), 100L);
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        view.loadVideo(videoPath, true, true);
    }

    @Override
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @Override
    public void setVideoDuration(long duration) {
        this.videoDuration = duration;
    }

    /**
     * The ThemeItem is cast to FilterManager2.FilterItem, so any other ThemeItem type throws
     * ClassCastException.
     */
    @Override
    public void applyTheme(ThemeItem theme) {
        applyFilter((FilterManager2.FilterItem) theme);
    }

    /**
     * A null filter is ignored. Id 0 clears the overlay, and any other id loads the filter's icon
     * asset as an encrypted texture with the filter's intensity as alpha. If the asset fails to
     * open, the error is logged and the null overlay that is set also clears it, while filterId
     * keeps the new id.
     */
    protected void applyFilter(FilterManager2.FilterItem filter) {
        if (filter != null) {
            filterId = filter.getId();

            if (filterId != 0) {
                TextureOverlay mTextureOverlay = null;

                try {
                    mTextureOverlay = new TextureOverlay(context,
                            new GLES20EncryptImageResourceTexture(context.getAssets().open(filter.iconPath)));
                    mTextureOverlay.setAlpha(filter.intensity);
                } catch (IOException e) {
                    Logger3.errorAndSave(logTag, e.toString());
                }

                view.setOverlay(mTextureOverlay);
            } else {
                view.setOverlay(null);
            }
        }
    }

    public void setBottomBarListener(FilterPresenter listener) {
        this.bottomBarCallback = listener;
    }

    /**
     * State 4 is set before the panels are shown, so onBack and onRestore will then hide the
     * editor.
     */
    @Override
    public void enterEditMode() {
        this.state = 4;
        this.view.hideActions();
        this.view.showFilterPanel();
        this.view.showEffectBoard();
    }

    /**
     * Returns to state 1, the initial state, not to the preview state 2.
     */
    public void resetToPreview() {
        this.view.hideEditor();
        this.state = 1;
    }

    /**
     * Behaves like onBack for edit and preview, but does nothing in any other state instead of
     * finishing.
     */
    @Override
    public void onRestore() {
        if (this.state == 4) {
            this.resetToPreview();
        } else if (this.state == 2) {
            this.scheduleResume(this.view.getEffectType(), this.view.getEffectText());
        }
    }

    @Override
    public void onSwipeLeft() {
        // The two checks are not exclusive. In state 1 a swipe enters edit mode, which sets state
        // 4, and the second check then advances the filter in the same call. State 2 ignores the
        // swipe, and bottomBarCallback must already be set because it is used without a null
        // check.
        if (state == 1) {
            this.enterEditMode();
        }

        if (state == 4) {
            this.bottomBarCallback.nextFilter();
        }

    }

    @Override
    public void onSwipeRight() {
        // Mirrors onSwipeLeft but steps to the previous filter.
        if (state == 1) {
            this.enterEditMode();
        }

        if (state == 4) {
            this.bottomBarCallback.previousFilter();
        }

    }

    /**
     * Stores the flag and copies it to the view; onSend sends it as message_destroyed, and the
     * chooser branch also adds delete_after_read.
     */
    public void setDestroyAfterRead(boolean entering) {
        this.destroyAfterRead = entering;
        view.setDestroyAfterRead(destroyAfterRead);
    }

    /**
     * Returns -1 for a blank path or when reading the size throws. The long size is narrowed to
     * int, so lengths above Integer.MAX_VALUE do not fit.
     */
    private int getFileSize(String videoPath) {
        int size = -1;
        if (!TextUtils.isEmpty(videoPath.trim())) {
            try {
                size = (int) FileUtils.getFileSize(new File(videoPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * Adds each flag only when it applies: burn-after-read when set, text animation when effect
     * text is present, and filter when filterId is not 0.
     */
    private void putOptionalExtras(final Intent todoIntent) {
        if (destroyAfterRead) {
            todoIntent.putExtra("delete_after_read", true);
        }

        if (!TextUtils.isEmpty(view.getEffectText())) {
            todoIntent.putExtra("video_add_text_animator", true);
        }

        if (filterId != 0) {
            todoIntent.putExtra("video_add_filter", true);
        }
    }

    /**
     * Kept for the next onSend of video type 2.
     */
    public void setSelectedContacts(ArrayList<UserEntity> msg_select_person) {
        this.selectedContacts = msg_select_person;
    }
}
