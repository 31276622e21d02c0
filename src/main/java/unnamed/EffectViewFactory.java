/*
 * Maps an effect id to a concrete view, then sets forImage and then the text on it. All four
 * public methods come down to the five-argument create, with forImage false unless it is given.
 */
package unnamed;

import android.content.Context;

import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.AirplaneView;
import com.selravik.effects.animate.widget.AutoScrollView;
import com.selravik.effects.animate.widget.BlankView;
import com.selravik.effects.animate.widget.FlashShakeView;
import com.selravik.effects.animate.widget.KnockWallView;
import com.selravik.effects.animate.widget.LightningView;
import com.selravik.effects.animate.widget.ParallelView;
import com.selravik.effects.animate.widget.PinyinView;
import com.selravik.effects.animate.widget.ShakeView;
import com.selravik.effects.animate.widget.ShyView;
import com.selravik.effects.animate.widget.WTBarrageView;

/**
 * Makes the view that plays a text effect, chosen by the effect's id (each view's getEffectId).
 * An unknown id, or no effect, gives the plain BlankView (1000). fontSize is the base text size
 * (20 is scale 1); zero or less keeps each view's default.
 */
public final class EffectViewFactory {

    private EffectViewFactory() {
    }

    /**
     * create and createEffectView are interchangeable; both overload pairs reach the same code.
     */
    public static EffectView create(Context context, String text, int fontSize, Effect effect) {
        return create(context, text, fontSize, effect, false);
    }

    public static EffectView create(Context context, String text, int fontSize, Effect effect, boolean forImage) {
        // A null effect is treated as id 1000, which has no case and so falls to BlankView.
        EffectView view = newView(context, effect == null ? 1000 : effect.getId(), fontSize);
        // Every view gets forImage and its text after construction, whatever its id.
        view.setForImage(forImage);
        view.setEffectText(text);
        return view;
    }

    public static EffectView createEffectView(Context context, String text, int fontSize, Effect effect) {
        return create(context, text, fontSize, effect, false);
    }

    public static EffectView createEffectView(Context context, String text, int fontSize, Effect effect, boolean forImage) {
        return create(context, text, fontSize, effect, forImage);
    }

    /**
     * Ids 1000 and 1007, and any id outside 1001 to 1011, fall to the default BlankView; every
     * other case passes fontSize unchanged to the view's constructor.
     */
    private static EffectView newView(Context context, int effectId, int fontSize) {
        switch (effectId) {
            case 1001:
                return new WTBarrageView(context, fontSize);
            case 1002:
                return new AirplaneView(context, fontSize);
            case 1003:
                return new ShyView(context, fontSize);
            case 1004:
                return new PinyinView(context, fontSize);
            case 1005:
                return new FlashShakeView(context, fontSize);
            case 1006:
                return new LightningView(context, fontSize);
            case 1008:
                // ShakeView is built with the (context, null) constructor and gets the size only
                // when it is positive, so 0 or -1 leave its own default; for example, fontSize 24
                // calls setTextBaseSize(24f).
                ShakeView shake = new ShakeView(context, null);
                if (fontSize > 0) {
                    shake.setTextBaseSize(fontSize);
                }
                return shake;
            case 1009:
                return new ParallelView(context, fontSize);
            case 1010:
                return new AutoScrollView(context, fontSize);
            case 1011:
                return new KnockWallView(context, fontSize);
            default:
                return new BlankView(context, fontSize);
        }
    }
}
