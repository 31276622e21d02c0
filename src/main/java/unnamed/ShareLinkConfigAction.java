/*
 * Stores the page's saveAlbum flag through the bridge; a missing value, or any text other than
 * true, counts as false. It returns false only when no bridge is set.
 */
package unnamed;

public class ShareLinkConfigAction extends JsBridgeAction {
    @Override
    public boolean execute() {
        BrowserBridge bridge = getBrowser();
        if (bridge != null) {
            boolean saveAlbum = Boolean.valueOf(getParam("saveAlbum"));
            bridge.setSaveAlbum(getActivity(), saveAlbum);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean shouldRunAsync() {
        return false;
    }
}
