/*
 * Saves an image from the url parameter through DownloadHelper, but only when the URL's host is
 * imagehost.example or one of its subdomains.
 */
package unnamed;

import android.net.Uri;

public class SaveImageCommand extends BridgeCommand {
    @Override
    public boolean shouldRunAsync() {
        return true;
    }

    @Override
    public boolean execute() {
        final String url = getParam("url");
        final Uri uri = Uri.parse(url);
        final String host = uri.getHost();
        // The suffix check includes the leading dot, so a host such as otherimagehost.example is
        // rejected.
        if (host != null && (host.equals("imagehost.example") || host.endsWith(".imagehost.example"))) {
            DownloadHelper.saveImage(url);
        }
        return true;
    }
}
