package unnamed;

import android.graphics.Bitmap;

/**
 * 图像监听器，可用于在取景时采样或图像处理
 */
public interface BitmapListener {

	/**
	 * 取景时采样
	 *
	 * @param bmp
	 *            采样的图像
	 */
	public void onBitmapCaptured(Bitmap bmp);

	/**
	 * 图像处理回调
	 *
	 * @param bmp
	 *            处理的图像
	 */
	public void onBitmapProcessed(Bitmap bmp);
}
