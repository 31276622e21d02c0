/*
 * A non-cancelable dialog, built in code, that shows an icon above a message and closes itself
 * after a set time. init places an ImageView and a centered TextView in a RelativeLayout. show()
 * posts a delayed close message through a WeakMessageHandler, which delivers it to onMessage.
 * onMessage closes the dialog if it is still showing and then calls the listener. setDuration must
 * come before show to affect that showing, while the listener is read only when the message
 * arrives.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.renvozo.shanliao.R;

/**
 * 自定义Dialog
 */
public class RemindDialog extends Dialog implements MessageListener {

    private static final String TAG = RemindDialog.class.getSimpleName();

    /**
     * Message code that the handler passes to onMessage to trigger the timed close.
     */
    private static final int HANDLER_DISMISS = 1000;
    private DismissListener listener;
    private ImageView icon;
    private TextView message;
    /**
     * Built with this dialog as its message listener; it carries the delayed close message.
     */
    private WeakMessageHandler handler;
    /**
     * Display time in milliseconds, read when show posts the close message; init sets it to 1500.
     */
    private long duration;
    private boolean success;
    private Context context;

    public RemindDialog(Context context) {
        super(context, R.style.remindDialog);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.handler = new WeakMessageHandler(this);
        this.duration = 1500;

        // 20dp converted to pixels for the screen density, used as the icon's top margin and as
        // the message padding on every side; e.g. density 2.0 gives 40px.
        int leftRightPadding = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                        context.getResources().getDisplayMetrics());

        icon = new ImageView(context);
        // The failure icon is shown until setSuccess picks a drawable.
        icon.setImageResource(R.drawable.dialog_fail);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, leftRightPadding, 0, 0);
        icon.setId(R.id.remind_dialog_image_view_id);
        icon.setLayoutParams(layoutParams);

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Placing the text below the icon depends on the id given to the icon above.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.remind_dialog_image_view_id);

        message = new TextView(context);
        message.setLayoutParams(layoutParams);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(context.getResources().getColor(R.color.white));
        message.setTextSize(17f);
        message.setPadding(leftRightPadding, leftRightPadding, leftRightPadding, leftRightPadding);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        relativeLayout.addView(message);
        relativeLayout.addView(icon);

        // The back key and outside taps cannot close it; only the timed message or an explicit
        // dismiss does.
        setCancelable(false);
        setContentView(relativeLayout);
    }

    @Override
    public void show() {
        // A BadTokenException is logged instead of thrown, and the close message is still posted,
        // so the listener fires even if the dialog never appeared.
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            Logger2.d(TAG, e.toString());
        }
        // Each call to show posts its own message, so showing twice before the timeout leads to
        // two listener calls.
        handler.sendEmptyMessageDelayed(HANDLER_DISMISS, duration);
    }

    @Override
    public void dismiss() {
        // Any exception from closing is logged and swallowed.
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger2.d(TAG, e.toString());
        }
    }

    public void setSuccess(boolean success) {
        this.success = success;
        // Picks the success or failure drawable and forces the icon visible.
        icon.setImageResource((success ? R.drawable.dialog_success : R.drawable.dialog_fail));
        icon.setVisibility(View.VISIBLE);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(int stringResourceId) {
        message.setText(stringResourceId);
    }

    public void setMessage(String message) {
        this.message.setText(message);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setListener(DismissListener l) {
        this.listener = l;
    }

    /** The callback hears onDismiss when the dialog closes after its display time. */
    public void setListener(final DismissCallback callback) {
        // Wraps the callback so that its onDismiss runs from onTimeout; a null callback clears any
        // listener set earlier through either overload.
        this.listener = callback == null ? null : new DismissListener() {
            @Override
            public void onTimeout() {
                callback.onDismiss();
            }
        };
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_DISMISS:
                // The dialog may already have been closed by hand, so dismiss is called only while
                // it is still showing.
                if (RemindDialog.this.isShowing()) {
                    RemindDialog.this.dismiss();
                }
                // The listener runs whether or not the dialog was still showing at the timeout.
                if (listener != null) {
                    listener.onTimeout();
                }
                break;
        }
    }

    public static interface DismissListener {

        public void onTimeout();
    }

    public static interface DismissCallback {

        public void onDismiss();
    }

}
