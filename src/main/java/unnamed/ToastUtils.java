/*
 * Shows short text in the app's gray, red or green toast layouts, using either a system Toast or
 * the WindowManager-backed CustomToast. The text is inflated into the chosen layout.
 * showViewByBrand then picks the system toast unless the brand matches one value and notifications
 * are denied, in which case CustomToast is used. Showing one cached instance clears the other. The
 * other show methods are aliases for the gray toast or direct Toast.makeText calls.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.shanliao.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ToastUtils {
    /**
     * Created once with TOP gravity, a 60dp offset and short duration, then reused so later calls
     * only swap the view. Cleared when a custom toast is shown.
     */
    private static Toast toast;
    /**
     * Cached the same way as toast, and cleared whenever the system toast is used.
     */
    private static CustomToast customToast;


    public static void showGrayToastRes(Context context, int stringId) {
        CharSequence text = context.getResources().getText(stringId);
        showGrayToast(context, text);
    }

    public static void showGrayToast(Context context, CharSequence text) {
        showToastWithLayout(context, text, R.layout.toast_gray);
    }

    public static void showRedToastRes(Context context, int stringId) {
        CharSequence text = context.getResources().getText(stringId);
        showRedToast(context, text);
    }

    public static void showRedToast(Context context, CharSequence text) {
        showToastWithLayout(context, text, R.layout.toast_red);
    }

    public static void showGreenToast(Context context, CharSequence text) {
        showToastWithLayout(context, text, R.layout.toast_green);
    }

    /**
     * Null or empty text shows nothing. The layout is inflated with no parent and must contain a
     * TextView with id toast_show_text_tv.
     */
    private static void showToastWithLayout(Context context, CharSequence text, int layoutId) {
        if (!TextUtils.isEmpty(text)) {

            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View layoutView = layoutInflater.inflate(layoutId, null);

            TextView textView = (TextView) layoutView.findViewById(R.id.toast_show_text_tv);
            textView.setText(text);

            showViewByBrand(context, layoutView);
        }
    }




    /**
     * The brand comparison ignores case. Any brand other than the one value shown always gets the
     * system toast.
     */
    private static void showViewByBrand(Context context, View view){
        if (!Build.BRAND.equalsIgnoreCase("oppo")){
            showSystemToast(context, view);
        }else {
            if (isNotificationAllowed(context)) {
                showSystemToast(context, view);
            } else {
                showCustomToast(context,view);
            }
        }
    }



    public static void showSystemToast(Context context, View view) {
        // The first call's context stays inside the cached Toast, and later calls reuse it until
        // reset.
        if (toast == null) {
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            int xOffset = 0;
            // 60dp below the top, e.g. 180 px at density 3.
            int yOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    context.getResources().getDisplayMetrics());
            toast.setGravity(Gravity.TOP, xOffset, yOffset);
        }

        toast.setView(view);
        toast.show();
        customToast = null;
    }

    /**
     * Any exception while building or showing is reported through StatsReporter and swallowed, so
     * callers never see it; a successful show is reported as well.
     */
    public static void showCustomToast(Context context, View view){
        try {
            if (customToast == null) {
                customToast = new CustomToast(context);
                // Toast.LENGTH_SHORT is 0, which CustomToast.setDuration turns into 2000 ms.
                customToast.setDuration(Toast.LENGTH_SHORT);
                int xOffset = 0;
                int yOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                        context.getResources().getDisplayMetrics());
                customToast.setGravity(Gravity.TOP, xOffset, yOffset);
            }
            customToast.setView(view);
            customToast.show();
            toast = null;

            StatsReporter.reportCustomToastShown(context);
        }catch (Exception e){

            StatsReporter.reportCustomToastError(context, e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Looks up checkOpNoThrow and the OP_POST_NOTIFICATION constant by reflection, then asks
     * whether this app's uid and package may post notifications. Below API 19, or if reflection
     * throws, it returns true, so the system toast is chosen.
     */
    private static boolean isNotificationAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps = (AppOpsManager) context
                    .getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
                        Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the object passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Drops both cached instances so that the next show builds fresh ones with the context it is
     * given.
     */
    public static void reset(){
        toast = null;
        customToast = null;
    }

    /**
     * These overloads all route to the gray layout; showShort and showToast behave the same as
     * show.
     */
    public static void show(Context context, int stringId) {
        showGrayToastRes(context, stringId);
    }

    public static void show(Context context, CharSequence text) {
        showGrayToast(context, text);
    }

    public static void showShort(Context context, int stringId) {
        showGrayToastRes(context, stringId);
    }

    public static void showToast(Context context, int stringId) {
        showGrayToastRes(context, stringId);
    }

    public static void showToast(Context context, CharSequence text) {
        showGrayToast(context, text);
    }

    public static void showText(Context context, CharSequence text) {
        showGrayToast(context, text);
    }

    /** A plain system toast, without the app's layout. */
    public static void showNormalShortToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * These call Toast.makeText directly, bypassing the custom layouts, the caches and the brand
     * check.
     */
    public static void showNormalShortToastRes(Context context, int stringId) {
        Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, int stringId) {
        Toast.makeText(context, stringId, Toast.LENGTH_LONG).show();
    }

    /**
     * Only the cached system toast is cancelled; a custom toast still showing is removed by its
     * own delayed hide task.
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
