/*
 * Dialog that shows one preset role's avatar, name and description in a panel
 * ScreenUtils.dp(300.0F) wide and full height. onCreate inflates the content, looks up the views
 * and wires the click handlers. showRole shows the dialog, then fills in the data. A tap on the
 * shadow layer closes it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 预设角色详情浮层页
 */
public class RoleDetailDialog extends Dialog {
    private RoundImageView avatarView;
    private TextView nameView;
    private TextView describeView;
    private FrameLayout overlayView;
    private LinearLayout infoLayout;
    private Context context;
    /**
     * The loading, failed and empty-URI states all show the default avatar; images are cached in
     * memory and on disk.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.default_avatar)
            .showImageOnLoading(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar).cacheInMemory(true).cacheOnDisk(true).build();

    public RoleDetailDialog(Context context) {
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
        // 点击阴影层关闭详情浮层页
        overlayView.setOnClickListener(new DetailCloseListener(this));
        // 详情层本身的点击不关闭自己
        infoLayout.setOnClickListener(new DetailOverlayClickListener(this));
        // The avatar likewise gets a click handler with an empty body.
        avatarView.setOnClickListener(new DetailInfoClickListener(this));
    }

    private void findViews() {
        avatarView = (RoundImageView) findViewById(R.id.register_role_detail_avatar);
        nameView = (TextView) findViewById(R.id.register_role_detail_name);
        describeView = (TextView) findViewById(R.id.register_role_detail_describe);
        overlayView = (FrameLayout) findViewById(R.id.register_role_detail_fg);
        infoLayout = (LinearLayout) findViewById(R.id.register_role_detail_ll);
    }

    private void setupLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.register_role_detail_dialog, null);
        // The width from ScreenUtils.dp(300.0F) and full parent height are set on the view before
        // setContentView.
        ViewGroup.LayoutParams rlp = new ViewGroup.LayoutParams(ScreenUtils.dp(300.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(rlp);
        setContentView(contentView);
        setCancelable(true);
        // Back and touches outside the panel also cancel the dialog.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 展示预设角色的详情页
     *
     * @param avatar      头像地址
     * @param name        角色名
     * @param description 角色描述
     */
    public void showRole(String avatar, String name, String description) {
        // Showing first matters: Dialog.onCreate runs on the first show and only then finds the
        // view fields, so binding earlier would meet null views on the first call.
        super.show();
        bindData(avatar, name, description);
    }

    private void bindData(String avatar, String name, String description) {
        // A fixed suffix is appended to the avatar URL before loading, and the view shows the
        // default avatar until the image arrives.
        ImageLoader.getInstance().displayImage(avatar + "!thumb90", avatarView, imageOptions);
        nameView.setText(name);
        describeView.setText(description);
        // 让描述可以滚动，并且每次显示时都滚到顶部
        describeView.setMovementMethod(ScrollingMovementMethod.getInstance());
        describeView.scrollTo(0, 0);
    }
}
