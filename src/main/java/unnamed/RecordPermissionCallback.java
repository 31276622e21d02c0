/*
 * Only a denial is handled: PermissionUtils turns the refused permission strings into readable
 * names, which the presenter then shows.
 */
package unnamed;

import java.util.List;

/**
 * Record permission for voice messages: nothing more to do once granted (the user holds the record
 * button again); a refusal shows the not-granted dialog with the settings button.
 */
class RecordPermissionCallback extends EmptyPermissionListener {
    private final ChatInputPresenter chat;

    RecordPermissionCallback(ChatInputPresenter chat) {
        this.chat = chat;
    }

    @Override
    public void onDenied(String[] denied) {
        // An empty denied array shows nothing.
        if (denied.length > 0) {
            List<String> names = PermissionUtils.getPermissionNames(chat.context, denied);
            chat.showPermissionDenied(names);
        }
    }
}
