package unnamed;

import com.android.http.exception.HttpException;

import java.io.File;

/**
 * Listener for the transfer started by uploadAudio. It reads owner.audioView and owner.audioMessage
 * directly, so bind must have run first.
 */
class AudioUploadCallback extends DownloadListener<File> {
    final AudioMessagePresenter owner;

    AudioUploadCallback(AudioMessagePresenter host) {
        super();
        owner = host;
    }

    @Override
    public void onStart(String requestFlag) {
        super.onStart(requestFlag);
        owner.audioView.showProgress();
    }

    @Override
    public void onSuccess(String requestFlag, DownloadResponse<File> download) {
        owner.audioView.showAudioPlay();
        owner.audioView.setPlayedState(owner.audioMessage.isExpired());
    }

    @Override
    public void onFailure(String requestFlag, HttpException error, String result) {
        // A failure is reported and the row returns to the play state.
        SessionErrorReporter.reportDownloadFail(AppEnv.getAppContext(), result);
        owner.audioView.showAudioPlay();
    }
}
