/*
 * List-row version of the emoticon presenter. setData merges stored download state into the
 * incoming Emotion the same way the detail presenter does: queryEmotion first, then the cached
 * record with its version check. It then hands the emotion to the base and loads the cover. Next
 * it caps the name width, shows the divider, avatar and author text, and sets the button from the
 * download state. bind registers on the default EventBus and unregister removes it. onEvent runs
 * the base handling and also shows the update label when a -3 event arrives for this id.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EmoticonListPresenter extends EmoticonItemPresenter {

    /**
     * After setData, this is the same instance as the base field emotion.
     */
    private Emotion emotion3;

    @Override
    public void bind(LegacyViewMarker viewMarker) {
        super.bind(viewMarker);
        EventBus.getDefault().register(this);
    }

    @Override
    public void setData(Object data) {
        emotion3 = (Emotion) data;

        // A queryEmotion hit copies progress, state and update flag; otherwise a cached record
        // supplies progress and state, and a downloaded pack with a lower cached ver becomes state
        // 3 with the update flag.
        Emotion downLoadedEmotion = EmoticonCache.getInstance().queryEmotion(emotion3);
        if (downLoadedEmotion != null) {
            emotion3.setProcess(downLoadedEmotion.getProcess());
            emotion3.setDownloadState(downLoadedEmotion.getDownloadState());
            emotion3.setIsUpdate(downLoadedEmotion.isUpdate());
        } else {
            Emotion cachedEmotion = EmoticonCache.getInstance().getCachedEmotion(emotion3);
            if (cachedEmotion != null) {
                emotion3.setProcess(cachedEmotion.getProcess());
                emotion3.setDownloadState(cachedEmotion.getDownloadState());
                if (emotion3.getDownloadState() == 1) {
                    if (cachedEmotion.getVer() < emotion3.getVer()) {
                        emotion3.setIsUpdate(true);
                        emotion3.setDownloadState(3);
                    }
                }
            }
        }
        super.setData(emotion3);

        // ListImageLoadingListener puts the default emoticon image in place while the cover loads.
        ImageLoader.getInstance().displayImage(emotion3.getCoverUrl(), getHolder().icon, new ListImageLoadingListener(this));

        // The name may take at most half the screen width; for example, a screenWidth of 1080
        // allows 540.
        getHolder().name.setMaxWidth(ScreenUtils.screenWidth(AppForegroundTracker.getApplication()) / 2);

        getHolder().name.setText(emotion3.getName());

        getHolder().divider.setVisibility(View.VISIBLE);

        // With no author, the avatar view keeps whatever it showed before.
        if (emotion3.getAuthor() != null) {
            // A null or empty avatar string shows the default image.
            if (emotion3.getAuthor().getAvatar() == null || emotion3.getAuthor().getAvatar().equals("")) {
                getHolder().authorIcon.setImageResource(R.drawable.default_avatar);
            } else {
                getHolder().authorIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // AvatarLoadingListener2 shows the default avatar while this load runs.
                ImageLoader.getInstance().displayImage(emotion3.getAuthor().getAvatar(),getHolder().authorIcon, new AvatarLoadingListener2(this));
            }
        }

        if (emotion3.getAuthor() != null) {
            String authorText = shortenName(emotion3.getAuthor().getNickname());
            // The share label is appended only when isShowShareTxt is false.
            if (!emotion3.isShowShareTxt()) {
                authorText += getHolder().author.getContext().getString(R.string.emoticon_share);
            }
            getHolder().author.setText(authorText);
        }

        // State 1 shows the downloaded look; state 0 shows the stored progress with the download
        // label; state 3 shows the update look; any other value, such as 2, shows the pause label
        // plus percent in button state 1.
        if (emotion3.getDownloadState() == 1) {
            getHolder().downloadButton.setDownloadedColor();
            CharSequence charSequence = getHolder().downloadButton.getContext().getResources().getText(R.string.emoticon_downloaded);
            getHolder().downloadButton.setCurrentText(charSequence);
        } else if (emotion3.getDownloadState() == 0) {
            getHolder().downloadButton.reset();
            getHolder().downloadButton.setState(0);
            getHolder().downloadButton.setProgressText(emotion3.getProcess() + "%", emotion3.getProcess());
            CharSequence charSequence = getHolder().downloadButton.getContext().getResources().getText(R.string.emoticon_download);
            getHolder().downloadButton.setCurrentText(charSequence);
            getHolder().downloadButton.setMaxProgress(100);
        } else if (emotion3.getDownloadState() == 3) {
            // showUpdateState always shows 0% with the update label, whatever progress is stored.
            showUpdateState();
        } else {
            Context context = getHolder().downloadButton.getContext();
            getHolder().downloadButton.reset();
            getHolder().downloadButton.setMaxProgress(100);
            CharSequence charSequence = getHolder().downloadButton.getContext().getResources().getText(R.string.emoticon_download);
            getHolder().downloadButton.setCurrentText(charSequence);
            getHolder().downloadButton.setProgressText(context.getString(R.string.emoticon_download_pause) + emotion3.getProcess() + "%", emotion3.getProcess());
            getHolder().downloadButton.setState(1);
            getHolder().downloadButton.invalidate();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(DownloadEvent object) {
        // The base handler runs first, then the -3 case below, which the base does not handle.
        super.onEvent(object);

        // -3: an update download was paused
        if (object.getEmoticonId() == emotion3.getId()) {
            if (object.getState() == -3) {
                showUpdateState();
            }
        }
    }

    /**
     * Shared by setData for state 3 and by onEvent for a -3 event, so a cancelled update returns
     * to the same 0% update look.
     */
    private void showUpdateState() {
        getHolder().downloadButton.reset();
        getHolder().downloadButton.setProgressText("0%", 0f);
        CharSequence charSequence = getHolder().downloadButton.getContext().getResources().getText(R.string.emoticon_update);
        getHolder().downloadButton.setCurrentText(charSequence);
        getHolder().downloadButton.setMaxProgress(100);
    }

    @Override
    public void unregister() {
        // Unregisters without the isRegistered check that the detail presenter uses.
        EventBus.getDefault().unregister(this);
    }

}
