/*
 * Picture message: URL and thumbnail URL, destroyed and destroying states, show time in seconds,
 * effect and its text, extras, and an encrypted flag.
 */
package unnamed;

import com.selravik.effects.animate.model.Effect;

import java.util.Map;

public interface PictureMsgInfo extends MsgInfo {

    String getUrl();

    boolean isDestroyed();

    boolean isDestroying();

    long getShowTimeSec();

    Effect getEffect();

    String getEffectText();

    String getThumbUrl();

    Map getExtras();

    boolean isEncrypted();
}
