/*
 * Builds, caches and chooses camera preview and picture sizes for the active camera. The size
 * lists come from SizeCache, keyed by whether the front camera is in use. On a miss they are built
 * from CameraController's supported sizes, sorted largest area first and saved back.
 * getOptimalPreviewSize picks from a preview list by aspect ratio, falling back to screen height.
 * getOptimalPictureSize filters the picture list by screen ratio and area. parseSizes and
 * formatSizes convert lists to and from a "WIDTHXHEIGHT;" text form.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PictureSizeUtil {

    public PictureSizeUtil() {
    }

    public static ArrayList<CameraSize> getPreviewSizes() {
        // A null from the cache means no list is stored for this camera, so one is built from the
        // camera and handed to SizeCache.
        ArrayList sizes = SizeCache.getPreviewSizes(CameraController.getInstance().isFrontCamera());

        if (sizes == null) {
            List cameraSizes = CameraController.getInstance().getSupportedPreviewSizes();

            // When the camera reports no preview sizes, sizes stays null and null is returned
            // without caching anything.
            if ((cameraSizes != null) && (cameraSizes.size() != 0)) {
                sizes = new ArrayList();
                Iterator iterator = cameraSizes.iterator();
                while (iterator.hasNext()) {
                    Camera.Size size = (Camera.Size) iterator.next();
                    sizes.add(new CameraSize(size.width, size.height));
                }
                // Largest area first matters to getOptimalPreviewSize: its first two loops stop at
                // the first match, so unless preferSmallestPreview is set that match is the
                // largest fitting size.
                Collections.sort(sizes, new PreviewSizeComparator());

                SizeCache.savePreviewSizes(CameraController.getInstance().isFrontCamera(), sizes);
                return sizes;
            }

        }

        return sizes;
    }

    /**
     * Chooses a preview size whose width/height matches the given ratio, for
     * example 1.333 for 4:3. Returns null only for a null list.
     */
    public static CameraSize getOptimalPreviewSize(ArrayList<CameraSize> sizes, double ratio) {
        CameraSize bestSize = null;
        if (sizes == null) {
            return bestSize;
        } else if (("Lenovo A788t".equals(Build.MODEL)) && (CameraController.getInstance().isLowResolutionPreview())) {
            return new CameraSize(640, 480);
        } else if (("ASUS_T00F".equals(Build.MODEL)) && (CameraController.getInstance().isFrontCamera()) && (Math.abs(ratio - 1.333334D) < 0.05D)) {
            return new CameraSize(1024, 768);
        }
        // The shorter screen side is used only by the last fallback, which picks the height
        // nearest to it; a non-positive value falls back to the screen height.
        int shortSide = Math.min(MemoryUtils.getScreenWidth(AppContext.getContext()), MemoryUtils.getScreenHeight(AppContext.getContext()));
        if (shortSide <= 0) {
            shortSide = MemoryUtils.getScreenHeight(AppContext.getContext());
        }
        // Exact aspect ratio first, only sizes at least 400 high
        for (CameraSize size : sizes) {
            // Any nonzero difference skips the size, so a requested 1.333334 never equals 640/480
            // as a double and this pass finds nothing for it.
            if (Math.abs((double) size.width / size.height - ratio) > 0.0D) {
                continue;
            } else if (size.height - 400 >= 0) {
                bestSize = size;
                // With preferSmallestPreview set the loop keeps going, so on a descending list
                // bestSize ends as the smallest match at least 400 high.
                if (!PreviewModes.preferSmallestPreview) {
                    break;
                }
            }
        }

        // Second pass, only when no exact match: same rule with a 0.05 tolerance. For example,
        // 1.333334 now accepts 640x480, whose ratio differs by about 0.000001.
        encode:
        if (bestSize == null) {
            for (CameraSize size : sizes) {
                if (Math.abs((double) size.width / size.height - ratio) > 0.05D) {
                    continue;
                } else if (size.height - 400 >= 0) {
                    bestSize = size;
                    if (!PreviewModes.preferSmallestPreview) {
                        // The labelled break leaves the whole if block at the first, largest
                        // match.
                        break encode;
                    }
                }
            }
        }

        // Last resort ignores the ratio and picks the height closest to the shorter screen side.
        // Ties keep the earlier, larger size because the test is strict. An empty list leaves
        // bestSize null.
        if (bestSize == null) {
            Log.w("Camera_PictureSizeUtil", "No preview size match the aspect ratio");
            double minDiff = Double.MAX_VALUE;
            for (CameraSize size : sizes) {
                if (Math.abs(size.height - shortSide) < minDiff) {
                    minDiff = Math.abs(size.height - shortSide);
                    bestSize = size;
                }
            }

        }

        return bestSize;
    }

    public static ArrayList<CameraSize> getPictureSizes() {
        boolean isFront = CameraController.getInstance().isFrontCamera();
        // A cached list is returned as is; a miss builds, sorts and stores a filtered list.
        ArrayList pictureSizes = SizeCache.getPictureSizes(isFront);
        if (pictureSizes == null) {
            List cameraPictureSizes = CameraController.getInstance().getSupportedPictureSizes();
            // Null is returned when either picture or preview sizes are missing, and nothing is
            // cached then.
            if ((cameraPictureSizes == null) || (cameraPictureSizes.size() == 0)) {
                return null;
            }
            pictureSizes = new ArrayList();
            List cameraPreviewSizes = CameraController.getInstance().getSupportedPreviewSizes();
            if ((cameraPreviewSizes == null) || (cameraPreviewSizes.size() == 0)) {
                return null;
            }
            // These are preview aspect ratios as Float, used to keep only picture sizes whose
            // float ratio equals some preview ratio exactly.
            ArrayList previewRatios = new ArrayList();
            Iterator previewIterator = cameraPreviewSizes.iterator();
            while (previewIterator.hasNext()) {
                Camera.Size previewSize = (Camera.Size) previewIterator.next();
                previewRatios.add(Float.valueOf((float) previewSize.width / previewSize.height));
            }
            Iterator pictureIterator = cameraPictureSizes.iterator();
            while (pictureIterator.hasNext()) {
                Camera.Size pictureSize = (Camera.Size) pictureIterator.next();
                CameraSize size = new CameraSize(pictureSize.width, pictureSize.height);
                // Front camera sizes need a height of at least 480 and back camera sizes at least
                // 720, and a size is only kept with a nonzero level and a non-empty ratio.
                if (((!isFront) || (pictureSize.height >= 480)) && ((isFront) || (pictureSize.height >= 720)) && (size.level != 0) && (!TextUtils.isEmpty(size.ratio))) {
                    float ratio = (float) size.width / size.height;
                    // Only ratios within 0.05 of 4:3 or 16:9 pass, and contains compares Float
                    // values exactly. For example, 1920x1080 needs a preview such as 1280x720,
                    // since both divide to the same float 16/9.
                    if (((Math.abs(ratio - 1.333334D) < 0.05D) || (Math.abs(ratio - 1.777778D) < 0.05D)) && (previewRatios.contains(Float.valueOf(ratio)))) {
                        boolean duplicate = false;
                        // Skips a size whose level and ratio equal one already kept, so each level and
                        // ratio pair appears once.
                        for (int j = 0; j < pictureSizes.size(); j++) {
                            // An exception while comparing one kept entry is logged and the scan
                            // goes on to the next entry.
                            try {
                                CameraSize kept = (CameraSize) pictureSizes.get(j);
                                if ((kept != null) && (kept.level == size.level) && (kept.ratio.equals(size.ratio))) {
                                    duplicate = true;
                                    break;
                                }
                            } catch (Exception e) {
                                Logger.logException(e);
                            }
                        }
                        if (!duplicate) {
                            pictureSizes.add(size);
                        }
                    }
                }
            }
            // Deduplication runs before sorting, so among sizes sharing level and ratio the one
            // first in the camera's order is kept, not necessarily the largest.
            Collections.sort(pictureSizes, new PictureSizeComparator());

            SizeCache.savePictureSizes(CameraController.getInstance().isFrontCamera(), pictureSizes);
        }
        return pictureSizes;
    }

    public static CameraSize getOptimalPictureSize() {
        ArrayList sizes = getPictureSizes();
        if ((sizes == null) || (sizes.size() == 0)) {
            return null;
        }
        int count = sizes.size();
        // This is the fallback result when no size meets the device rules: the first entry, which
        // is the largest when the list came sorted from getPictureSizes.
        CameraSize largest = (CameraSize) sizes.get(0);
        int maxArea = 0;
        int matchIndex = -1;
        for (int m = 0; m < count; m++) {
            CameraSize size = (CameraSize) sizes.get(m);
            float ratio = (float) size.width / size.height;
            int area = size.width * size.height;
            // The list is sorted by area descending, so maxArea holds the first area on the first pass
            // and then stays the same.
            if (maxArea < area) {
                maxArea = area;
            }
            Logger.debug("Camera_PictureSizeUtil", "picture size w = " + size.width + " h = " + size.height + " rate = " + (float) size.width / size.height);
            // Front camera: one device model takes the first near-4:3 size. Others need a ratio
            // within 0.05 of the screen's height/width, at least 800000 pixels, and an area within
            // 2000000 of the largest. For example, a largest size of 3264x2448 = 7990272 admits
            // only areas from 5990272 up.
            if (CameraController.getInstance().isFrontCamera()) {
                if ("GT-I9192".equals(Build.MODEL)) {
                    if (Math.abs(ratio - 1.333334D) < 0.05D) {
                        matchIndex = m;
                        break;
                    }
                } else if ((isAspectRatioMatch((float) size.width / size.height, (float) MemoryUtils.getScreenHeight(AppContext.getContext()) / MemoryUtils.getScreenWidth(AppContext.getContext()))) && (Math.abs(area) >= 800000) && (Math.abs(maxArea - area) <= 2000000)) {
                    matchIndex = m;
                    break;
                }
            } else if ("Lenovo A788t".equals(Build.MODEL)) {
                if (Math.abs(ratio - 1.333334D) < 0.05D) {
                    matchIndex = m;
                    break;
                }
            } else if ((isAspectRatioMatch((float) size.width / size.height, (float) MemoryUtils.getScreenHeight(AppContext.getContext()) / MemoryUtils.getScreenWidth(AppContext.getContext()))) && (Math.abs(area) >= 2500000)) {
                matchIndex = m;
                break;
            }
        }

        return matchIndex != -1 ? (CameraSize) sizes.get(matchIndex) : largest;
    }

    /**
     * The tolerance is 0.05 either way, so 1.7777 and 1.75 match with a difference of 0.0277.
     */
    public static boolean isAspectRatioMatch(float ratio1, float ratio2) {
        return Math.abs(ratio1 - ratio2) < 0.05D;
    }

    /**
     * Parses text such as "1280X720;640X480;" in order. The trailing empty piece after the last
     * ';' is dropped by split, and an entry that does not split on uppercase X into two parts is
     * skipped. Null or empty text gives an empty list. A non-numeric part throws; the exception is
     * printed and the sizes parsed before it are returned.
     */
    public static ArrayList<CameraSize> parseSizes(String text) {
        Logger.debug("Camera_PictureSizeUtil", "String2SupportedSize strPs = " + text);
        ArrayList sizes = new ArrayList();
        try {
            if ((text == null) || (text.length() == 0)) {
                return sizes;
            }
            String[] entries = text.split(";");
            Logger.debug("Camera_PictureSizeUtil", "String2SupportedSize str1 = " + entries[0]);
            if ((entries != null) && (entries.length > 0)) {
                int count = entries.length;
                for (int j = 0; j < count; j++) {
                    String entry = entries[j];
                    String[] parts = entry.split("X");
                    Logger.debug("Camera_PictureSizeUtil", "String2SupportedSize str2 = " + parts[0]);
                    if ((parts != null) && (parts.length == 2)) {
                        sizes.add(new CameraSize(Integer.parseInt(parts[0]), Integer.parseInt(parts[1])));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sizes;
    }

    /**
     * Writes the form parseSizes reads: 1280x720 and 640x480 give "1280X720;640X480;", and a null
     * list gives an empty string.
     */
    public static String formatSizes(ArrayList<CameraSize> sizes) {
        String result = "";
        if (sizes != null) {
            StringBuilder builder = new StringBuilder();
            for (CameraSize size : sizes) {
                Logger.debug("Camera_PictureSizeUtil", "SupportedSize2String size.mWidth = " + size.width + " size.mHeight = " + size.height);
                builder.append(size.width).append("X").append(size.height).append(";");
            }
            result = builder.toString();
        }
        return result;
    }
}
