/*
 * Lets a player be given a mode and asked whether its switch is on.
 */
package unnamed;

public interface PlayerStateCallback {
    void setMode(int playerMode);

    boolean isSwitchOn();
}
