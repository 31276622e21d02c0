/*
 * A full-width, fixed-height popup that plays a barrage animation of like texts. The constructor
 * builds a padded FrameLayout holding a FiveBarrageView and registers itself as that view's
 * animator listener. showBarrages supplies the texts, startBarrage starts the animation, and the
 * end of the animation dismisses the popup.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.renvozo.shanliao.R;
import com.selravik.effects.animate.widget.FiveBarrageView;

public class LikeBarragePopup extends PopupWindow implements EffectAnimatorListener3 {
    private FiveBarrageView barrageView;
    /**
     * 208dp is converted to pixels once, when the class loads, and the value serves as both the
     * popup height and the layout height.
     */
    private static final int popupHeight = ScreenUtils.dpToPx(208.0F);

    public LikeBarragePopup(Context context) {
        super(context);
        this.setHeight(popupHeight);
        this.setWidth(ScreenUtils.screenWidth(context));
        // Not focusable, so the popup does not take key input away from the window beneath it.
        this.setFocusable(false);
        // Devices above API level 16 get the fade-in-fade-out style; older ones get the fade-in
        // style.
        if (Build.VERSION.SDK_INT > 16) {
            this.setAnimationStyle(R.style.FadeInFadeOutPopupStyle);
        } else {
            this.setAnimationStyle(R.style.FadeInPopupStyle);
        }

        this.setBackgroundDrawable(new ColorDrawable());
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, popupHeight));
        layout.setBackgroundResource(R.drawable.chat_like_barrage_bg);
        layout.setPadding(0, ScreenUtils.dpToPx(38.0F), 0, ScreenUtils.dpToPx(60.0F));
        this.barrageView = new FiveBarrageView(context, 0);
        this.barrageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.barrageView.setAnimatorListener(this);
        layout.addView(this.barrageView);
        this.setContentView(layout);
    }

    public void showBarrages(String[] texts) {
        // A null array leaves the earlier texts in place.
        if (texts != null) {
            this.barrageView.setBarrageText(texts);
        }

    }

    public void startBarrage() {
        this.barrageView.startAnimation();
    }

    @Override
    public void onAnimationEnd() {
        if (this.getContentView() != null) {
            // Dismissal is posted to the content view's queue instead of running inside the
            // animation callback; with no content view, nothing is dismissed.
            this.getContentView().post(new DismissRunnable2(this));
        }

    }
}
