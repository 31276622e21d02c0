/*
 * A guide dialog with a positive text button and a negative image button. It is assembled through
 * the nested Builder, since the constructor is private. The Builder writes the callbacks and
 * cancel settings into the dialog it created. onCreate inflates the layout and finds both views,
 * and show binds the click listeners, each of which cancels the dialog and then calls its
 * callback.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.shanliao.R;

public class PermissionGuideDialog extends Dialog {

    PositiveCallback positiveCallback;
    NegativeCallback negativeCallback;

    private TextView positiveText;
    private ImageView negativeView;

    private PermissionGuideDialog(Context context) {
        super(context, R.style.PermissionGuideDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_settings_permission_guide);

        positiveText = (TextView) findViewById(R.id.permission_guide_positive_tv);
        negativeView = (ImageView) findViewById(R.id.permission_guide_negative_tv);
    }

    @Override
    public void show() {
        super.show();
        // Listeners are bound after super.show() because the views exist only once onCreate has
        // run, which the first show triggers. Each show installs fresh listeners.
        bindClickListeners(this);
    }

    private void bindClickListeners(PermissionGuideDialog dialog) {
        dialog.positiveText.setOnClickListener(new PositiveClickListener(this));
        dialog.negativeView.setOnClickListener(new NegativeClickListener(this));
    }

    public static class Builder {

        private PermissionGuideDialog dialog;

        public Builder(Context context) {
            dialog = new PermissionGuideDialog(context);
        }

        public Builder setPositiveCallback(PositiveCallback positiveCallback) {
            dialog.positiveCallback = positiveCallback;
            return this;
        }


        public Builder setNegativeCallback(NegativeCallback negativeCallback) {
            dialog.negativeCallback = negativeCallback;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOutside) {
            dialog.setCanceledOnTouchOutside(canceledOutside);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /**
         * Returns the single dialog the Builder created, so calling build twice gives the same
         * instance.
         */
        public PermissionGuideDialog build() {
            return dialog;
        }
    }

    public interface PositiveCallback {
        void onPositiveClick();
    }

    public interface NegativeCallback {
        void onNegativeClick();
    }
}
