/*
 * Answers device-specific questions by comparing the reported model, Build.MODEL or the
 * manufacturer against fixed strings. It also makes one camera-count query through the platform
 * camera API.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Build;

public class DeviceFeature {
	public static boolean isMx4Device() {
		return "MX4".equalsIgnoreCase(MemoryUtils.getDeviceModel());
	}

	/**
	 * Returns 640x480 for one model and null for all others.
	 */
	public static CameraSize getAsusPreviewSize() {
		return (Build.MODEL.equals("ASUS_T00F")) ? new CameraSize(640, 480)
				: null;
	}

	/**
	 * Always false while PreviewModes.quirkCheckEnabled is off. Most checks use MemoryUtils' model
	 * string; the last one compares Build.MODEL ignoring case.
	 */
	public static boolean isLegacyDevice() {
	    boolean result = false;
	    if (PreviewModes.quirkCheckEnabled) {
            String device = MemoryUtils.getDeviceModel();
            
            result = "XT910".equals(device) || "Galaxy Nexus".equals(device)
                    || "KFSOWI".equals(device) || "KFAPWI".equals(device) || "KFTT".equals(device) 
                    || "KFTHWI".equals(device) || "GT-I9260".equals(device) || "U9500".equals(device)
                    || "HTC T329t".equals(device) || "ZTE N983".equalsIgnoreCase(Build.MODEL);
	    }
		return result;
	}

	
	public static boolean isSpecialPreviewDevice() {
		return "U707T".equals(MemoryUtils.getDeviceModel())
				|| "MI 1S".equals(MemoryUtils.getDeviceModel())
				|| "HTC Sensation XE with Beats Audio Z715e".equals(MemoryUtils
						.getDeviceModel()) || "HUAWEI C8813Q".equals(MemoryUtils.getDeviceModel())
				|| "GT-I8558".equals(MemoryUtils.getDeviceModel());
	}

	public static boolean isOwnBrandDevice() {
		return "Meitu".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * One model counts as supported even when hasFrontCamera is false. Otherwise the front camera
	 * must exist and the model must be on the list, so unlisted models get false.
	 */
	public static boolean isFrontCameraSupported(boolean hasFrontCamera) {
		String device = MemoryUtils.getDeviceModel();
		boolean result;
		if ("GT-S5830i".equals(device)) {
			result = true;
		} else {
			if (hasFrontCamera) {
				result = "GT-S7562".equals(device)
						|| "X909".equals(device)
						|| "Nexus 4".equals(device)
						|| "MI 1S".equals(device)
						|| "HUAWEI C8815".equals(device)
						|| "HTC 801e".equals(device)
						|| "N1T".equals(device)
						|| "HTC One".equals(device)
						|| "GT-I9192".equals(device)
						|| "GT-I8262D".equals(device)
						|| "GT-I8552".equals(device)
						|| "XT1053".equals(device)
						|| "HTC T329t".equals(device);
			} else {
				result = false;
			}
		}
		return result;

	}

	/**
	 * True only with more than one camera; any exception from the query is logged and reported as
	 * false.
	 */
	public static boolean hasMultipleCameras() {
		boolean support;
		try {
			support = Camera.getNumberOfCameras() > 1;
		} catch (Exception e) {
			Logger.logException(e);
			support = false;
		}
		return support;
	}

	
	public static boolean isDoovDevice() {
		return "DOOV_D920".equalsIgnoreCase(MemoryUtils.getDeviceModel());
	}

}
