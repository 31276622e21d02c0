/*
 * Adds the share scene to AnimationState; HideAnimation reads it to choose between friends and
 * moments.
 */
package unnamed;

/**
 * WeChat share payload; scene 0 is friends, 1 is the zone or moments.
 */
public class HideState extends AnimationState {
    private int shareScene;

    public int getShareScene() {
        return shareScene;
    }

    public void setShareScene(int shareScene) {
        this.shareScene = shareScene;
    }
}
