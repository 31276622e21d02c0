/*
 * Drives the scene screen: it lists scenes from an RpSceneSource, fills the intro text from a
 * chosen scene, and sends the intro as a message. The sceneId constructor sends through
 * RpCircleMessageManager and the user and sourceId constructor through IMMessageManager;
 * isUserScene records which one was used. Both constructors hand the presenter to the view with
 * setPresenter. hideLoading loads the list and registers on the EventBus, after which send results
 * come back as RpCircleEvent or MomentEvent, and a success closes the page through startPlay.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.widget.NameEditText;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SceneMessagePresenter implements RpSceneContract.Presenter {
    private Random random;
    private long sceneId;
    private UserEntity user;
    private String sourceId;
    private boolean isUserScene;
    private RpSceneSource repository;
    private RpSceneContract.View view;

    public SceneMessagePresenter(RpSceneContract.View view, RpSceneSource repository,
                                 long sceneId) {
        this.view = view;
        this.repository = repository;
        this.sceneId = sceneId;
        this.isUserScene = false;
        this.random = new Random();
        this.view.setPresenter(this);
    }

    public SceneMessagePresenter(RpSceneContract.View view, RpSceneSource repository,
                                 UserEntity user, String sourceId) {
        this.view = view;
        this.repository = repository;
        this.user = user;
        this.sourceId = sourceId;
        this.isUserScene = true;
        this.random = new Random();
        this.view.setPresenter(this);
    }

    @Override
    public void hideLoading() {
        // Cached scenes are shown at once, and bEmpty records whether nothing was cached; it
        // becomes the callback's showEmptyHint. Example: 3 cached scenes give bEmpty false, so a
        // later cancel or an error without a message adds no error.
        List<RpScene> sceneList = this.repository.getScenes();
        boolean bEmpty;
        if (sceneList != null && sceneList.size() != 0) {
            bEmpty = false;
        } else {
            bEmpty = true;
        }
        if (!bEmpty) {
            showNames(sceneList);
        }
        // The fresh request runs even when the cache already filled the list; its result is shown
        // through LoadCallback.onSuccess.
        this.repository.requestScenes(new LoadCallback(this, bEmpty));
        // The guard keeps repeated hideLoading calls from registering twice; cancel unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void startPlay() {
        // This drops any pending scene request before closing the page; it also runs
        // after a successful send.
        this.repository.cancel();
        this.view.closePage();
    }

    @Override
    public void updateScene(Context context, String currentText, RpScene sceneItem) {
        // The keyboard is hidden on every pick, including picks whose scene has no intro names.
        KeyboardUtils.hideKeyboard(context);
        List<String> names = sceneItem.getNames();
        if (names != null && names.size() != 0) {
            String name;
            int size = names.size();
            // With only one name, that name is used even when it equals the current text.
            if (size == 1) {
                name = names.get(0);
                this.view.setIntroText(name);
            } else {
                int tries = 0;

                // pick a random intro that differs from the current text, giving up after 100 tries
                for (name = names.get(this.random.nextInt(size));
                     name.equals(currentText) && tries < 100;
                     name = names.get(this.random.nextInt(size))) {
                    // Each repeat draw counts; at 100 the loop stops even if the draw still equals
                    // currentText, so there are at most 101 draws. Example: names a and b with
                    // current text a give each draw a one-in-two chance of b.
                    ++tries;
                }

                this.view.setIntroText(name);
            }

            // The use is reported only when the scene has at least one name.
            StatisticsReporter.reportMaskUsedChat(sceneItem.getSceneId());
        }
    }

    @Override
    public void createScene(Context context, String text) {
        // Checks run in order: network, empty text, then a length over 600 as counted by
        // NameEditText.getNameLength; only the first failing check is reported.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            this.view.showNetworkError();
        } else if (TextUtils.isEmpty(text)) {
            this.view.showEmptyNameError();
        } else if (NameEditText.getNameLength(text) > 600) {
            this.view.showNameTooLongError();
        } else {
            // Loading stays shown until one of the event handlers below hides it, and those
            // handlers run only while hideLoading's registration is active.
            this.view.showLoading();
            if (this.isUserScene) {
                IMMessageManager.getInstance().requestSendText(this.user, text, this.sourceId);
            } else {
                RpCircleMessageManager.getInstance().sendCircleText(this.sceneId, text);
            }

            StatisticsReporter.reportSceneStartPlayClick();
        }
    }

    @Override
    public void cancel() {
        // This undoes the registration made in hideLoading.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(RpCircleEvent event) {
        // Other event types fall through the switch with no effect.
        switch (event.getType()) {
            case RPSCENE_MSG_SUCCESS:
                this.view.hideLoading();
                this.startPlay();
                break;
            case RPSCENE_MSG_FAILED:
                String content = event.getMessage();
                // An empty failure message falls back to showStartPlayFailed; otherwise the message
                // text is shown.
                if (TextUtils.isEmpty(content)) {
                    this.view.showStartPlayFailed();
                } else {
                    this.view.showToast(content);
                }

                this.view.hideLoading();
                break;
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(MomentEvent event) {
        // Handled the same way as RpCircleEvent, except that the failure text is read from
        // getContent.
        switch (event.getType()) {
            case RPSCENE_MSG_SUCCESS:
                this.view.hideLoading();
                this.startPlay();
                break;
            case RPSCENE_MSG_FAILED:
                String content = event.getContent();
                if (TextUtils.isEmpty(content)) {
                    this.view.showStartPlayFailed();
                } else {
                    this.view.showToast(content);
                }

                this.view.hideLoading();
                break;
        }

    }

    /**
     * This helper and the three below let LoadCallback reach the view through the presenter.
     */
    private void showNames(List<RpScene> names) {
        this.view.showSceneList(names);
    }

    private void showEmptyError() {
        this.view.showSceneListFailed();
    }

    private void showNetworkError() {
        this.view.showNetworkError();
    }

    private void showError(String message) {
        this.view.showToast(message);
    }

    /**
     * Holds the presenter weakly, so a pending request does not keep it reachable; once the
     * presenter is collected, every result is dropped.
     */
    static class LoadCallback implements RpSceneSource.Callback<RpScene> {
        private boolean showEmptyHint;
        private WeakReference<SceneMessagePresenter> presenterRef;

        LoadCallback(SceneMessagePresenter presenter, boolean showEmptyHint) {
            this.presenterRef = new WeakReference<>(presenter);
            this.showEmptyHint = showEmptyHint;
        }

        @Override
        public void onSuccess(List<RpScene> scenes) {
            SceneMessagePresenter presenter = this.presenterRef.get();
            if (presenter != null) {
                // The list is passed on as received, even when it is null or empty.
                presenter.showNames(scenes);
            }

        }

        /**
         * Nothing changes here, so whatever hideLoading showed stays on screen.
         */
        @Override
        public void onUnchanged() {
        }

        @Override
        public void onCancel() {
            SceneMessagePresenter presenter = this.presenterRef.get();
            // A cancel shows the network error only when no cached list was on screen.
            if (presenter != null && this.showEmptyHint) {
                presenter.showNetworkError();
            }

        }

        @Override
        public void onError(String message) {
            SceneMessagePresenter presenter = this.presenterRef.get();
            if (presenter != null) {
                // A non-null message is always shown; a null one falls back to the list-failed
                // error only when the list started empty.
                if (message != null) {
                    presenter.showError(message);
                } else if (this.showEmptyHint) {
                    presenter.showEmptyError();
                }

            }
        }
    }
}
