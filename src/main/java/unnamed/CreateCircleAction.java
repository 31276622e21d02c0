/*
 * Calls closeCircle on the bridge when one is set, and always reports the URI as unhandled by
 * returning false.
 */
package unnamed;

public class CreateCircleAction extends JsBridgeAction {
    @Override
    public boolean execute() {
        BrowserBridge browserBridge = getBrowser();
        if(browserBridge != null){
            browserBridge.closeCircle();
        }
        return false;
    }

    @Override
    public boolean shouldRunAsync() {
        return false;
    }
}
