/*
 * Builds drawables in code: a tiled bitmap from an avatar color's profile image, and a rounded,
 * press-aware background from a single ARGB color.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

public final class DrawableUtils {

    private final static String logTag = DrawableUtils.class.getSimpleName();

    /**
     * Decodes the resource from getProfileDrawable and repeats it on both axes with dithering, so
     * it fills any bounds by tiling instead of stretching.
     */
    public static Drawable createTiledDrawable(Context context, AvatarColor avatarColor) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), avatarColor.getProfileDrawable());
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bitmapDrawable.setDither(true);
        return bitmapDrawable;
    }

    /**
     * The corner radius is 25dp converted with the system display metrics, e.g. 75 px at density
     * 3.
     */
    public static Drawable createPressedDrawable(int ddd) {
        int r = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                Resources.getSystem().getDisplayMetrics());

        GradientDrawable pressed = new GradientDrawable();
        // Subtracting 0x22000000 lowers alpha by 0x22, e.g. 0xFF3366CC becomes 0xDD3366CC, so the
        // pressed state is slightly more transparent. The RGB part is unchanged as long as alpha
        // is at least 0x22.
        pressed.setColor(ddd - 0x22000000);
        pressed.setCornerRadius(r);

        GradientDrawable notPressed = new GradientDrawable();
        notPressed.setColor(ddd);
        notPressed.setCornerRadius(r);

        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty state set matches every state, so it must come after the pressed entry, since
        // StateListDrawable uses the first match.
        stateDrawable.addState(new int[]{}, notPressed);

        return stateDrawable;
    }
}
