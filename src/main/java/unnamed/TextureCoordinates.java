/*
 * Produces the vertex and texture coordinate arrays used to draw an image into a GL view.
 * getRotatedTexture picks a fixed texture quad for a rotation and optionally mirrors it.
 * computeScaleCoords builds on it to fit a frame into a view, either by cropping the texture or by
 * shrinking the vertex quad. calculateTextureCoords starts from the flipped quad and shifts its
 * corners by a gravity rectangle and an optional crop rectangle. Every array lists four vertices
 * as x,y pairs in the order of VERTEX_COORDS.
 */
package unnamed;

import android.graphics.RectF;

public class TextureCoordinates {
    public static final float VERTEX_COORDS[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    };

    public static final float TEXTURE_NORMAL[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };

    public static final float TEXTURE_ROTATED_90[] = {
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f
    };

    public static final float TEXTURE_ROTATED_180[] = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f
    };

    public static final float TEXTURE_ROTATED_270[] = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f
    };

    public static final float TEXTURE_FLIPPED[] = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };

    /**
     * Any rotation other than the three listed keeps TEXTURE_NORMAL. Without flips the shared
     * constant itself is returned, so callers must not write into it. Example: no rotation with
     * flipHorizontal turns {0,1, 1,1, 0,0, 1,0} into {1,1, 0,1, 1,0, 0,0}.
     */
    public static float[] getRotatedTexture(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] rotatedTex = TextureCoordinates.TEXTURE_NORMAL;
        switch (rotation) {
            case ROTATION_90:
                rotatedTex = TextureCoordinates.TEXTURE_ROTATED_90;
                break;
            case ROTATION_180:
                rotatedTex = TextureCoordinates.TEXTURE_ROTATED_180;
                break;
            case ROTATION_270:
                rotatedTex = TextureCoordinates.TEXTURE_ROTATED_270;
                break;
            default:
                break;
        }

        if (flipHorizontal) {
            rotatedTex = new float[]{
                    invert(rotatedTex[0]), rotatedTex[1],
                    invert(rotatedTex[2]), rotatedTex[3],
                    invert(rotatedTex[4]), rotatedTex[5],
                    invert(rotatedTex[6]), rotatedTex[7],
            };
        }
        if (flipVertical) {
            rotatedTex = new float[]{
                    rotatedTex[0], invert(rotatedTex[1]),
                    rotatedTex[2], invert(rotatedTex[3]),
                    rotatedTex[4], invert(rotatedTex[5]),
                    rotatedTex[6], invert(rotatedTex[7]),
            };
        }
        return rotatedTex;
    }

    /**
     * Swaps 0 and 1, but any other value becomes 0, so inputs are expected to be exactly 0 or 1.
     */
    private static float invert(float coord) {
        return coord == 0.0f ? 1.0f : 0.0f;
    }

    /**
     * Returns null when any of the four sizes is 0, otherwise {vertex coords, texture coords}. The
     * scale fills the view with the larger ratio unless scaleMode is CENTER_INSIDE, which uses the
     * smaller ratio. Every mode other than CENTER_CROP adjusts the vertex quad instead of the
     * texture.
     */
    public static float[][] computeScaleCoords(float stMatrix[], int imageWidth, int imageHeight, int viewWidth, int viewHeight, Rotation rotation, boolean flipHorizontal, boolean flipVertical, CameraGlView.ScaleMode scaleMode, boolean isFrontCam) {
        if (viewWidth == 0 || viewHeight == 0 || imageWidth == 0 || imageHeight == 0) {
            return null;
        }

        // Output size in image orientation
        float outputWidth = viewWidth;
        float outputHeight = viewHeight;
        // For 90 and 270 degrees the view's width and height swap, so the scale is worked out in
        // the image's own orientation.
        if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
            outputWidth = viewHeight;
            outputHeight = viewWidth;
        }

        float widthScale = outputWidth / imageWidth;
        float heightScale = outputHeight / imageHeight;
        float scale = Math.max(widthScale, heightScale);
        if (scaleMode == CameraGlView.ScaleMode.CENTER_INSIDE) {
            scale = Math.min(widthScale, heightScale);
        }

        int scaledImageWidth = Math.round(imageWidth * scale);
        int scaledImageHeight = Math.round(scale * imageHeight);

        // A ratio above 1 means the scaled image overflows that axis; a ratio below 1 leaves a
        // margin. Example: a 640x480 frame at ROTATION_90 in a 1080x1920 view gives an output of
        // 1920x1080 and scales of 3 and 2.25. With scale 3 the ratios are 1 and 1440/1080, about
        // 1.333.
        float ratioWidth = scaledImageWidth / outputWidth;
        float ratioHeight = scaledImageHeight / outputHeight;

        float coords[] = TextureCoordinates.VERTEX_COORDS;
        float texture[];
        float w = 1.0f;
        float h = 1.0f;
        // With a matrix, the texture is the result of TextureUtils.transform, and w and h are its
        // spans between vertex 0 and vertices 2 and 1. Without one, the fixed rotated quad is used
        // and w and h stay 1.
        if (stMatrix != null) {
            float[] rst = TextureUtils.transform(TextureCoordinates.TEXTURE_NORMAL, stMatrix);
            w = Math.abs(rst[4] - rst[0]);
            h = Math.abs(rst[3] - rst[1]);
            texture = rst;
        } else {
            // Invert the horizontal flip for the front camera
            if (isFrontCam) {
                flipHorizontal = !flipHorizontal;
            }
            texture = getRotatedTexture(rotation, flipHorizontal, flipVertical);
        }

        if (scaleMode == CameraGlView.ScaleMode.CENTER_CROP) {
            // Crops the overflow equally from both ends. In the example, d = 0 and e = (1 - 0.75)
            // / 2 = 0.125, so texture y values of 0 and 1 become 0.125 and 0.875.
            float d = (w - w / ratioWidth) / 2.0f;
            float e = (h - h / ratioHeight) / 2.0f;
            texture = new float[]{
                    mapCoord(texture[0], d, w), mapCoord(texture[1], e, h),
                    mapCoord(texture[2], d, w), mapCoord(texture[3], e, h),
                    mapCoord(texture[4], d, w), mapCoord(texture[5], e, h),
                    mapCoord(texture[6], d, w), mapCoord(texture[7], e, h),
            };
        } else {
            // Shrinks the quad instead: x values move by hd and y values by wd. With CENTER_INSIDE
            // in the example the scale is 2.25 and the ratios are 0.75 and 1. That gives wd =
            // 0.25, so the y range becomes -0.75 to 0.75.
            float wd = (1.0f - ratioWidth);
            float hd = (1.0f - ratioHeight);
            coords = new float[]{
                    VERTEX_COORDS[0] + hd, VERTEX_COORDS[1] + wd,
                    VERTEX_COORDS[2] - hd, VERTEX_COORDS[3] + wd,
                    VERTEX_COORDS[4] + hd, VERTEX_COORDS[5] - wd,
                    VERTEX_COORDS[6] - hd, VERTEX_COORDS[7] - wd,
            };
        }
        return new float[][]{
                coords, texture
        };
    }

    /**
     * Values below 0.5 count as the low edge and move in by d; all others become the high edge,
     * max - d.
     */
    private static float mapCoord(float coord, float d, float max) {
        if (coord < 0.5f) {
            return coord + d;
        }
        return max - d;
    }

    /**
     * Calculate texture coordinates.
     *
     * @param imageWidth   Image width.
     * @param imageHeight  Image height.
     * @param viewWidth    Draw view width.
     * @param viewHeight   Draw view height.
     * @param gravity      Alignment of the image inside the view.
     * @param cropRect     Rectangle for crop.
     */
    public static float[] calculateTextureCoords(int imageWidth, int imageHeight, int viewWidth, int viewHeight, int gravity, RectF cropRect) {
        RectF rect = computeGravityRect(imageWidth, imageHeight, viewWidth, viewHeight, cropRect, gravity);
        float data[] = TEXTURE_FLIPPED;
        if (rect != null) {
            RectF rectOff = new RectF(rect.left, rect.top, 1.0f - rect.right, 1.0f - rect.bottom);
            // rectOff turns right and bottom into margins from 1. Example: a rect spanning 0.125
            // to 0.875 across and 0 to 1 down gives {0.125,0, 0.875,0, 0.125,1, 0.875,1}.
            data = new float[]{
                    offsetCoord(data[0], rectOff.left), offsetCoord(data[1], rectOff.top),
                    offsetCoord(data[2], rectOff.right), offsetCoord(data[3], rectOff.top),
                    offsetCoord(data[4], rectOff.left), offsetCoord(data[5], rectOff.bottom),
                    offsetCoord(data[6], rectOff.right), offsetCoord(data[7], rectOff.bottom),
            };
        }

        // Compute "walk" for left-bottom and top-right coordinates.
        if (cropRect != null) {
            // Scales each crop margin by the texture span per unit of crop and pushes the corners
            // past 0..1. Example: a y span of 1 with a crop from 0.25 to 0.75 gives heightScale 2,
            // so y runs from -0.5 to 1.5.
            float heightScale = Math.abs(data[5] - data[1]) / (cropRect.bottom - cropRect.top);
            float widthScale = Math.abs(data[2] - data[0]) / (cropRect.right - cropRect.left);
            RectF walkRect = new RectF(cropRect.left * widthScale, cropRect.top * heightScale, (1.0f - cropRect.right) * widthScale, (1.0f - cropRect.bottom) * heightScale);
            data = new float[]{
                    data[0] - walkRect.left, data[1] - walkRect.top,
                    data[2] + walkRect.right, data[3] - walkRect.top,
                    data[4] - walkRect.left, data[5] + walkRect.bottom,
                    data[6] + walkRect.right, data[7] + walkRect.bottom,
            };
        }

        return data;
    }

    /**
     * A value of exactly 0 moves in by the offset; anything else becomes 1 - offset.
     */
    private static float offsetCoord(float coord, float offset) {
        if (coord == 0.0f) {
            return coord + offset;
        }
        return 1.0f - offset;
    }

    /**
     * Returns the visible part of the image, in 0..1 texture units, after scaling the image to
     * cover the cropped view and placing it by gravity. The full rect comes back when any size is
     * 0 or gravity is outside 2 to 10.
     */
    private static RectF computeGravityRect(int imageWidth, int imageHeight, int viewWidth, int viewHeight, RectF cropRect, int gravity) {
        RectF rect = new RectF(0f, 0f, 1f, 1f);
        //参数不全
        if (imageWidth == 0 || imageHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return rect;
        }

        // Aspect values are height divided by width. A null cropRect counts as the whole view,
        // as in the caller.
        float imageAspect = imageHeight / (imageWidth + 0f);
        int cropViewWidth = (int) (viewWidth * (cropRect != null ? cropRect.right - cropRect.left : 1f) + 0.5f);
        int cropViewHeight = (int) (viewHeight * (cropRect != null ? cropRect.bottom - cropRect.top : 1f) + 0.5f);
        float viewAspect = cropViewHeight / (cropViewWidth + 0f);
        int desireWidth;
        int desireHeight;
        // One side matches the view and the other overflows. Example: a 100x200 image in a 100x100
        // view has aspects 2 and 1, giving desireWidth 100 and desireHeight 200.
        if (imageAspect > viewAspect) {
            desireWidth = cropViewWidth;
            desireHeight = (int) (imageAspect * desireWidth + 0.5f);
        } else {
            desireHeight = cropViewHeight;
            desireWidth = (int) (desireHeight / imageAspect + 0.5f);
        }

        switch (gravity) {
            case 2: { // center
                // Centre gravity splits the overflow evenly. In the example left is 0 and right is
                // 1, top is (200 - 100) / 200 * 0.5 = 0.25 and bottom is 0.75. Top gravity would
                // instead give 0 to 0.5.
                rect.left = ((desireWidth - cropViewWidth) + 0f) / desireWidth * 0.5f;
                rect.right = 1f - rect.left;

                rect.top = ((desireHeight - cropViewHeight) + 0f) / desireHeight * 0.5f;
                rect.bottom = 1f - rect.top;
                break;
            }
            case 3: { // left
                rect.left = 0;
                rect.right = 1f - ((desireWidth - cropViewWidth) + 0f) / desireWidth;

                rect.top = ((desireHeight - cropViewHeight) + 0f) / desireHeight * 0.5f;
                rect.bottom = 1f - rect.top;
                break;
            }
            case 4: { // right
                rect.left = ((desireWidth - cropViewWidth) + 0f) / desireWidth;
                rect.right = 1;

                rect.top = ((desireHeight - cropViewHeight) + 0f) / desireHeight * 0.5f;
                rect.bottom = 1f - rect.top;
                break;
            }
            case 5: { // top
                rect.left = ((desireWidth - cropViewWidth) + 0f) / desireWidth * 0.5f;
                rect.right = 1f - rect.left;

                rect.top = 0f;
                rect.bottom = 1f - ((desireHeight - cropViewHeight) + 0f) / desireHeight;
                break;
            }
            case 6: { // bottom
                rect.left = ((desireWidth - cropViewWidth) + 0f) / desireWidth * 0.5f;
                rect.right = 1f - rect.left;

                rect.top = ((desireHeight - cropViewHeight) + 0f) / desireHeight;
                rect.bottom = 1f;
                break;
            }
            case 7: { // top left
                rect.left = 0f;
                rect.right = 1f - ((desireWidth - cropViewWidth) + 0f) / desireWidth;

                rect.top = 0f;
                rect.bottom = 1f - ((desireHeight - cropViewHeight) + 0f) / desireHeight;
                break;
            }
            case 8: { // top right
                rect.left = ((desireWidth - cropViewWidth) + 0f) / desireWidth;
                rect.right = 1f;

                rect.top = 0f;
                rect.bottom = 1f - ((desireHeight - cropViewHeight) + 0f) / desireHeight;
                break;
            }
            case 9: { // bottom left
                rect.left = 0f;
                rect.right = 1f - ((desireWidth - cropViewWidth) + 0f) / desireWidth;

                rect.top = ((desireHeight - cropViewHeight) + 0f) / desireHeight;
                rect.bottom = 1f;
                break;
            }
            case 10: { // bottom right
                rect.left = ((desireWidth - cropViewWidth) + 0f) / desireWidth;
                rect.right = 1f;

                rect.top = ((desireHeight - cropViewHeight) + 0f) / desireHeight;
                rect.bottom = 1f;
                break;
            }
        }

        return rect;
    }
}
