/*
 * Main-thread result step: it hides the loading indicator, then shows the given name as a message,
 * or a retry prompt when the name is null or empty.
 */
package unnamed;

import android.text.TextUtils;

class ClearNameTask implements Runnable {
    final RoleCreateCallback owner;
    final String name;

    ClearNameTask(RoleCreateCallback owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        owner.presenter.view.hideLoading();
        if (!TextUtils.isEmpty(name)) {
            owner.presenter.view.showMessage(name, true);
        } else {
            owner.presenter.view.showRetryMessage();
        }

    }
}
