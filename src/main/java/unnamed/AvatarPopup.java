/*
 * Builds its rows in code in the fixed order camera, album, delete, cancel; callers attach the
 * first three handlers, and cancel only dismisses. setAvatarUrl and setPosition should be called
 * before show. show lowers the activity window's alpha to 0.5, and nothing in this class restores
 * it; AvatarPopupDismissListener sets it back to 1 when registered as the dismiss listener.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvozo.shanliao.R;

/**
 * The anonymous avatar's choices, shown over the dimmed screen: camera, album, and delete while an
 * avatar is set, then cancel. Position 0 shows it at the bottom of the screen, any other at the
 * top.
 */
public class AvatarPopup extends PopupWindow {
    private final Activity activity;
    private final View anchor;
    private final TextView cameraView;
    private final TextView albumView;
    private final TextView deleteView;
    /**
     * 0, the default, shows the popup at the bottom.
     */
    private int position;

    public AvatarPopup(Activity activity, View anchor) {
        // Full width and wrapped height; true makes the popup focusable, so it takes touches and
        // the back key.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.anchor = anchor;
        LinearLayout layout = (LinearLayout) getContentView();
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        cameraView = addItem(layout, R.string.pic_source_camera);
        albumView = addItem(layout, R.string.pic_source_album);
        deleteView = addItem(layout, R.string.delete);
        addItem(layout, R.string.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // closes the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    private TextView addItem(LinearLayout layout, int textId) {
        TextView item = new TextView(activity);
        item.setText(textId);
        item.setTextColor(Color.BLACK);
        item.setGravity(Gravity.CENTER);
        // 48 dp in pixels: at density 2.0 a row is 96 px high, and the cast truncates any
        // fraction.
        int height = (int) (48 * activity.getResources().getDisplayMetrics().density);
        layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return item;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnCameraClickListener(View.OnClickListener listener) {
        cameraView.setOnClickListener(listener);
    }

    public void setOnAlbumClickListener(View.OnClickListener listener) {
        albumView.setOnClickListener(listener);
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        deleteView.setOnClickListener(listener);
    }

    /** Delete is offered only while an avatar is set. */
    public void setAvatarUrl(String avatarUrl) {
        // A null or empty url hides the row.
        deleteView.setVisibility(TextUtils.isEmpty(avatarUrl) ? View.GONE : View.VISIBLE);
    }

    public void show() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
        showAtLocation(anchor, position == 0 ? Gravity.BOTTOM : Gravity.TOP, 0, 0);
    }
}
