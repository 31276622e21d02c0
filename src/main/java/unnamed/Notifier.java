/*
 * The call carries no data, so implementers learn only that one more store finished, not which
 * one.
 */
package unnamed;

/**
 * Told by a StoreDispatcher each time a package has been stored.
 */
public interface Notifier {
    void notifyReceived();
}
