/*
 * Drives one audio message row in the chat list: bind picks the local audio path, hideLoading
 * either shows the play control or starts fetching the file, and startPlayback hands that path to
 * the shared AudioPlayManager singleton. The row and the manager are tied through the message's
 * local id, which startPlayback stores with setMsgId and which hideLoading and removeSelection
 * compare, so a recycled row regains or drops the manager's play view. While in select mode the
 * presenter is registered with TimeTickManager, and exitSelectMode or a popup delete unregisters
 * it. bind must run before the other methods, since audioMessage and audioPath are set only there.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.media.audio.widget.AudioPlayView;

import java.io.File;

/**
 * Presenter for an audio message row. It keeps audioView and audioMessage as cast copies of view and
 * message so the audio-only calls need no repeated casts.
 */
public class AudioMessagePresenter extends AbsMessagePresenter {

    AudioMessageView audioView;
    ExtendedChatMessage audioMessage;

    /**
     * Null until bind runs; every file check, playback, popup and request in this class uses this
     * one path.
     */
    private String audioPath;

    /**
     * One listener per presenter, created with the field and reused by every uploadAudio call; it
     * switches audioView between progress and the play control.
     */
    private DownloadListener<File> uploadCallback = new AudioUploadCallback(this);

    public AudioMessagePresenter(ChatMediaContract.Presenter view, boolean selectMode, MessageListView.ItemStatusListener listener) {
        super(view, selectMode, listener);
        // The view passed in must also be an AudioMessageView, or this cast throws
        // ClassCastException.
        audioView = (AudioMessageView) view;
    }

    @Override
    public void bind(ChatMessage data, SpeakerInfo speaker) {
        super.bind(data, speaker);
        // super.bind must run first, because audioMessage is cast from the message field that it sets.
        audioMessage = (ExtendedChatMessage) message;

        // Own messages keep the path in the message URL, received ones in the content description.
        if (audioMessage.isSelf()) {
            audioPath = audioMessage.getMessageUrl();
        } else {
            audioPath = audioMessage.getContentDescription();
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();

        // The play control is shown only when the file at audioPath is there; otherwise the row
        // shows progress and starts uploadAudio.
        if (FileUtils2.isEmpty(audioPath)) {
            audioView.showAudioPlay();

            // The manager's current message is this one, as stored by startPlayback, so the
            // manager is pointed at this row's play view, which matters when the list has reused
            // the row for the same message.
            if (audioMessage.getLocalMsgId() == AudioPlayManager.getInstance().getMsgId()) {
                AudioPlayManager.getInstance().setAudioPlayView(audioView.getAudioPlayView());
            } else {
                // Another message is current; if the manager still holds this row's play view, it
                // is cleared so that playback no longer drives this row.
                if (audioView.getAudioPlayView() == AudioPlayManager.getInstance().getAudioPlayView()) {
                    AudioPlayManager.getInstance().setAudioPlayView((AudioPlayView) null);
                }
                // 设置语音是否已读的UI
                audioView.setPlayedState(audioMessage.isExpired());
            }
        } else {
            // Progress is shown before uploadAudio runs; AudioUploadCallback switches back to the
            // play control when the request succeeds or fails.
            audioView.showProgress();
            uploadAudio();
        }
    }

    /**
     * Returns whether the message is expired; startPlayback and hideLoading use it as the played
     * state.
     */
    public boolean updateButtons() {
        return audioMessage.isExpired();
    }

    @Override
    public void enterSelectMode() {
        // Select mode is entered only under the same file check; otherwise nothing
        // happens, not even the super call.
        if (FileUtils2.isEmpty(audioPath)) {
            super.enterSelectMode();
            audioView.showAudioPlay();
            // Registered here and unregistered in exitSelectMode and in the popup's onDelete, so
            // registration lasts only while the row is in select mode or until it is deleted.
            TimeTickManager.getInstance().reset();
            TimeTickManager.getInstance().register(this);
        }
    }

    @Override
    public void exitSelectMode() {
        super.exitSelectMode();
        TimeTickManager.getInstance().unregister(this);
    }

    @Override
    public void startPlayback() {
        // Does nothing unless the same FileUtils2.isEmpty check used by hideLoading passes.
        if (FileUtils2.isEmpty(audioPath)) {

            AudioPlayView playView = null;
            // Own and received rows use different holder types, so the play view is taken from
            // whichever one view is; an own message that is not yet expired is also marked read.
            if (message.isSelf()) {
                playView = ((AudioViewHolder) view).getAudioPlayView();

                if (!updateButtons()) {
                    audioMessage.setRead(true);
                }
            } else {
                playView = ((AudioMessageHolder) view).getAudioPlayView();
            }

            // Any playback in progress is stopped while the manager still holds the previous view,
            // before it is pointed at this row.
            if (AudioPlayManager.getInstance().isPlaying()) {
                AudioPlayManager.getInstance().stop();
            }

            AudioPlayManager.getInstance().setAudioPlayView(playView);
            // The stored id is what hideLoading and removeSelection later compare with a message's
            // local id.
            AudioPlayManager.getInstance().setMsgId(message.getLocalMsgId());
            AudioPlayManager.getInstance().play(audioPath);
        }
    }

    public void removeSelection() {
        // Stops playback only when the manager's last message is this one; playback of any other
        // message keeps running.
        if (AudioPlayManager.getInstance().getLastMsgId() == audioMessage.getLocalMsgId()) {
            AudioPlayManager.getInstance().stop();
        }
    }

    @Override
    protected void inflateContent(Context context) {
        // The popup is built once and reused; only showPlaySpeakerButton below runs on every call.
        if (popupWindow == null) {
            popupWindow = new MessageActionPopup(context, (MessageEntity) message, true);
            popupWindow.setForwardVisibility(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.getContentView().setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Measuring with UNSPECIFIED specs gives the content its wrap-content size before it
            // is shown.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWindow.setListener(new MessageActionPopup.MessageActionListener() {

                @Override
                public void onShare(MessageEntity message) {

                }

                @Override
                public void onSave() {

                }

                @Override
                public void onForward(MessageEntity message) {

                }

                @Override
                public void onDelete() {
                    // Unregisters from TimeTickManager first, so the deleted presenter is no
                    // longer registered, then runs the shared delete.
                    TimeTickManager.getInstance().unregister(AudioMessagePresenter.this);
                    AudioMessagePresenter.this.onDelete();
                }

                @Override
                public void onCopy() {

                }
            });
        }

        popupWindow.showPlaySpeakerButton(audioPath, this);
    }

    public void uploadAudio() {

        // At or below 52428800 (50 × 1024 × 1024) of available external storage, a toast is shown
        // and no request is made, so the progress state set by hideLoading remains.
        if (StorageUtils.getExternalStorageAvailableSize() <= 52428800L) {
            ToastUtils.showGrayToastRes(AppEnv.getAppContext(), R.string.less_storage_size);
        } else {
            // Headers carry the signed-in user's token and name plus the message's effect type,
            // with a fixed API-Version of "9017".
            String token = UserManager.getInstance().getAccessToken();
            String userName = UserManager.getInstance().getUserName();
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.put("Token", token);
            httpHeaders.put("Username", userName);
            httpHeaders.put("Secret", audioMessage.getEffectType());
            httpHeaders.put("API-Version", Integer.toString(9017));
            // audioPath is passed alongside the message's filter name and effect text, and start,
            // success and failure arrive on uploadCallback.
            DownloadManager.getInstance().download(audioMessage.getFilterName(), audioMessage.getEffectText(), audioPath, false, false, httpHeaders, null, uploadCallback);
        }
    }
}
