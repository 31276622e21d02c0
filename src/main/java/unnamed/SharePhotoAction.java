/*
 * Opens the bridge's photo share using type, title, image, description, link and saveAlbum taken
 * from the URI. It also passes a SharePhotoCallbackImpl that can report back to the page, and
 * returns false only when no bridge is set.
 */
package unnamed;

public class SharePhotoAction extends JsBridgeAction {
    @Override
    public boolean shouldRunAsync() {
        return false;
    }

    @Override
    public boolean execute() {
        BrowserBridge bridge = getBrowser();
        if (bridge != null) {
            // type is parsed as a base-10 integer, so the parameter must hold digits.
            int shareType = Integer.parseInt(getParam("type"), 10);
            String shareDesc = getParam("title");
            String destLink = getParam("image");
            String settingDescription = getParam("description");
            String permaLink = getParam("link");
            boolean saveAlbum = Boolean.valueOf(getParam("saveAlbum"));
            SharePhotoCallbackImpl callBack = new SharePhotoCallbackImpl(this);
            bridge.openSharePhoto(getActivity(),
                     getWebView(),
                     shareType,
                     shareDesc,
                     destLink,
                     settingDescription,
                     permaLink,
                     saveAlbum,
                    callBack);
            return true;
        }
        return false;
    }


    /**
     * Completion callback for openSharePhoto. Implementers must provide only onDone, because
     * onSuccess has an empty default.
     */
    public interface OnShareDone {
        void onDone();

        /** The share went through on platform (the share item's type). */
        default void onSuccess(String platform) { }
    }

}
