/*
 * Callback that receives the path of a saved image file.
 */
package unnamed;

public interface ImageSaveListener {
    void onSaved(String filePath);
}
