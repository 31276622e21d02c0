/*
 * Four callbacks, one per outcome; onError carries a numeric code.
 */
package unnamed;

/**
 * Outcome of a share run by an {@link AnimationController}.
 */
public interface ViewCallback {

    void onSuccess();

    void onCancel();

    void onError(int code);

    void onShowContent();
}
