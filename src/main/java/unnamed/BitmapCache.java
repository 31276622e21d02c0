package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

/**
 * 
 * <p>
 * <b>Note:</b> present implementation only support {@code Bitmap} objects created from
 * {@link BitmapFactory#decodeResource(Resources, int, android.graphics.BitmapFactory.Options)}.
 * </p>
 */
public class BitmapCache {
	
	private static final String logTag = BitmapCache.class.getSimpleName();
	
	private SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>(10);

	public BitmapCache() {
		// do nothing
	}
	
	public Bitmap getBitmap(int resId) {
		return bitmapCache.get(resId);
	}
	
	/**
	 * Decodes and stores the bitmap. Returns false and stores nothing when decoding yields null.
	 */
	public boolean loadBitmap(int resId, Resources resources, BitmapFactory.Options options) {
		Bitmap cacheBitmap = null;
		cacheBitmap = BitmapFactory.decodeResource(resources, resId, options);
		
		if (cacheBitmap == null) {
			return false;
		} else {
			// append is meant for ascending keys; for other keys SparseArray falls back to an
			// ordinary insert.
			bitmapCache.append(resId, cacheBitmap);
			return true;
		}
	}
	
	/**
	 * Recycles all {@code Bitmap} object stored in this instance and the stored object references.
	 */
	public void recycleAll() {
		// Recycles every held bitmap once, skipping nulls and bitmaps already recycled, then drops
		// all references.
		for (int i = bitmapCache.size() - 1; i >= 0; i--) {
			Bitmap frame = bitmapCache.valueAt(i);
			
			if (frame != null && !frame.isRecycled()) {
				frame.recycle();
			}
		}
		
		bitmapCache.clear();
	}

}
