/*
 * Full-screen, focusable popup over a translucent black background, whose tip text has the role
 * name formatted into a string resource.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

/**
 * 创建角色时的loading
 */
public class LoadingPopup extends PopupWindow {
    private Context context;
    private TextView tipView;
    private String roleName;

    public LoadingPopup(Context context, String roleName) {
        super(context);
        this.context = context;
        this.roleName = roleName;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout size is not applied; the width and height
        // below make the popup fill the screen instead.
        View loadingView = inflater.inflate(R.layout.dialog_register_role_create_loading, null);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        setContentView(loadingView);
        // Focusable lets the popup take key and touch input while it is up.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.sixty_per_trans_black));
        setBackgroundDrawable(dw);
        tipView = (TextView) loadingView.findViewById(R.id.register_role_create_loading_tv);
        // The role name is the only argument given to String.format for the resource's pattern.
        tipView.setText(String.format(context.getString(R.string.register_role_signature_create_role), roleName));
    }
}
