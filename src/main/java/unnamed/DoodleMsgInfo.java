/*
 * Message view of a one-to-one doodle: file URL and name, display time, caption, resources and the
 * DoodleMessage, with setters only for the caption and the DoodleMessage.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;

import java.util.Map;

public interface DoodleMsgInfo extends MsgInfo {

    String getFileUrl();

    String getFileName();

    DoodleMessage getDoodleMessage();

    void setDoodleMessage(DoodleMessage doodleMessage);

    Map getResources();

    String getDisplayTime();

    String getCaption();

    void setCaption(String caption);
}
