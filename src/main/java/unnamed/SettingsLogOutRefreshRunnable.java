package unnamed;

/**
 * Runnable used by SettingsLogOutClickListener; calls logout on UserManager.
 */
class SettingsLogOutRefreshRunnable implements Runnable {

    final SettingsLogOutClickListener parent;

    SettingsLogOutRefreshRunnable(SettingsLogOutClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Runs whenever runWithCheck invokes it, with no check of its own.
        UserManager.getInstance().logout();
    }
}
