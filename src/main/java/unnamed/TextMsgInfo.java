/*
 * What both text wrappers expose: the words, the effect to play with them, and whether the message
 * is valid.
 */
package unnamed;

import com.selravik.effects.animate.model.Effect;

/**
 * An effect text message, for the single and the group wrapper.
 */
public interface TextMsgInfo {

    String getText();

    Effect getEffect();

    boolean isValid();
}
