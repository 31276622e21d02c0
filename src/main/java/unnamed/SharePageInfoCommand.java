/*
 * Logs the page's description, image, link and title query values, each null when absent, and
 * passes them to the listener. shouldRunAsync is true, so the router drops a repeat within 500 ms
 * without executing it.
 */
package unnamed;

public class SharePageInfoCommand extends BridgeCommand {
    @Override
    public boolean shouldRunAsync() {
        return true;
    }

    @Override
    public boolean execute() {
        String shareContent = getParam("description");
        String shareImageUrl = getParam("image");
        String link = getParam("link");
        String title = getParam("title");
        Logger.log("MTScript",
                "title==" + title + "==localUri=" + getDecodedUrl() + " shareContent=" + shareContent+" shareImageUrl="+shareImageUrl+" link:"+link);
        if (listener != null) {
            listener.sharePageInfo(getActivity(),shareImageUrl,title,shareContent,link);
        }
        return true;
    }
}
