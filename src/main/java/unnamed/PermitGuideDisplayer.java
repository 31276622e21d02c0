/*
 * Decides when to show the permission guide dialog. It stays hidden once the current user has
 * answered it, and otherwise appears only after three minutes have passed since this displayer was
 * constructed. The dialog is built on first need and then reused, with its buttons wired to the
 * open-guide and dismiss actions.
 */
package unnamed;

import android.content.Context;

public class PermitGuideDisplayer {
    Context context;

    private PermissionGuideDialog dialog;
    private long lastShownTime;

    public PermitGuideDisplayer(Context context) {
        this.context = context;
        lastShownTime = System.currentTimeMillis();
    }

    public void showGuideIfNeeded() {
        if (UserPreferences.isShowPermissionGuideWindow(UserManager.getInstance().getUserId())) {
            return;
        }

        if (!isIntervalElapsed()) {
            return;
        }

        if (dialog == null) {
            dialog = new PermissionGuideDialog.Builder(context)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setPositiveCallback(new OpenGuideActivityAction(this))
                    .setNegativeCallback(new DismissGuideAction(this))
                    .build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void onResume() {
        showGuideIfNeeded();
    }

    public boolean isIntervalElapsed() {
        // 3 * 60 * 1000 ms is three minutes. Math.abs makes a clock moved backwards still count
        // toward the interval.
        return Math.abs(System.currentTimeMillis() - lastShownTime) >= 3 * 60 * 1000;
    }

}
