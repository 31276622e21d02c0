/*
 * Builds ready-to-start ObjectAnimators that drive View properties through fixed keyframe tables:
 * a horizontal shake with optional rotation, a two-hump wave on any float property, a two-dip
 * alpha pulse, and a one-cycle vertical bounce. Each factory packs its keyframes into
 * PropertyValuesHolders and passes them to ObjectAnimator.ofPropertyValuesHolder along with a
 * duration. None of them starts the animator, so callers call start() and can first change the
 * interpolator or repeat settings. No state is kept between calls.
 */
package unnamed;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.Resources;
import android.util.Property;
import android.util.TypedValue;
import android.view.View;

public class AnimationUtils2 {

    /**
     * Passes degree 0, so every rotation keyframe is 0 and the shake is purely horizontal.
     */
    public static ObjectAnimator createDefaultShake(View target) {
        return createShake(target, 0);
    }

    public static ObjectAnimator createShake(View target, float degree) {

        // 4dp is converted to pixels with the system display metrics rather than a Context's, so
        // at density 2.0 the offset is 8px.
        float offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().getDisplayMetrics());

        // Translation alternates between +offset and -offset every tenth of the run and lands on 0
        // at the end. The view therefore starts displaced rather than at rest, and finishes back
        // in place.
        PropertyValuesHolder translateX = PropertyValuesHolder.ofKeyframe(
                View.TRANSLATION_X,
                Keyframe.ofFloat(0.0f, offset),
                Keyframe.ofFloat(0.1f, -offset),
                Keyframe.ofFloat(0.2f, offset),
                Keyframe.ofFloat(0.3f, -offset),
                Keyframe.ofFloat(0.4f, offset),
                Keyframe.ofFloat(0.5f, -offset),
                Keyframe.ofFloat(0.6f, offset),
                Keyframe.ofFloat(0.7f, -offset),
                Keyframe.ofFloat(0.8f, offset),
                Keyframe.ofFloat(0.9f, -offset),
                Keyframe.ofFloat(1.0f, 0.0f)
        );

