/*
 * Wraps one native image object, whose handle is created in the constructor and freed in finalize.
 * Images enter through loadFromCapture or loadFromImageFile, and both call release first so the
 * native side drops the previous image. getShowImage and getShowImageFill read the display-size
 * rendering, and the saveCurrentImage overloads write the result to a file. Most overloads funnel
 * into one method each, filling in defaults for scale, quality, exif and filter alpha; the alpha
 * reaches native code as a one-element float array. Static helpers resize files, join the handles
 * of several MtImageNode objects into one output, and delete directories.
 */
package com.renvozo.makeup.image;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.renvozo.makeup.render.MakeupSetting;
import com.renvozo.makeup.tool.MakeupDebug;

import java.io.File;
import java.util.ArrayList;

public class MtImageControl {

    /**
     * Image states numbered 0 to 2. The no-state overloads of getShowImage and getShowImageFill
     * pass 0, the same value as TYPE_IMAGE_ORIGINAL.
     */
    public static final int TYPE_IMAGE_ORIGINAL = 0x00;
    public static final int TYPE_IMAGE_BEAUTY = 0x01;
    public static final int TYPE_IMAGE_RESULT = 0x02;

    public static final int EFFECT_NONE = 0;

    /**
     * Orientation codes 1 to 8, in the numbering of the EXIF orientation tag. The two shorter
     * saveCurrentImage paths pass exif 0, which lies outside this range.
     */
    public static final int kExif_Normal = 1;
    public static final int kExif_H = 2;
    public static final int kExif_180 = 3;
    public static final int kExif_V = 4;
    public static final int kExif_90H = 5;
    public static final int kExif_90 = 6;
    public static final int kExif_90V = 7;
    public static final int kExif_270 = 8;

    private static MtImageControl mImageControl = null;

    /**
     * Creates the instance lazily. Because the constructor allocates the native object, the first
     * call here is what creates the native handle.
     */
    public static MtImageControl instance() {

        if (mImageControl == null) {
            mImageControl = new MtImageControl();
        }
        return mImageControl;
    }

    /**
     * Read only in release. A non-null value has its contents deleted there, while the folder
     * itself is kept.
     */
    private String mTempPath = null;

    /**
     * Holds the handle from nCreate, which is passed as the first argument of every per-image
     * native call. It is final, so it never changes after construction.
     */
    public final long mNativeInstance;

    private MtImageControl() {
        /**
         * 创建NativeControl指针
         */
        mNativeInstance = nCreate();
    }

    public static final int DEFAULT_MAX_SHOWSIZE = 400;
    public static final int DEFAULT_MAX_REALSIZE = 1024;

    /**
     * 设置显示区域最大尺寸
     * 
     * @return true:设置成功;false:设置失败
     */
    public boolean setMaxShowSize(int maxSize) {
        return nSetMaxShowSize(mNativeInstance, maxSize);
    }

    /**
     * 从相机拍摄的图片加载
     * 
     * @param data
     *            jpeg 数据
     * @param orientation
     *            方向：Camera的orientation值
     * @param maxSize
     *            最大尺寸
     * @param flipHorizontal
     *            是否水平翻转
     * @param cachePath
     *            缓存路径
     * @throws RuntimeException
     */
    public boolean loadFromCapture(byte[] data, int orientation, int maxSize,
            boolean flipHorizontal, String cachePath, RectF rect, boolean hasCut)
                    throws RuntimeException {
        // Null data or a non-positive maxSize throws before release runs, so a rejected call keeps
        // the current image loaded.
        if (data == null) {
            throw new RuntimeException("loadFromCapture failed: captureData is null");
        }
        if (maxSize <= 0) {
            throw new RuntimeException(
                    "loadFromCapture failed: dst size can not be zero or a negative number");
        }
        release();

        // The crop box reaches native code as left, top, right, bottom. When hasCut is false the
        // array stays zero-filled and rect is never read, so rect may then be null.
        float[] cutR = new float[4];
        if (hasCut) {
            cutR[0] = rect.left;
            cutR[1] = rect.top;
            cutR[2] = rect.right;
            cutR[3] = rect.bottom;
        }
        return nLoadJPEGDataWithCut(mNativeInstance, data, maxSize, orientation, flipHorizontal,
                cachePath, cutR, hasCut);
    }

