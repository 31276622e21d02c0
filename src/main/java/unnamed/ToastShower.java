/*
 * Runnable that DebugHelper.showToast posts to the main thread; it shows its text as a green toast
 * through the application context.
 */
package unnamed;

import android.content.Context;

final class ToastShower implements Runnable {
    final Context context;
    final CharSequence text;

    ToastShower(Context context, CharSequence s) {
        this.context = context;
        text = s;
    }

    @Override
    public void run() {
        ToastUtils.showGreenToast(context.getApplicationContext(), text);
    }
}