        // Rotation starts and ends at 0 and swings by 3 × degree, so degree 2 gives extremes of ±6
        // degrees. The keyframes at 0.1 and 0.2 are both negative, so the tilt holds for one step
        // before it starts alternating.
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0.0f, 0f),
                Keyframe.ofFloat(0.1f, -3f * degree),
                Keyframe.ofFloat(0.2f, -3f * degree),
                Keyframe.ofFloat(0.3f, 3f * degree),
                Keyframe.ofFloat(0.4f, -3f * degree),
                Keyframe.ofFloat(0.5f, 3f * degree),
                Keyframe.ofFloat(0.6f, -3f * degree),
                Keyframe.ofFloat(0.7f, 3f * degree),
                Keyframe.ofFloat(0.8f, -3f * degree),
                Keyframe.ofFloat(0.9f, 3f * degree),
                Keyframe.ofFloat(1.0f, 0f)
        );

        // Both holders run together on one animator for a fixed 1000 ms.
        return ObjectAnimator
                .ofPropertyValuesHolder(target, translateX, rotate)
                .setDuration(1000);
    }

    /**
     * @param amplitude 可以理解为振幅大小
     * @param duration 动画持续时间
     */
    public static ObjectAnimator createWave(View view, Property<View, Float> property, float amplitude, long duration){
        // One tenth of amplitude. The table peaks at baseValue * 10, so amplitude is the exact
        // maximum: amplitude 20 gives the steps 2, 6, 10, 16, 20.
        float baseValue = amplitude/10;
        // Two identical humps: 0 rises to amplitude at 0.25 and falls back to 0 at 0.5, then
        // repeats over the second half. Values are absolute, not offsets from the property's
        // current value, so the property is set to 0 when the animation starts.
        PropertyValuesHolder propertyY = PropertyValuesHolder.ofKeyframe(
                property,

                Keyframe.ofFloat(0.00f, 0f),
                Keyframe.ofFloat(0.05f, baseValue),
                Keyframe.ofFloat(0.10f, baseValue * 3),
                Keyframe.ofFloat(0.15f, baseValue * 5),
                Keyframe.ofFloat(0.20f, baseValue * 8),
                Keyframe.ofFloat(0.25f, baseValue * 10),
                Keyframe.ofFloat(0.30f, baseValue * 8),
                Keyframe.ofFloat(0.35f, baseValue * 5),
                Keyframe.ofFloat(0.40f, baseValue * 3),
                Keyframe.ofFloat(0.45f, baseValue),
                Keyframe.ofFloat(0.50f, 0f),
                Keyframe.ofFloat(0.55f, baseValue),
                Keyframe.ofFloat(0.60f, baseValue * 3),
                Keyframe.ofFloat(0.65f, baseValue * 5),
                Keyframe.ofFloat(0.70f, baseValue * 8),
                Keyframe.ofFloat(0.75f, baseValue * 10),
                Keyframe.ofFloat(0.80f, baseValue * 8),
                Keyframe.ofFloat(0.85f, baseValue * 5),
                Keyframe.ofFloat(0.90f, baseValue * 3),
                Keyframe.ofFloat(0.95f, baseValue),
                Keyframe.ofFloat(1.00f, 0f)
        );
        // duration covers both humps, so each hump lasts half of it.
        return ObjectAnimator.ofPropertyValuesHolder(view, propertyY).setDuration(duration);
    }

    public static ObjectAnimator createAlphaPulse(View view, long duration){
        // Alpha falls from 1 to 0.1 at 0.25 and recovers to 1 at 0.5, twice per run, so the view
        // never becomes fully transparent.
        float baseValue = 0.1f;
        PropertyValuesHolder propertyY = PropertyValuesHolder.ofKeyframe(
                View.ALPHA,
                Keyframe.ofFloat(0.00f, 1),
                Keyframe.ofFloat(0.05f, baseValue * 8),
                Keyframe.ofFloat(0.10f, baseValue * 6),
                Keyframe.ofFloat(0.15f, baseValue * 4),
                Keyframe.ofFloat(0.20f, baseValue * 3),
                Keyframe.ofFloat(0.25f, baseValue),
                Keyframe.ofFloat(0.30f, baseValue * 3),
                Keyframe.ofFloat(0.35f, baseValue * 4),
                Keyframe.ofFloat(0.40f, baseValue * 6),
                Keyframe.ofFloat(0.45f, baseValue * 8),
                Keyframe.ofFloat(0.50f, 1),
                Keyframe.ofFloat(0.55f, baseValue * 8),
                Keyframe.ofFloat(0.60f, baseValue * 6),
                Keyframe.ofFloat(0.65f, baseValue * 4),
                Keyframe.ofFloat(0.70f, baseValue * 3),
                Keyframe.ofFloat(0.75f, baseValue),
                Keyframe.ofFloat(0.80f, baseValue * 3),
                Keyframe.ofFloat(0.85f, baseValue * 4),
                Keyframe.ofFloat(0.90f, baseValue * 6),
                Keyframe.ofFloat(0.95f, baseValue * 8),
                Keyframe.ofFloat(1, 1)
        );
        // The animation ends at alpha 1 whatever the view's alpha was before it started.
        return ObjectAnimator.ofPropertyValuesHolder(view, propertyY).setDuration(duration);
    }

    /**
     * 垂直弹跳
     * @param distance px单位
     */
    public static ObjectAnimator createVerticalBounce(View view, float distance, int duration){
        // Keyframes are given as fraction, value; the fractions listed here are evenly spaced from 0 to 1.
        PropertyValuesHolder propertyY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, distance),
                Keyframe.ofFloat(1f / 3, 0),
                Keyframe.ofFloat(2f / 3, -distance),
                Keyframe.ofFloat(1f, 0));
        // translationY goes distance → 0 → -distance → 0 at each third of the run. The view starts
        // shifted down by distance pixels, rises above its place, and ends in place; the int
        // duration is widened to long.
        return ObjectAnimator.ofPropertyValuesHolder(view, propertyY).setDuration(duration);
    }
}
