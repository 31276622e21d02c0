/*
 * Persists per-facing camera size choices and image settings in the private "setting_config"
 * SharedPreferences file. Size lists are stored as the string PictureSizeUtil.formatSizes produces
 * and read back with parseSizes. A single optimal size is stored as a one-element list, so both
 * kinds share one format. Each getter picks a front or back key and returns null, or a default,
 * when nothing is stored. Writers use commit, which blocks until the file is written.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

public class SizeCache {

    /**
     * Null when nothing is stored or the stored string is empty.
     */
    public static ArrayList<CameraSize> getPictureSizes(boolean frontCamera) {
        SharedPreferences settingPref = AppContext.getContext().getSharedPreferences("setting_config", 0);
        String key;
        if (frontCamera) {
            key = "FRONT_CAMERA_PICTURE_SIZE_LIST";
        } else {
            key = "BACK_CAMERA_PICTURE_SIZE_LIST";
        }

        String result = settingPref.getString(key, null);

        if (!TextUtils.isEmpty(result)) {
            return PictureSizeUtil.parseSizes(result);
        }
        return null;
    }

    public static void savePictureSizes(boolean frontCamera, ArrayList<CameraSize> sizes) {

        // Null or empty lists are ignored, so this method never clears a stored list.
        if (sizes != null && sizes.size() > 0) {
            String result = PictureSizeUtil.formatSizes(sizes);

            SharedPreferences mSharedPrefs = AppContext.getContext().getSharedPreferences("setting_config", 0);
            // This commits the edits so the values take effect immediately.
            String key;
            if (frontCamera) {
                key = "FRONT_CAMERA_PICTURE_SIZE_LIST";
            } else {
                key = "BACK_CAMERA_PICTURE_SIZE_LIST";
            }
            mSharedPrefs.edit().putString(key, result).commit();

        }
    }

    /**
     * Same pattern as getPictureSizes, under the preview-list keys.
     */
    public static ArrayList<CameraSize> getPreviewSizes(boolean frontCamera) {
        SharedPreferences settingPref = AppContext.getContext().getSharedPreferences("setting_config", 0);
        String key;
        if (frontCamera) {
            key = "FRONT_CAMERA_PREVIEW_SIZE_LIST";
        } else {
            key = "BACK_CAMERA_PREVIEW_SIZE_LIST";
        }

        String result = settingPref.getString(key, null);

        if (!TextUtils.isEmpty(result)) {
            return PictureSizeUtil.parseSizes(result);
        }
        return null;
    }

    public static void savePreviewSizes(boolean frontCamera, ArrayList<CameraSize> sizes) {

        if (sizes != null && sizes.size() > 0) {
            String result = PictureSizeUtil.formatSizes(sizes);

            SharedPreferences mSharedPrefs = AppContext.getContext().getSharedPreferences("setting_config", 0);
            // This commits the edits so the values take effect immediately.
            String key;
            if (frontCamera) {
                key = "FRONT_CAMERA_PREVIEW_SIZE_LIST";
            } else {
                key = "BACK_CAMERA_PREVIEW_SIZE_LIST";
            }
            mSharedPrefs.edit().putString(key, result).commit();

        }
    }

    /**
     * Only the first parsed size is returned; null when the key is empty or the parsed list is
     * null or empty.
     */
    public static CameraSize getOptimalPictureSize(boolean frontCamera) {
        SharedPreferences settingPref = AppContext.getContext().getSharedPreferences("setting_config", 0);
        String key;
        if (frontCamera) {
            key = "FRONT_CAMERA_OPTIMAL_PICTURE_SIZE";
        } else {
            key = "BACK_CAMERA_OPTIMAL_PICTURE_SIZE";
        }

        String result = settingPref.getString(key, null);

        if (!TextUtils.isEmpty(result)) {
            ArrayList<CameraSize> sizes = PictureSizeUtil.parseSizes(result);
            if(sizes != null && sizes.size() > 0) {
                return sizes.get(0);
            }
        }

        return null;
    }

    /**
     * Wraps the size in a one-element list to reuse the list format; a null size leaves the stored
     * value as it is.
     */
    public static void saveOptimalPictureSize(boolean frontCamera, CameraSize size) {
        if (size != null) {

            ArrayList<CameraSize> sizes = new ArrayList<CameraSize>();
            sizes.add(size);

            String result = PictureSizeUtil.formatSizes(sizes);

            SharedPreferences mSharedPrefs = AppContext.getContext().getSharedPreferences("setting_config", 0);

            String key;
            if (frontCamera) {
                key = "FRONT_CAMERA_OPTIMAL_PICTURE_SIZE";
            } else {
                key = "BACK_CAMERA_OPTIMAL_PICTURE_SIZE";
            }
            mSharedPrefs.edit().putString(key, result).commit();

        }
    }

    /**
     * Mirrors getOptimalPictureSize under the preview keys; CameraModel.startPreview compares the
     * driver's preview size with this value.
     */
    public static CameraSize getOptimalPreviewSize(boolean frontCamera) {
        SharedPreferences settingPref = AppContext.getContext().getSharedPreferences("setting_config", 0);
        String key;
        if (frontCamera) {
            key = "FRONT_CAMERA_OPTIMAL_PREVIEW_SIZE";
        } else {
            key = "BACK_CAMERA_OPTIMAL_PREVIEW_SIZE";
        }

        String result = settingPref.getString(key, null);

        if (!TextUtils.isEmpty(result)) {
            ArrayList<CameraSize> sizes = PictureSizeUtil.parseSizes(result);
            if(sizes != null && sizes.size() > 0) {
                return sizes.get(0);
            }
        }

        return null;
    }

    /**
     * Overwrites the previous value for this facing; CameraModel.updateSizes calls it each time it
     * chooses sizes.
     */
    public static void saveOptimalPreviewSize(boolean frontCamera, CameraSize size) {

        if (size != null) {

            ArrayList<CameraSize> sizes = new ArrayList<CameraSize>();
            sizes.add(size);

            String result = PictureSizeUtil.formatSizes(sizes);
            SharedPreferences mSharedPrefs = AppContext.getContext().getSharedPreferences("setting_config", 0);
            // This commits the edits so the values take effect immediately.
            String key;
            if (frontCamera) {
                key = "FRONT_CAMERA_OPTIMAL_PREVIEW_SIZE";
            } else {
                key = "BACK_CAMERA_OPTIMAL_PREVIEW_SIZE";
            }
            mSharedPrefs.edit().putString(key, result).commit();

        }
    }

    
    /**
     * Quarter turns, not degrees, since ExifUtil multiplies the value by 90. The
     * CameraConfigLoader value is the default, and any stored preference replaces it.
     */
    public static int getRearImageOrientation() {
        int orientation = CameraConfigLoader.getBackPictureValue();
        
        orientation = AppContext.getContext().getSharedPreferences("setting_config", 0).getInt("NEW_REAR_IMAGE_ORITATION_NEW", orientation);
        
        return orientation;
    }


    /**
     * Same rule for the front camera, under its own key.
     */
    public static int getFrontImageOrientation() {
        int orientation = CameraConfigLoader.getFrontPictureValue();
        
        orientation = AppContext.getContext().getSharedPreferences("setting_config", 0).getInt("NEW_FRONT_IMAGE_ORITATION_NEW", orientation);
        
        return orientation;
    }


    /**
     * A stored value wins; otherwise this defaults to true except on one model, where it defaults
     * to false.
     */
    public static boolean isAutoMirror() {
        return AppContext.getContext().getSharedPreferences("setting_config", 0).getBoolean("auto_mirror", !"M032".equals(MemoryUtils.getDeviceModel()));
    }

   /**
    * Defaults to true when nothing is stored.
    */
   public static boolean isAutoVideoMirror() {
       return AppContext.getContext().getSharedPreferences("setting_config", 0).getBoolean("auto_video_mirror", true);
   }

}
