package unnamed;

import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Picks camera preview and picture sizes for the current camera and caches the size lists per
 * front or back camera.
 */
public class PictureSizeUtil {

    public PictureSizeUtil() {
    }

    /**
     * Returns the cached or freshly built preview sizes, largest area first, or null when the
     * camera reports no preview sizes.
     */
    public static ArrayList<CameraSize> getPreviewSizes() {
        ArrayList localArrayList = SizeCache.getPreviewSizes(CameraController.getInstance().isFrontCamera());

        if (localArrayList == null) {
            List localList = CameraController.getInstance().getSupportedPreviewSizes();

            if ((localList != null) && (localList.size() != 0)) {
                localArrayList = new ArrayList();
                Iterator localIterator = localList.iterator();
                while (localIterator.hasNext()) {
                    Camera.Size localSize = (Camera.Size) localIterator.next();
                    localArrayList.add(new CameraSize(localSize.width, localSize.height));
                }
                // Sorting by descending area makes the selection loops below meet larger sizes
                // first.
                Collections.sort(localArrayList, new PreviewSizeComparator());

                // Only a non-empty list is cached, so an empty camera result is queried again on
                // the next call.
                SizeCache.savePreviewSizes(CameraController.getInstance().isFrontCamera(), localArrayList);
                return localArrayList;
            }

        }

        return localArrayList;
    }

    /**
     * Chooses a preview size whose width/height matches the ratio given as paramDouble, for
     * example 1.333 for 4:3. Returns null only for a null list.
     */
    public static CameraSize getOptimalPreviewSize(ArrayList<CameraSize> paramArrayList, double paramDouble) {
        CameraSize localObject1 = null;
        CameraSize localObject2;
        if (paramArrayList == null) {
            localObject2 = localObject1;
            return localObject2;
        } else if (("Lenovo A788t".equals(Build.MODEL)) && (CameraController.getInstance().isLowResolutionPreview())) {
            return new CameraSize(640, 480);
        } else if (("ASUS_T00F".equals(Build.MODEL)) && (CameraController.getInstance().isFrontCamera()) && (Math.abs(paramDouble - 1.333334D) < 0.05D)) {
            return new CameraSize(1024, 768);
        }
        // The shorter screen side is the target height for the fallback search; the screen height
        // is used when that side is not positive.
        int i = Math.min(MemoryUtils.getScreenWidth(AppContext.getContext()), MemoryUtils.getScreenHeight(AppContext.getContext()));
        if (i <= 0) {
            i = MemoryUtils.getScreenHeight(AppContext.getContext());
        }
        // Exact aspect ratio first, only sizes at least 400 high
        for (CameraSize localCameraSize : paramArrayList) {
            // Only an exact ratio passes here, for example 1280x720 against 1.777777... fails
            // because the stored ratio is rounded.
            if (Math.abs((double) localCameraSize.width / localCameraSize.height - paramDouble) > 0.0D) {
                continue;
            } else if (localCameraSize.height - 400 >= 0) {
                localObject1 = localCameraSize;
                // With preferSmallestPreview the loop keeps going, so the last match wins, which
                // in an area-descending list is the smallest size at least 400 high.
                if (!PreviewModes.preferSmallestPreview) {
                    break;
                }
            }
        }

        encode:
        if (localObject1 == null) {
            // A second pass accepts ratios within 0.05, so 1280x720 at 1.7778 matches a requested
            // 1.7777.
            for (CameraSize localCameraSize : paramArrayList) {
                if (Math.abs((double) localCameraSize.width / localCameraSize.height - paramDouble) > 0.05D) {
                    continue;
                } else if (localCameraSize.height - 400 >= 0) {
                    localObject1 = localCameraSize;
                    if (!PreviewModes.preferSmallestPreview) {
                        break encode;
                    }
                }
            }
        }

        // No ratio match: take the size whose height is nearest the screen's shorter side; ties
        // keep the earlier, larger size.
        if (localObject1 == null) {
            Log.w("Camera_PictureSizeUtil", "No preview size match the aspect ratio");
            double d2 = Double.MAX_VALUE;
            for (CameraSize localCameraSize1 : paramArrayList) {
                if (Math.abs(localCameraSize1.height - i) < d2) {
                    d2 = Math.abs(localCameraSize1.height - i);
                    localObject1 = localCameraSize1;
                }
            }

        }

        return localObject1;
    }

