/*
 * Receives the negative result of a failed channel join.
 */
package unnamed;

public interface RtcErrorCallback {

    void onEngineError(int error);
}
