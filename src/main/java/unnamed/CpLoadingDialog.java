/*
 * Dialog with a fixed layout whose three views are found once in the constructor and then changed
 * through small setters; a caller shows the icon or the animation, sets its resource, then calls
 * startAnimation.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.shanliao.R;

/**
 * Loading dialog of the add-cp screen: an icon, an optional frame animation and a message.
 */
public class CpLoadingDialog extends Dialog {
    private final ImageView iconView;
    private final ImageView animationView;
    private final TextView messageView;

    public CpLoadingDialog(Context context, int theme) {
        super(context, theme);
        // The layout must be set before findViewById, or the three view fields would be null.
        setContentView(R.layout.dialog_cp_loading);
        iconView = (ImageView) findViewById(R.id.cp_loading_icon_iv);
        animationView = (ImageView) findViewById(R.id.cp_loading_anim_iv);
        messageView = (TextView) findViewById(R.id.cp_loading_message_tv);
    }

    public void setMessageText(int resId) {
        messageView.setText(resId);
    }

    public void setIconVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden icon or animation takes no space in the layout.
        iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setAnimationVisible(boolean visible) {
        animationView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAnimationResource(int resId) {
        animationView.setImageResource(resId);
    }

    public void startAnimation() {
        Drawable drawable = animationView.getDrawable();
        // Only an animation-list drawable starts; any other image, or none, leaves the view
        // static, so setAnimationResource must be called before this.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }
}
