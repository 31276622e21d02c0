/*
 * Message view of a group doodle: a caption that can be changed, the doodle data, and its params,
 * key, file URL and local file path.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;

import java.util.Map;

public interface DoodleGroupMsg extends MsgInfo {

    String getCaption();

    void setCaption(String caption);

    Map getDoodleParams();

    String getDoodleKey();

    String getDoodleFileUrl();

    void setDoodle(DoodleMessage doodle);

    String getDoodleFilePath();

    DoodleMessage getDoodle();
}