    /**
     * Builds picture sizes for the current camera, keeping only 4:3 or 16:9 sizes whose float
     * ratio exactly equals some preview size ratio, so picture and preview agree. Returns null
     * when either list from the camera is empty.
     */
    public static ArrayList<CameraSize> getPictureSizes() {
        boolean bool = CameraController.getInstance().isFrontCamera();
        ArrayList localArrayList1 = SizeCache.getPictureSizes(bool);
        if (localArrayList1 == null) {
            List localList1 = CameraController.getInstance().getSupportedPictureSizes();
            if ((localList1 == null) || (localList1.size() == 0)) {
                return null;
            }
            localArrayList1 = new ArrayList();
            List localList2 = CameraController.getInstance().getSupportedPreviewSizes();
            if ((localList2 == null) || (localList2.size() == 0)) {
                return null;
            }
            ArrayList localArrayList2 = new ArrayList();
            Iterator localIterator1 = localList2.iterator();
            while (localIterator1.hasNext()) {
                Camera.Size localSize1 = (Camera.Size) localIterator1.next();
                localArrayList2.add(Float.valueOf((float) localSize1.width / localSize1.height));
            }
            Iterator localIterator2 = localList1.iterator();
            while (localIterator2.hasNext()) {
                Camera.Size localSize2 = (Camera.Size) localIterator2.next();
                CameraSize localCameraSize = new CameraSize(localSize2.width, localSize2.height);
                // Front camera sizes need a height of at least 480 and back camera sizes at least
                // 720, and a size is only kept with a nonzero level and a non-empty ratio.
                if (((!bool) || (localSize2.height >= 480)) && ((bool) || (localSize2.height >= 720)) && (localCameraSize.level != 0) && (!TextUtils.isEmpty(localCameraSize.ratio))) {
                    float f2 = (float) localCameraSize.width / localCameraSize.height;
                    // Both float ratios come from the same float division, so contains() matches
                    // only identical ratios.
                    if (((Math.abs(f2 - 1.333334D) < 0.05D) || (Math.abs(f2 - 1.777778D) < 0.05D)) && (localArrayList2.contains(Float.valueOf(f2)))) {
                        boolean bool2 = false;
                        // Skips a size whose level and ratio equal one already kept, so each level and
                        // ratio pair appears once.
                        for (int j = 0; j < localArrayList1.size(); j++) {
                            try {
                                CameraSize localCameraSize2 = (CameraSize) localArrayList1.get(j);
                                if ((localCameraSize2 != null) && (localCameraSize2.level == localCameraSize.level) && (localCameraSize2.ratio.equals(localCameraSize.ratio))) {
                                    bool2 = true;
                                    break;
                                }
                            } catch (Exception localException) {
                                Logger.logException(localException);
                            }
                        }
                        if (!bool2) {
                            localArrayList1.add(localCameraSize);
                        }
                    }
                }
            }
            Collections.sort(localArrayList1, new PictureSizeComparator());

            // The list is cached even if the filters left it empty; later calls then return that
            // empty list.
            SizeCache.savePictureSizes(CameraController.getInstance().isFrontCamera(), localArrayList1);
        }
        return localArrayList1;
    }

