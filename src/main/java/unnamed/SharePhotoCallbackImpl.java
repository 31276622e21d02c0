/*
 * Answers the share action's handler with error code 110 when the share finishes through onDone.
 * onSuccess keeps its empty default.
 */
package unnamed;

class SharePhotoCallbackImpl implements SharePhotoAction.OnShareDone {

    final SharePhotoAction action;

    SharePhotoCallbackImpl(SharePhotoAction action) {
        this.action = action;
    }

    @Override
    public void onDone() {
        String script = JsBridgeScripts.buildErrorCallbackScript(action.getHandler(), 110);
        action.runScript(script);
    }
}
