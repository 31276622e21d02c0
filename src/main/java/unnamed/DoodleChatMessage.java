/*
 * Chat message carrying a doodle: its DoodleMessage model, description, file url and name, doodle
 * id and extras, with setters for the model and url.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;

import java.util.Map;

public interface DoodleChatMessage extends ChatMessage {

    DoodleMessage getDoodleMessage();

    /**
     * 涂鸦描述
     */
    String getDoodleText();

    String getFileUrl();

    void setDoodleMessage(DoodleMessage doodleMessage);

    void setDoodleUrl(String url);

    String getFileName();

    String getDoodleId();

    Map getExtras();
}
