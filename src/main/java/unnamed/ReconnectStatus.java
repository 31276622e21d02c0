/*
 * ReconnectManager sets NONE on reset and SUCCESS on onPrepared; NONE stops tryReconnect.
 */
package unnamed;

public enum ReconnectStatus {
    NONE, SUCCESS, DISABLE;
}
