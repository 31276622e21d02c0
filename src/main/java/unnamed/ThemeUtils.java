/*
 * Picks per-device colors from a fixed table by matching Build.MODEL, then paints views, buttons
 * and a TabLayout indicator with them. The first setter call runs matchDeviceModel and caches the
 * match in static fields. On devices not in the table, every setter leaves its target unchanged.
 * Each DeviceTheme getter returns the field one place after the one its name suggests, so every
 * setter picks its colors through that mapping.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.view.View;

/**
 * 设置主题颜色
 */

public class ThemeUtils {

    /**
     * Cached match. It stays null on unlisted devices, so every setter call on those devices runs
     * the lookup again.
     */
    private static DeviceTheme matchedTheme;
    /**
     * Build.MODEL with spaces removed and lowercased, in the same form as the table keys it is
     * compared with.
     */
    private static String modelKey;

    /**
     * vivo X7	        81e7fb 7cdaec ee5080 d53f6c
     vivo X6D	        81e7fb 7cdaec ee5080 d53f6c
     vivo Y51A	    35e9f9 29daea ee5080 d82453
     OPPO R9tm	    81e7fb 7cdaec ee5080 d53f6c
     OPPO R7s	        81e7fb 7cdaec ee5080 d53f6c
     Meitu V4	        81e7fb 7cdaec ee5080 d53f6c
     Meitu V4S	    81e7fb 7cdaec ee5080 d53f6c
     红米Note2	    35e9f9 29daea ee5080 d82453
     红米Note3	    35e9f9 29daea ee5080 d82453

     */
    static class DeviceTheme {
        /**
         * Fields are stored in constructor order. The table passes a short word first and the full
         * device name second, followed by four #rrggbb colors.
         */
        private String model;
        private String brand;
        private String primaryColor;
        private String primaryPressedColor;
        private String accentColor;
        private String accentPressedColor;

        public DeviceTheme(String model, String brand, String primaryColor, String primaryPressedColor,
                           String accentColor, String accentPressedColor) {
            this.model = model;
            this.brand = brand;
            this.primaryColor = primaryColor;
            this.primaryPressedColor = primaryPressedColor;
            this.accentColor = accentColor;
            this.accentPressedColor = accentPressedColor;
        }

        /**
         * Returns primaryColor, the third constructor argument, which setThemeColor,
         * setThemeSolidColor and setThemeTabIndicator parse as their color.
         */
        public String getModel() {
            return primaryColor;
        }

        /**
         * Returns the second constructor argument, the full device name that matchDeviceModel
         * compares with the model.
         */
        public String getBrand() {
            return brand;
        }

        /**
         * Returns primaryPressedColor, the fourth constructor argument.
         */
        public String getPrimaryColor() {
            return primaryPressedColor;
        }

        /**
         * Returns accentColor, the fifth constructor argument.
         */
        public String getPrimaryPressedColor() {
            return accentColor;
        }

        /**
         * Returns accentPressedColor, the sixth constructor argument.
         */
        public String getAccentColor() {
            return accentPressedColor;
        }

    }

    /**
     * Lookup table. Matching uses the second argument, normalized like the model, and the
     * remaining values are color strings for Color.parseColor.
     */
    private static DeviceTheme[] themes = {
            new DeviceTheme("vivo", "vivo X7", "#81e7fb", "#7cdaec", "#ee5080", "#d53f6c"),
            new DeviceTheme("vivo", "vivo X6D", "#81e7fb", "#7cdaec", "#ee5080", "#d53f6c"),
            new DeviceTheme("vivo", "vivo Y51A", "#35e9f9", "#29daea", "#ee5080", "#d82453"),
            new DeviceTheme("OPPO", "OPPO R9tm", "#81e7fb", "#7cdaec", "#ee5080", "#d53f6c"),
            new DeviceTheme("OPPO", "OPPO R7s", "#81e7fb", "#7cdaec", "#ee5080", "#d53f6c"),
            new DeviceTheme("Meitu", "Meitu V4", "#81e7fb", "#7cdaec", "#ee5080", "#d53f6c"),
            new DeviceTheme("Meitu", "Meitu V4S", "#81e7fb", "#7cdaec", "#ee5080", "#d53f6c"),
            new DeviceTheme("Xiaomi", "Redmi Note 2", "#35e9f9", "#29daea", "#ee5080", "#d82453"),
            new DeviceTheme("Xiaomi", "Redmi Note 3", "#35e9f9", "#29daea", "#ee5080", "#d82453"),
    };

