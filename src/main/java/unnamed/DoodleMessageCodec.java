/*
 * Turns a DoodleMessage into one JSON object string with three keys; prepare only passes the
 * message to DoodleMessageUtils.resetDoodleMessage.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a doodle as the text of a doodle message: its strokes under "doodles" with its colour and
 * texture ids, the form DoodleMessageUtils.parseDoodleMessage reads.
 */
public class DoodleMessageCodec {

    public static String encode(DoodleMessage message) {
        JSONObject json = new JSONObject();
        try {
            json.put("doodles", DoodleMessageUtils.doodlesToJson(message));
            json.put("color_id", message.getColorID());
            json.put("texture_id", message.getTextureID());
        } catch (JSONException e) {
            Logger3.error("DoodleMessageCodec", e.toString());
        }
        return json.toString();
    }

    /**
     * Clears the doodle once its text is written.
     */
    public static void prepare(DoodleMessage message) {
        DoodleMessageUtils.resetDoodleMessage(message);
    }
}
