/*
 * Callback for audio focus changes; canDuck tells whether playback may go on at a lowered volume
 * instead of pausing.
 */
package unnamed;

public interface AudioFocusCallback {
    void onFocusGained();

    void onFocusLost(boolean canDuck);
}