    /**
     * 按裁剪区域和方向保存JPEG
     */
    public boolean saveJPEGWithExif(byte[] data, RectF cutRect, int orientation, String path) {
        // Unlike the load methods, bad arguments here return false instead of throwing. This call
        // takes no handle, so it works on the given bytes rather than the loaded image.
        if (data == null || cutRect == null || path == null) {
            return false;
        }
        float[] cutR = new float[4];
        cutR[0] = cutRect.left;
        cutR[1] = cutRect.top;
        cutR[2] = cutRect.right;
        cutR[3] = cutRect.bottom;
        return nSaveJPEGWithExif(data, cutR, orientation, path);
    }

    /**
     * 从图片文件加载
     * 
     * @param imagePath
     *            图片路径
     * @param maxSize
     *            最大尺寸
     * @throws RuntimeException
     */
    public boolean loadFromImageFile(String imagePath, int maxSize) throws RuntimeException {
        // The file is checked before release, so a missing file throws without discarding the
        // current image. maxSize is passed on unchecked.
        if (imagePath == null) {
            throw new RuntimeException("loadFromImageFile faield: image path is null");
        }
        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            throw new RuntimeException("loadFromImageFile faield: image file is not exist: "
                    + imagePath);
        }
        this.release();

        return nLoadPictureFile(mNativeInstance, imagePath, maxSize);
    }

    /**
     * 保存当前显示的图片
     * 
     * @param savePath
     *            保存路径
     * 
     */
    public boolean saveCurrentImage(String savePath) {
        // Saves at full scale with quality 100, exif 0 and filter alpha 1.
        return this.saveCurrentImage(savePath, DEFAULT_SAVE_SCALE, DEFAULT_SAVE_LEVEL,
                0, DEFAULT_FILTER_ALPHA);
    }

    /**
     * 保存当前图像的尺寸
     * 
     * @param savePath
     *            保存路径
     * @param maxSize
     *            最大尺寸
     * @return
     */
    public boolean saveCurrentImage(String savePath, int maxSize) {
        return saveCurrentImage(savePath, maxSize, 0);
    }

    /**
     * 保存当前图像的尺寸,exif
     * 
     * @param savePath
     *            保存路径
     * @param maxSize
     *            最大尺寸
     * @param exif
     *            方向
     * @return
     */
    public boolean saveCurrentImage(String savePath, int maxSize, int exif) {
        // The scale is maxSize over the longer real side, computed in float because of 0F, and
        // capped at 1 so the image is never enlarged. For a 2000x1500 image and maxSize 1024, fm =
        // 1024 / 2000 = 0.512. With maxSize 3000, fm would be 1.5 and becomes 1.0.
        float fm = (0F + maxSize)
                / Math.max(nGetRealWidth(mNativeInstance), nGetRealHeight(mNativeInstance));

        return saveCurrentImage(savePath, fm > 1.0F ? 1.0F : fm, DEFAULT_SAVE_LEVEL, exif,
                DEFAULT_FILTER_ALPHA);
    }

    public static final float DEFAULT_SAVE_SCALE = 1.0F;
    public static final int DEFAULT_SAVE_LEVEL = 100;
    public static final float DEFAULT_FILTER_ALPHA = 1.0F;

    /**
     * 保存当前显示的图片
     * 
     * @param savePath
     *            保存路径
     * @param scale
     *            缩放系数
     * @param filterAlpha
     *            滤镜Alpha值
     * @return
     */
    public boolean saveCurrentImage(String savePath, float scale, int saveLevel, int exif,
            float filterAlpha) {

        boolean flag = false;

        // The filter alpha travels as a one-element float array, which is the form the native
        // signature takes.
        float[] restoreWH = new float[] { filterAlpha };

        // A null path is logged and reported as false rather than thrown.
        if (savePath == null) {
            MakeupDebug.e(TAG, "saveCurrentImage failed: save path is null");
        } else {
            flag = nSaveCurrentImage(mNativeInstance, savePath, scale, saveLevel, exif,
                    restoreWH);
        }
        return flag;
    }

    /**
     * 重置
     * 
     * @return
     */
    public boolean reset() {
        return nReset(mNativeInstance);
    }

    /**
     * 释放资源
     * 
     * @return
     */
    public boolean release() {

        // Empties the temp folder but keeps the folder itself (deleteRoot false), then releases
        // the native image. The handle itself is freed only in finalize.
        if (mTempPath != null) {
            deleteDirectory(new File(mTempPath), false);
        }

        return nRelease(mNativeInstance);
    }

    /**
     * 释放Original Image
     * 
     * @return
     */
    public boolean releaseOriginal() {
        return nReseWidthOrignal(mNativeInstance);
    }

    /**
     * The real sizes come from the full-resolution image; getShowWidth and getShowHeight report
     * the display copy.
     */
    public int getWidth() {
        return nGetRealWidth(mNativeInstance);

    }

    public int getHeight() {
        return nGetRealHeight(mNativeInstance);
    }

    public int getShowWidth() {
        return nGetShowWidth(mNativeInstance);
    }

    public int getShowHeight() {
        return nGetShowHeight(mNativeInstance);
    }

    /**
     * 获取显示区域图像
     * 
     * @return
     * @throws OutOfMemoryError
     * @see Bitmap
     */
    public Bitmap getShowImage() throws OutOfMemoryError {
        return getShowImage(0);
    }

    public Bitmap getShowImage(int state) throws OutOfMemoryError {
        return getShowImage(state, DEFAULT_FILTER_ALPHA);
    }

    /**
     * 获取显示图片
     * 
     * @return 当前显示的 Bitmap
     */
    public Bitmap getShowImage(int state, float filterAlpha) throws OutOfMemoryError {
        float[] restoreWh = new float[] { filterAlpha };
        // Times the native call and logs the elapsed milliseconds under TAG.
        long startTime = System.currentTimeMillis();

        Bitmap bt = nGetShowImage(mNativeInstance, state, restoreWh);
        long endTime = System.currentTimeMillis();
        long useTime = (endTime - startTime);
        MakeupDebug.i(TAG, "getShowImage use  " + useTime + "ms");

        return bt;

    }

    /**
     * 把当前显示的图片复制给外部的Bitmap中
     * 
     * @param desBitmap
     * @return
     */
    public boolean getShowImageFill(Bitmap desBitmap) {
        return getShowImageFill(desBitmap, 0, DEFAULT_FILTER_ALPHA);
    }

    /**
     * Writes into the caller's Bitmap instead of returning a new one. The filter alpha is wrapped
     * in an array as in getShowImage.
     */
    public boolean getShowImageFill(Bitmap desBitmap, int state,
            float filterAlpha) {
        float[] nMaxWh = new float[] { filterAlpha };
        return nFillShowImage(mNativeInstance, desBitmap, state, nMaxWh);
    }

    /**
     * 调整图片尺寸
     * 
     * @param inPath
     *            原图路径
     * @param outPath
     *            输出路径
     * @param width
     *            目标宽度
     * @param height
     *            目标高度
     * @return
     */
    public boolean rescaleImage(String inPath, String outPath, int width, int height) {
        // Rejects null paths and any size whose product is not positive, such as 0x500 or -2x300.
        // The output quality is fixed at 100.
        if (inPath == null || outPath == null || width * height <= 0) {
            throw new RuntimeException("arguments is invalidate");
        }

        return nResizeImage(inPath, outPath, width, height, 100);
    }

    /**
     * 连接多个Node来进行保存
     * 
     * @param imageNodes
     *            图片列表
     * @param outPath
     *            输出路径
     * @param width
     *            目标宽度
     * @param height
     *            目标高度
     * @return
     */
    public static boolean puzzleImage(ArrayList<MtImageNode> imageNodes, String outPath, int width,
            int height, int quantity) {

        // Copies each node's native handle in list order. An empty list sends an empty array, and
        // a null list throws a NullPointerException.
        long[] id = new long[imageNodes.size()];

        for (int i = 0; i < imageNodes.size(); i++) {
            id[i] = imageNodes.get(i).mNativeInstance;
        }

        return nSaveContrastImage(width, height, id, outPath, quantity);
    }

    /**
     * 连接多个Node来进行保存，以背景的每个颜色
     * 
     * @param imageNodes
     *            图片列表
     * @param outPath
     *            输出路径
     * @param width
     *            目标宽度
     * @param height
     *            目标高度
     * @return
     */
    public static boolean puzzleImageWithBgColor(ArrayList<MtImageNode> imageNodes, String outPath,
            int width, int height, int quantity) {
        // Same handle collection as puzzleImage; only the native entry point differs.
        long[] id = new long[imageNodes.size()];

        for (int i = 0; i < imageNodes.size(); i++) {
            id[i] = imageNodes.get(i).mNativeInstance;
        }
        return nSaveContrastImageWithEachBgColor(width, height, id, outPath, quantity);
    }

    public boolean doRotate(int orientation) {
        return nRotate(mNativeInstance, orientation);
    }

    public boolean doBeauty(MakeupSetting setting, float beautyAlpha) {
        // A null setting sends handle 0 to native code in place of a settings object.
        long settingntstance = 0;

        if (setting != null) {
            settingntstance = setting.mNativeInstance;
        }
        return nBeauty(mNativeInstance, settingntstance, beautyAlpha);
    }

    /**
     * 删除文件夹
     * 
     * @param file
     *            需要删除的文件夹
     * @param deleteRoot
     *            是否删除该文件夹
     * @return
     */
    public static boolean deleteDirectory(File file, boolean deleteRoot) {
        // Returns false for null or missing input. For a file it returns the delete result. For an
        // empty directory it returns the delete result when deleteRoot is set, and true otherwise.
        // A non-empty directory is emptied recursively, each child being removed as a root, and
        // the method returns true whatever those deletions report.
        boolean flag = true;
        if (file != null && file.exists()) {
            // 删除一个文件
            if (file.isFile()) {
                flag = file.delete();
            } else if (file.isDirectory()) {// 删除一个文件夹
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    if (deleteRoot) {
                        flag = file.delete();
                    }
                } else {
                    for (File f : files) {
                        deleteDirectory(f, true);
                    }
                    if (deleteRoot) {
                        file.delete();
                    }
                }
            }

        } else {
            flag = false;
        }

        return flag;
    }

    private static final String TAG = "lier";

    /**
     * Frees the native object when the collector finalizes this object. super.finalize still runs
     * if nFinalize throws. While instance() keeps the object in its static field, this does not
     * happen.
     */
    @Override
    protected void finalize() throws Throwable {

        try {

            MakeupDebug.d(TAG, "java MtImageControl finalize");

            nFinalize(mNativeInstance);

        } finally {
            super.finalize();
        }

    }

    private static native long nCreate();

    private static native void nFinalize(long ptr);

    private native static boolean nSetMaxShowSize(long ptr, int size);

    private native static boolean nLoadJPEGDataWithCut(long ptr, byte[] data, int maxSize, int or,
            boolean flipped, String cachePath, float[] cutRect, boolean hasCut);

    private native static boolean nLoadPictureFile(long ptr, String imgPath, int maxSize);

    private native static boolean nSaveCurrentImage(long ptr, String savePath, float ft, int qTy,
            int exif, float[] restoreWh);

    private native static boolean nRelease(long ptr);

    private native static boolean nReset(long ptr);

    private native static boolean nReseWidthOrignal(long ptr);

    private native static Bitmap nGetShowImage(long ptr, int type, float[] restoreWh);

    private native static int nGetRealWidth(long ptr);

    private native static int nGetRealHeight(long ptr);

    private native static int nGetShowWidth(long ptr);

    private native static int nGetShowHeight(long ptr);

    private native static boolean nResizeImage(String inPath, String outPath, int width,
            int height, int qualitu);

    private native static boolean nSaveContrastImage(int width, int height, long[] pIds,
            String outPath, int quantity);

    private native static boolean nSaveContrastImageWithEachBgColor(int width, int height,
            long[] pIds, String outPath, int quantity);

    private native static boolean nFillShowImage(long ptr, Bitmap outBitmap, int state,
            float[] restoreWh);

    private native static boolean nRotate(long nativeInstance, int rotateAngle);

    private native static boolean nBeauty(long nativeInstance, long settingInstance, float degree);

    /**
     * The only native method here declared non-static. It takes no handle, so the loaded image is
     * not involved.
     */
    public native boolean nSaveJPEGWithExif(byte[] data, float[] cutRect, int orientation,
            String path);
}