    private static void matchDeviceModel() {

        // Both sides are normalized the same way, so the entry "Redmi Note 3" matches a model
        // reported as "redmi note 3" or "RedmiNote3".
        modelKey = Build.MODEL.replace(" ", "").toLowerCase();
        for (int i = 0; i < themes.length; i++) {
            String key = themes[i].getBrand().replace(" ", "").toLowerCase();
            if (modelKey.equals(key)) {
                matchedTheme = themes[i];
                // The first match wins; with no match, matchedTheme stays null.
                break;
            }
        }
    }

    public static void setThemeColor(View v) {
        if (matchedTheme == null) {
            matchDeviceModel();
        }

        if (matchedTheme != null && v != null) {
            // The background is the third table value, for example #81e7fb in the first entry.
            v.setBackgroundColor(Color.parseColor(matchedTheme.getModel()));
        }
    }

    //设置背景为圆角，按下状态变色
    public static void setThemeButtonBackground(View v) {
        if (matchedTheme == null) {
            matchDeviceModel();
        }

        if (matchedTheme != null && v != null) {


            // The normal state uses the fifth table value and the pressed state uses the sixth.
            v.setBackgroundDrawable(createStateDrawable(
                    matchedTheme.getPrimaryPressedColor(),
                    matchedTheme.getAccentColor()));
        }
    }

    public static void setThemeDefaultBackground(View v) {
        if (matchedTheme == null) {
            matchDeviceModel();
        }

        if (matchedTheme != null && v != null) {
            // A single rounded drawable in the fifth table value, with no pressed state.
            v.setBackgroundDrawable(createGradientDrawable(
                    matchedTheme.getPrimaryPressedColor()));
        }
    }

    public static void setThemeGradientBackground(View v) {
        if (matchedTheme == null) {
            matchDeviceModel();
        }

        if (matchedTheme != null && v != null) {
            // The normal state uses the third table value and the pressed state uses the fourth.
            v.setBackgroundDrawable(createStateDrawable(
                    matchedTheme.getModel(),
                    matchedTheme.getPrimaryColor()));
        }
    }

    public static void setThemeSolidColor(View v) {
        if (matchedTheme == null) {
            matchDeviceModel();
        }

        if (matchedTheme != null && v != null) {
            // Paints the same color as setThemeColor.
            v.setBackgroundColor(Color.parseColor(matchedTheme.getModel()));
        }
    }


    private static StateListDrawable createStateDrawable(String normalColor, String pressedColor) {
        StateListDrawable stateBack = new StateListDrawable();
        GradientDrawable normal = createGradientDrawable(normalColor);
        GradientDrawable pressed = createGradientDrawable(pressedColor);
        // The pressed state is added before the empty catch-all state because StateListDrawable
        // uses the first matching entry; in the reverse order the pressed color would never show.
        stateBack.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateBack.addState(new int[]{}, normal);
        return stateBack;
    }

    private static GradientDrawable createGradientDrawable(String normalColor) {
        GradientDrawable normal = new GradientDrawable();//创建drawable
        normal.setColor(Color.parseColor(normalColor));
        normal.setShape(GradientDrawable.RECTANGLE);
        // A 60dp radius gives pill-shaped ends on views up to 120dp tall.
        normal.setCornerRadius(ScreenUtils.dpToPx(60));
        return normal;
    }

    public static void setThemeTabIndicator(TabLayout tabLayout) {
        if (matchedTheme == null) {
            matchDeviceModel();
        }

        if (matchedTheme != null && tabLayout != null) {
            // The indicator uses the third table value.
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(matchedTheme.getModel()));
        }
    }

}
