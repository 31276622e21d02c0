/*
 * Captures the current image through the filter's off-screen path. It computes CENTER_CROP
 * coordinates for the requested rotation and flips, then sizes the output so its aspect ratio
 * matches the surface. filter.captureBitmaps draws it into bitmaps, which are passed to
 * bitmapListener as a primary and a secondary result together with the elapsed milliseconds.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

class RecordTask implements Runnable {

    final GPUImageRenderer renderer;

    final Rotation rotation;
    final boolean flipHorizontal;
    final boolean flipVertical;
    final boolean ignoreAspect;

    RecordTask(GPUImageRenderer r,
               Rotation rotation,
               boolean flipHorizontal,
               boolean flipVertical,
               boolean ignoreAspect) {
        this.renderer = r;

        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        this.ignoreAspect = ignoreAspect;
    }

    @Override
    public void run() {

        // If either image dimension is 0, nothing is captured and the listener is not called.
        if (renderer.imageWidth * renderer.imageHeight == 0) {
            Log.e("ljh", "width and height = null");
            return;
        }

        long filterStart = System.currentTimeMillis();

        int vertexWidth = renderer.surfaceWidth;
        int vertexHeight = renderer.surfaceHeight;

        int textureWidth = renderer.surfaceWidth;
        int textureHeight = renderer.surfaceHeight;

        boolean isVertexCor = false;
        // For 90 and 270 degrees the vertex size swaps the surface dimensions; for example, a
        // 1080x1920 surface becomes 1920x1080.
        if (rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270) {
            vertexWidth = renderer.surfaceHeight;
            vertexHeight = renderer.surfaceWidth;
        } else {
            isVertexCor = true;
        }

        //计算裁剪效果后的顶点坐标
        // without a 90/270 rotation both flip flags are inverted
        float[][] data = TextureCoordinates.computeScaleCoords(null, vertexWidth, vertexHeight, textureWidth, textureHeight, rotation,
        		isVertexCor?!flipHorizontal:flipHorizontal,isVertexCor?!flipVertical:flipVertical ,CameraGlView.ScaleMode.CENTER_CROP,true);
        float[] cube = data[0];
        float[] textureCords = data[1];


        // Fresh direct buffers are made for each capture, so the renderer's live buffers, which
        // are also passed in, are left unchanged.
        FloatBuffer tempCubeBuffer = ByteBuffer.allocateDirect(cube.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        tempCubeBuffer.put(cube).position(0);
        FloatBuffer tempTextureBuffer = ByteBuffer.allocateDirect(textureCords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        tempTextureBuffer.put(textureCords).position(0);

        int textureout_w, textureout_h;

        // Adding 0.5 before the int cast rounds to the nearest pixel. With 90 degrees, a 1080x1920
        // surface and a 1280x720 image: 1080 / 1920 = 0.5625, 1280 / 0.5625 = 2275.56, so the
        // output is 2276x1280.
        if (rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270) {
            float main = (float) renderer.surfaceWidth / renderer.surfaceHeight;
            textureout_w = (int) (renderer.imageWidth / main + 0.5f);
            textureout_h = renderer.imageWidth;
        } else {
            // With no rotation, the same surface and image give 1920 / 1080 = 1.7778 and 720 /
            // 1.7778 = 405, so the output is 405x720.
            float main = (float) renderer.surfaceHeight / renderer.surfaceWidth;
            textureout_w = (int) (renderer.imageHeight / main + 0.5f);
            textureout_h = renderer.imageHeight;
        }
        ArrayList<Bitmap> bitmaps = renderer.filter.captureBitmaps(renderer.textureId,
                textureout_w,
                textureout_h,
                renderer.cubeBuffer,
                renderer.textureBuffer,
                tempCubeBuffer,
                tempTextureBuffer,
                null,
                ignoreAspect);

        long filterEnd = System.currentTimeMillis();

        // The elapsed time covers the coordinate setup and captureBitmaps together.
        long filterTime = filterEnd - filterStart;


        if (renderer.bitmapListener != null && bitmaps != null) {
            // One bitmap gives the secondary callback null; two give both callbacks a bitmap; any
            // other count gives both callbacks null.
            switch (bitmaps.size()) {
                case 1:
                    renderer.bitmapListener.onPrimaryBitmap(bitmaps.get(0), filterTime);
                    renderer.bitmapListener.onSecondaryBitmap(null, filterTime);
                    break;
                case 2:
                    renderer.bitmapListener.onPrimaryBitmap(bitmaps.get(0), filterTime);
                    renderer.bitmapListener.onSecondaryBitmap(bitmaps.get(1), filterTime);
                    break;
                default:
                    renderer.bitmapListener.onPrimaryBitmap(null, filterTime);
                    renderer.bitmapListener.onSecondaryBitmap(null, filterTime);
                    break;
            }
        }
    }
}
