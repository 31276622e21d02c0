/*
 * Callback that receives a failure as display text when saving an image fails.
 */
package unnamed;

public interface ImageSaveErrorListener {
    void onError(String error);
}
