/*
 * Permission callback for ChatInputPresenter. Any result, whatever its boolean value, shows the
 * presenter view's picker. A denial shows the presenter's denied message, built from readable
 * names of the refused permissions.
 */
package unnamed;

class ChatInputPermissionListener extends EmptyPermissionListener {
    final ChatInputPresenter controller;

    ChatInputPermissionListener(ChatInputPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(boolean result) {
        this.controller.view.showPicker();
    }

    @Override
    public void onDenied(String[] permissions) {
        this.controller.showPermissionDenied(PermissionUtils.getPermissionNames(
                this.controller.context, permissions));
    }
}
