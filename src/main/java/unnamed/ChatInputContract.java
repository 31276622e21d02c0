/*
 * Pairs a View interface of display operations with a Presenter interface of user actions. Neither
 * holds any state, and setPresenter takes a plain Object rather than a Presenter.
 */
package unnamed;

import android.view.MotionEvent;

/**
 * The chat input panel's view and presenter, as BubbleChatInputFragment and ChatInputPresenter
 * join them.
 */
public interface ChatInputContract {

    /**
     * Operations the presenter drives on the panel: reading and setting the text, showing or
     * hiding the keyboard and the panels, and reading the recording state.
     */
    interface View {
        void setPresenter(Object presenter);

        String getInputText();

        void setInputText(String text);

        void hideInput();

        void hideInputPanel();

        void hideKeyboard();

        boolean isRecording();

        void removeAllPanels();

        void setFlags(boolean primaryFlag, boolean secondaryFlag);

        void setRoleSelected(boolean flag);

        void showEmoticonPanel();

        void showMorePanel();

        void showPicker();

        void showTextInput();

        void unregisterListeners();
    }

    /**
     * The view forwards taps, touches, permission requests and keyboard changes here; onInputTouch
     * receives the raw View and MotionEvent.
     */
    interface Presenter {
        void sendText(String text);

        void openAlbum();

        void requestCameraPermission();

        void sendVoice(String path, String text, int duration);

        void onInputTouch(android.view.View view, MotionEvent motionEvent);

        void onDoodleToggle();

        void onEffectToggle();

        /**
         * The emoticon's size arrives as strings, not numbers.
         */
        void sendEmoticon(String uri, String width, String height);

        void onVoiceRecordStart();

        void requestRecordPermission();

        void onVoiceRecordEnd();

        void setVoiceMode(boolean isVoice);

        void showInputView();

        void onSoftClose();

        void onSoftOpen();

        void hideInput();

        void openVideoCall();

        void openRpScene();

        boolean onBack();

        void onTyping();

        void sendStopTyping();

        void sendQuitSession();
    }
}
