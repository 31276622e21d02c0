/*
 * Picture group message: picture and thumbnail URLs, destroyed and destroying states, show time in
 * seconds, effect and its text, extras, and the send-as-original flag.
 */
package unnamed;

import com.selravik.effects.animate.model.Effect;

import java.util.Map;

public interface PictureGroupMsg extends MsgInfo {

    String getPictureUrl();

    boolean isDestroyed();

    boolean isDestroying();

    long getShowTimeSec();

    Effect getEffect();

    String getEffectText();

    String getThumbnailUrl();

    Map getExtras();

    boolean isSendAsOriginal();
}
