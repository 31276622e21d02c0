/*
 * Gives a wrapper's ready-made display text, so views need not format the time themselves.
 */
package unnamed;

/**
 * A message wrapper's precomputed view data: the formatted creation time.
 */
public interface MsgInfo {

    String getDisplayText();
}
