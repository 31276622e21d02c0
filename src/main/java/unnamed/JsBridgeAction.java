/*
 * Base for URI-triggered actions. It adds to BridgeCommand the BrowserBridge reference that
 * JsActionFactory.handleUri sets before execute.
 */
package unnamed;

public abstract class JsBridgeAction extends BridgeCommand {

    private BrowserBridge browser;

    protected JsBridgeAction() {

    }

    public BrowserBridge getBrowser() {
        return browser;
    }

    public void setBrowser(BrowserBridge browser) {
        this.browser = browser;
    }

    public static String getSharePageInfoScript() {
        return "javascript:WebviewJsBridge.callSharePageInfo();";
    }

}
