/*
 * Declares the send actions a chat screen uses: text, colored text, doodles, emoticons, images,
 * audio and video, plus resend, draft lookup and release. Events of type T come back through a
 * MessageCallback set with setCallback, which pairs each event with its ChatMessage.
 */
package unnamed;

/**
 * @ClassName: MessageSender
 * @Description: 消息动作接口
 */
public interface MessageSender<T> {

    void setCallback(MessageCallback<T> callback);

    /**
     * 获取草稿箱内容
     */
    String getDraft();

    void sendText(String string, String type, String effectText, boolean haveConnect, boolean keepShadow);

    void sendTextWithColor(String string, String type, String effectText, boolean haveConnect, AvatarColor avatarColor);

    void sendDoodle(String string, String type, String effectText, boolean isSaveGallery);

    void sendEmoticon(String string, String type, String effectText, boolean isSaveCustom);

    void sendImage(String selectedPhotoPath, String type, String effectText, int imageSize, boolean isSaveGallery, boolean hasEffect, int filterId, int clipWidth, int clipHeight, boolean isEnhance);

    void sendAudio(String mRecordTmpFilePath, int mRecordTmpAudioLength, String audioMD5, boolean saveGallery);

    void sendVideo(String selectedPhotoPath, String type, String effectText, int filter, int width, int height, long duration, boolean isSaveGallery);

    /**
     * 返回值表示是否成功
     */
    boolean resend(ChatMessage message);

    void release();

    void sendFileDoodle(String fileDoodlePath, String type, String effectText, boolean isSaveGallery);

    /**
     * Receives each event together with the ChatMessage built from it.
     */
    public interface MessageCallback<T> {

        void onMessageReady(T event, ChatMessage chatMessage);
    }
}
