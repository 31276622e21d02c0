/*
 * Contract for a focus ring over a camera preview: callers place it with setPosition, call
 * showStart when focusing begins, then showSuccess or showFail, and call clear or hide afterward.
 */
package unnamed;

/**
 * The focus ring over a camera preview: shown at a touch point, then marked as focused or failed,
 * and cleared.
 */
public interface FocusIndicator {

    void showStart();

    void showSuccess();

    void showFail();

    void clear();

    /** Centres the ring on (x, y) of a preview of the given size. */
    void setPosition(float x, float y, int previewWidth, int previewHeight, boolean animateFocus);

    /** Back to the centre of the preview. */
    void hide();
}
