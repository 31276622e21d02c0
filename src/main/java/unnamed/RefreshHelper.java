/*
 * Full-screen popup with clean and cancel buttons over a background coloured from a mask resource.
 * Cancel and a click on the root layout dismiss it, while the clean action comes from the caller
 * through setCleanListener. Each showAtLocation slides the root layout up into place from 500
 * pixels below.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;

public class RefreshHelper extends PopupWindow {
    private Context context;
    private RelativeLayout rootLayout;
    private Button cleanButton;
    private Button cancelButton;

    public RefreshHelper(Context context) {
        super(context);
        this.context = context;
        initView();
        bindListeners();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.mycircles_new_message_clean_pop, null);
        rootLayout = (RelativeLayout) dialogView.findViewById(R.id.mycircles_new_message_pop_rl);
        cleanButton = (Button) dialogView
                .findViewById(R.id.mycircles_new_message_clean_btn);
        cancelButton = (Button) dialogView
                .findViewById(R.id.mycircles_new_message_cancel_btn);
        this.setContentView(dialogView);
        // Focusable so the popup receives the back key, which dismisses it once a background is
        // set.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // PopupWindow needs a background set to handle outside touches and back; its colour comes
        // from the mask_transperant resource.
        ColorDrawable cd = new ColorDrawable(context.getResources().getColor(R.color.mask_transperant));
        setBackgroundDrawable(cd);
    }

    private void bindListeners() {
        rootLayout.setOnClickListener(new ClearMessageRootListener(this));
        cancelButton.setOnClickListener(new ClearMessageCancelListener(this));
    }

    public void setCleanListener(View.OnClickListener listener) {
        cleanButton.setOnClickListener(listener);
    }

    /**
     * The window appears first. The root layout is then moved 500px down and animated back to 0
     * with ViewCompat's default duration, so every show slides the panel up.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ViewCompat.setTranslationY(rootLayout, 500.0F);
        ViewCompat.animate(rootLayout).translationY(0.0F).start();
    }
}
