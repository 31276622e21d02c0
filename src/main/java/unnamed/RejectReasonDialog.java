/*
 * Shows a full-screen, focusable popup with an icon, a tip, a confirm button and a close button
 * over a background colour taken from resources. The close button only dismisses the popup. The
 * confirm button dismisses it and then calls the OnConfirmListener, but does nothing at all when
 * that listener is null. Callers set the tip, button text and icon after construction and show the
 * popup themselves.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvozo.shanliao.R;

public class RejectReasonDialog extends PopupWindow {

    private TextView tipView;
    private Button confirmButton;
    private ImageButton closeButton;
    private ImageView iconView;

    private Context context;

    /**
     * Package-private so ConfirmClickListener3 can read it; when it is null, confirm clicks leave
     * the popup open.
     */
    OnConfirmListener listener;

    public RejectReasonDialog(Context context, OnConfirmListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initViews();
        bindListeners();
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_rp_circle_confirm_dialog, null);
        setContentView(root);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.sixty_per_trans_black)));
        iconView = (ImageView) root.findViewById(R.id.rp_circle_dialog_ic_iv);
        tipView = (TextView) root.findViewById(R.id.rp_circle_dialog_tip_content_tv);
        confirmButton = (Button) root.findViewById(R.id.rp_circle_dialog_tip_confirm_btn);
        closeButton = (ImageButton) root.findViewById(R.id.rp_circle_dialog_close_ib);
    }

    /**
     * Must follow initViews, which finds the two buttons these handlers attach to; before that
     * call the button fields are still null.
     */
    private void bindListeners() {
        confirmButton.setOnClickListener(new ConfirmClickListener3(this));
        closeButton.setOnClickListener(new CloseClickListener6(this));
    }

    public void setTipText(String text) {
        if (tipView != null) {
            tipView.setText(text);
        }
    }

    public void setConfirmText(String text) {
        if (confirmButton != null) {
            confirmButton.setText(text);
        }
    }

    public void setIconRes(int resId) {
        iconView.setImageResource(resId);
    }

    public interface OnConfirmListener {

        void onConfirm();
    }
}
