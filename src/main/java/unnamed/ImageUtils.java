/*
 * Two static view helpers. One decodes a file at full size straight into an ImageView. The other
 * builds a small coloured oval Drawable chosen by a gender value.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.ImageView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;

import java.io.File;

/**
 * Small image helpers of the profile steps at sign-up.
 */
public class ImageUtils {

    /**
     * Shows the picture in the file; a file that cannot be decoded leaves the view as it is.
     */
    public static void loadImage(File file, ImageView imageView) {
        // Decodes the whole file at its native resolution, with no sampling, on the calling
        // thread. BitmapFactory returns null instead of throwing when the data cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * A round mark in the gender's colour, to stand beside the gender label.
     */
    public static Drawable getGenderDrawable(Context context, int gender) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // Only the Female value gets the female colour. Every other int, unknown values included,
        // gets the btn_gender_pressed colour.
        boolean female = gender == UserEntity.Gender.Female.getValue();
        drawable.setColor(context.getResources().getColor(female ? R.color.btn_gender_female : R.color.btn_gender_pressed));
        // Converts 12 dp to pixels for the screen density, e.g. 24 px at density 2. setSize makes
        // that the oval's intrinsic size.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        drawable.setSize(size, size);
        return drawable;
    }
}
