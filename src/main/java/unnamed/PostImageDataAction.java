/*
 * Reports every postImageData URI as handled without doing anything else.
 */
package unnamed;

public class PostImageDataAction extends JsBridgeAction {
    @Override
    public boolean execute() {
        return true;
    }

    @Override
    public boolean shouldRunAsync() {
        return false;
    }
}
