/*
 * Guide dialog for choosing a role that fills the screen with one welcome image. Tapping that
 * image dismisses it, and back or touching outside cancels it. onCreate inflates the layout, looks
 * up the image and attaches the click handler, in that order because the handler needs the found
 * view.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;

/**
 * 选角色的引导弹窗
 */
public class RoleGuideDialog extends Dialog {
    private ImageView welcomeView;
    private Context context;
    public RoleGuideDialog(Context context) {
        super(context, R.style.RegisterRoleInfoDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
        findViews();
        bindListeners();
    }

    private void bindListeners() {
        welcomeView.setOnClickListener(new WelcomeClickListener(this));
    }

    private void findViews() {
        welcomeView = (ImageView) findViewById(R.id.register_role_select_welcome);
    }

    private void setupLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.dialog_register_role_guide, null);
        // The match-parent size is set on the root before setContentView, since inflating without
        // a parent leaves it without layout params.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(rlp);
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