    /**
     * Returns the first size in area order that fits the device rules, or the largest size when
     * none fits, or null when there are none.
     */
    public static CameraSize getOptimalPictureSize() {
        ArrayList localArrayList = getPictureSizes();
        if ((localArrayList == null) || (localArrayList.size() == 0)) {
            return null;
        }
        int i = localArrayList.size();
        CameraSize localCameraSize1 = (CameraSize) localArrayList.get(0);
        int j = 0;
        int k = -1;
        for (int m = 0; m < i; m++) {
            CameraSize localCameraSize2 = (CameraSize) localArrayList.get(m);
            float f = (float) localCameraSize2.width / localCameraSize2.height;
            int n = localCameraSize2.width * localCameraSize2.height;
            // The list is sorted by area descending, so j holds the first area on the first pass
            // and then stays the same.
            if (j < n) {
                j = n;
            }
            Logger.debug("Camera_PictureSizeUtil", "picture size w = " + localCameraSize2.width + " h = " + localCameraSize2.height + " rate = " + (float) localCameraSize2.width / localCameraSize2.height);
            if (CameraController.getInstance().isFrontCamera()) {
                if ("GT-I9192".equals(Build.MODEL)) {
                    if (Math.abs(f - 1.333334D) < 0.05D) {
                        k = m;
                        break;
                    }
                } else if ((isAspectRatioMatch((float) localCameraSize2.width / localCameraSize2.height, (float) MemoryUtils.getScreenHeight(AppContext.getContext()) / MemoryUtils.getScreenWidth(AppContext.getContext()))) && (Math.abs(n) >= 800000) && (Math.abs(j - n) <= 2000000)) {
                    k = m;
                    break;
                }
            } else if ("Lenovo A788t".equals(Build.MODEL)) {
                if (Math.abs(f - 1.333334D) < 0.05D) {
                    k = m;
                    break;
                }
            } else if ((isAspectRatioMatch((float) localCameraSize2.width / localCameraSize2.height, (float) MemoryUtils.getScreenHeight(AppContext.getContext()) / MemoryUtils.getScreenWidth(AppContext.getContext()))) && (Math.abs(n) >= 2500000)) {
                k = m;
                break;
            }
        }

        return k != -1 ? (CameraSize) localArrayList.get(k) : localCameraSize1;
    }

    /**
     * True when the ratios differ by less than 0.05, for example 1.333 and 1.35.
     */
    public static boolean isAspectRatioMatch(float paramFloat1, float paramFloat2) {
        return Math.abs(paramFloat1 - paramFloat2) < 0.05D;
    }

    /**
     * Parses "WxH;WxH;" text, for example "1280X720;640X480;", into sizes. Entries that do not
     * split into exactly two parts are skipped. Null or empty input gives an empty list.
     */
    public static ArrayList<CameraSize> parseSizes(String paramString) {
        Logger.debug("Camera_PictureSizeUtil", "String2SupportedSize strPs = " + paramString);
        ArrayList localArrayList = new ArrayList();
        try {
            if ((paramString == null) || (paramString.length() == 0)) {
                return localArrayList;
            }
            String[] arrayOfString1 = paramString.split(";");
            Logger.debug("Camera_PictureSizeUtil", "String2SupportedSize str1 = " + arrayOfString1[0]);
            if ((arrayOfString1 != null) && (arrayOfString1.length > 0)) {
                int i = arrayOfString1.length;
                for (int j = 0; j < i; j++) {
                    String str2 = arrayOfString1[j];
                    String[] arrayOfString2 = str2.split("X");
                    Logger.debug("Camera_PictureSizeUtil", "String2SupportedSize str2 = " + arrayOfString2[0]);
                    if ((arrayOfString2 != null) && (arrayOfString2.length == 2)) {
                        localArrayList.add(new CameraSize(Integer.parseInt(arrayOfString2[0]), Integer.parseInt(arrayOfString2[1])));
                    }
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }

        return localArrayList;
    }

    /**
     * Inverse of parseSizes: writes "WxH;" for each size with an uppercase X and a trailing ';'. A
     * null list gives an empty string.
     */
    public static String formatSizes(ArrayList<CameraSize> paramArrayList) {
        String str = "";
        if (paramArrayList != null) {
            StringBuilder localStringBuilder = new StringBuilder();
            for (CameraSize localCameraSize : paramArrayList) {
                Logger.debug("Camera_PictureSizeUtil", "SupportedSize2String size.mWidth = " + localCameraSize.width + " size.mHeight = " + localCameraSize.height);
                localStringBuilder.append(localCameraSize.width).append("X").append(localCameraSize.height).append(";");
            }
            str = localStringBuilder.toString();
        }
        return str;
    }
}
