/*
 * An AnimationState that carries the source file path that ShareImagePresenter copies.
 */
package unnamed;

public class ShareImageInfo extends AnimationState {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
