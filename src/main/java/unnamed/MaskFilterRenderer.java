/*
 * Renders one effect of an EffectConfig, chosen by index, and reads that effect's vertex shader,
 * fragment shader, alpha and mask material list at construction. onInit looks up the uniforms,
 * sets starting ellipse values and queues a MaskUpdateTask that turns each mask material into a
 * texture through NativeLibrary.loadMaterial. On each applyFrame, face parameters may be
 * recomputed into a center, an ellipse and two radii. Then size, face count, alpha and rotation
 * parity are uploaded and the masks are bound, and the ellipse uniforms are sent only when face
 * params were given. onDestroy deletes the mask textures and marks them unloaded so they can be
 * rebuilt.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;

import java.util.ArrayList;

@TargetApi(11)
public class MaskFilterRenderer extends AssetShaderFilter {

    private int faceCountLoc;
    protected int widthLoc;
    protected int heightLoc;

    /**
     * Position of this renderer's entry in materialPack.getEffects(); every per-effect lookup uses
     * it.
     */
    private int index;
    private int centerLoc;
    private float faceCount;
    private int ellipseLoc;
    private int innerLoc;
    private int outerLoc;

    private int maskCount;
    private int[] maskLocs;
    /**
     * Holds one GL texture id per mask material, with -1 meaning not yet loaded; loadMaskTextures
     * fills only the -1 slots and onDestroy resets them.
     */
    private int[] maskTextures;
    private int numberLoc;

    private EffectConfig materialPack;
    private float alpha;
    private float[] center = new float[2];
    private float[] ellipse = new float[2];
    private float innerRadius;
    private float outerRadius;
    private int alphaLoc;
    private Context context;

    public MaskFilterRenderer(Context context, EffectConfig materialPack, int index) {
        super(materialPack.getEffects().get(index).getVertexShader(),
                materialPack.getEffects().get(index).getFragmentShader());

        this.materialPack = null;
        widthLoc = 0;
        heightLoc = 0;
        maskCount = 0;
        maskLocs = null;
        maskTextures = null;
        this.index = index;
        this.context = context;
        this.materialPack = materialPack;
        this.alpha = materialPack.getEffects().get(index).getAlpha();
        maskCount = this.materialPack.getEffects().get(index).getMaskMaterials().size();
        maskLocs = new int[maskCount];
        maskTextures = new int[maskCount];
        for(int i = 0; i < maskCount; i++)
            maskTextures[i] = -1;

    }

    @Override
    public void onInit(int inputTextureId) {
        super.onInit(inputTextureId);
        this.widthLoc = GLES20.glGetUniformLocation(this.getProgram(), "width");
        this.heightLoc = GLES20.glGetUniformLocation(this.getProgram(), "height");
        this.centerLoc = GLES20.glGetUniformLocation(this.getProgram(), "center");
        this.ellipseLoc = GLES20.glGetUniformLocation(this.getProgram(), "ellipse");
        this.innerLoc = GLES20.glGetUniformLocation(this.getProgram(), "inner");
        this.outerLoc = GLES20.glGetUniformLocation(this.getProgram(), "outer");
        this.numberLoc = GLES20.glGetUniformLocation(this.getProgram(), "number");
        this.faceCountLoc = GLES20.glGetUniformLocation(this.getProgram(), "facecount");
        this.alphaLoc = GLES20.glGetUniformLocation(this.getProgram(), "alpha");

        for(int i = 0; i < this.maskCount; i++)
            this.maskLocs[i] = GLES20.glGetUniformLocation(this.getProgram(), "mt_mask_" + i);

        // These starting values differ from the no-face values in updateFaceParams. They are what
        // gets uploaded when face params arrive but the effect's filterType is 10 or less.
        this.center[0] = this.center[1] = 0.5F;
        this.ellipse[0] = 1.12F;
        this.ellipse[1] = 0.77777773F;
        this.innerRadius = 0.3F;
        this.outerRadius = 0.5F;
        // Texture loading is handed to runOnDraw as a MaskUpdateTask instead of being done here.
        this.runOnDraw(new MaskUpdateTask(this));
    }

    final void loadMaskTextures() {
        ArrayList<String> maskFilters = this.materialPack.getEffects().get(index).getMaskMaterials();
        ArrayList<String> isSliceArray = this.materialPack.getEffects().get(index).getSliceFlags();

        for(int i = 0; i < this.maskCount; i++) {
            // Only unloaded slots are filled, so a repeat run reloads nothing until onDestroy has
            // reset the ids.
            if(this.maskTextures[i] == -1) {
                int isSlice = 0;
                // Masks are paired: mask i reads slice flag i/2, and only odd i passes that flag
                // on, while even i always passes 0. For example, i=3 uses flag 1 and i=2 passes 0.
                // An empty or too short flag list leaves 0, and a non-numeric flag throws
                // NumberFormatException.
                if(isSliceArray.size() != 0) {
                    if(i / 2 < isSliceArray.size()) {
                        isSlice = Integer.parseInt(isSliceArray.get(i / 2));
                    }
                }
                // Mask i uses TEXTURE_UNIT_IDS[i], so a maskCount above the table's 31 entries
                // throws ArrayIndexOutOfBoundsException here and in uploadUniforms.
                GLES20.glActiveTexture(TEXTURE_UNIT_IDS[i]);
                Bitmap maskFilterName = NativeLibrary.loadMaterial(
                        maskFilters.get(i),
                        this.getWidth(),
                        this.getHeight(),
                        i%2==0?0:isSlice);
                this.maskTextures[i] = TextureUtils.loadTexture(maskFilterName, -1, false);
                // The bitmap is recycled once uploaded; only the texture id is kept.
                maskFilterName.recycle();
            }
        }

    }

    // GL_TEXTURE1 .. GL_TEXTURE31
    private static final int[] TEXTURE_UNIT_IDS = new int[]{
            33985,
            33986,
            33987,
            33988,
            33989,
            33990,
            33991,
            33992,
            33993,
            33994,
            33995,
            33996,
            33997,
            33998,
            33999,
            34000,
            34001,
            34002,
            34003,
            34004,
            34005,
            34006,
            34007,
            34008,
            34009,
            34010,
            34011,
            34012,
            34013,
            34014,
            34015};

    /**
     * Only a single face (faceCount == 1) gets a face-centered ellipse; null params, no face or
     * several faces fall back to fixed centered values.
     */
    protected void updateFaceParams(FilterParams faceparam) {
        int rotationDegree = faceparam != null ? faceparam.faceCount:0;

        if(rotationDegree == 1) {
            this.faceCount = 1.0F;
            float xScale = ((float)faceparam.faceWidth);
            float yScale = ((float)faceparam.faceHeight);
            float faceWidth = ((float)faceparam.faceLeft);
            float faceHeight = ((float)faceparam.faceTop);
            int orientation = faceparam.orientation;
            boolean isPreviewMirrored = faceparam.mirror;
            int viewWidth = faceparam.viewWidth;
            int viewHeight = faceparam.viewHeight;
            // Without mirroring, orientations 90 and 270 swap before the switch, so 90 becomes
            // 270.
            if(!isPreviewMirrored && orientation % 180 == 90) {
                orientation = (orientation + 180) % 360;
            }

            // The face box is normalized by the view size: left and top become faceCenterX/Y, and
            // half the box width and height become the half sizes. Both half-size pairs hold
            // identical values.
            float faceCenterX = faceWidth / (float)viewWidth;
            float faceCenterY = faceHeight / (float)viewHeight;
            float faceHalfWidth = xScale / (float)viewWidth * 0.5F;
            float faceHalfHeight = yScale / (float)viewHeight * 0.5F;
            float halfFaceWidth = xScale / (float)viewWidth * 0.5F;
            float halfFaceHeight = yScale / (float)viewHeight * 0.5F;

            if(isPreviewMirrored) {
                this.center[0] = faceCenterX + halfFaceWidth;
                this.center[1] = 1.0F - (faceCenterY + halfFaceHeight);
            } else {
                // Worked example, unmirrored, with view 480x640 and box left 120, top 160, size
                // 240x320: every normalized value is 0.25, so center is (1-0.5, 1-0.5) = (0.5,
                // 0.5).
                this.center[0] = 1.0F - (faceCenterX + halfFaceWidth);
                this.center[1] = 1.0F - (faceCenterY + halfFaceHeight);
            }

            switch(orientation) {
                case 90:
                    this.ellipse[0] = 0.35F / (faceHalfWidth * faceHalfWidth * 1.85F);  // ellipse x
                    this.ellipse[1] = 0.35F / (faceHalfHeight * faceHalfHeight); // ellipse y
                    this.center[0] -= faceHalfHeight * 0.2F;
                    break;
                case 180:
                    this.ellipse[0] = 0.35F / (faceHalfWidth * faceHalfWidth);
                    this.ellipse[1] = 0.35F / (faceHalfHeight * faceHalfHeight * 1.85F);
                    this.center[1] += halfFaceWidth * 0.2F;
                    break;
                case 270:
                    this.ellipse[0] = 0.35F / (faceHalfWidth * faceHalfWidth * 1.85F);
                    this.ellipse[1] = 0.35F / (faceHalfHeight * faceHalfHeight);
                    this.center[0] += faceHalfHeight * 0.2F;
                    break;
                default:
                    // Continuing the example at orientation 0: ellipse = (0.35/0.0625,
                    // 0.35/(0.0625*1.85)) = (5.6, about 3.03), and center y drops by 0.25*0.2 to
                    // 0.45.
                    this.ellipse[0] = 0.35F / (faceHalfWidth * faceHalfWidth);
                    this.ellipse[1] = 0.35F / (faceHalfHeight * faceHalfHeight * 1.85F);
                    this.center[1] -= halfFaceWidth * 0.2F;
            }

            this.innerRadius = 0.45F;
            // The outer radius follows the larger ellipse factor; in the example it is
            // 0.15*sqrt(5.6), about 0.355.
            this.outerRadius = (float)(0.15D * Math.sqrt((double)Math.max(this.ellipse[0], this.ellipse[1])));
        } else {
            this.faceCount = 0.0F;
            this.center[0] = this.center[1] = 0.5F;
            this.ellipse[0] = 1.0F;
            this.ellipse[1] = 0.6944444F;
            this.innerRadius = 0.3F;
            this.outerRadius = 0.35F;
        }

    }

    private void uploadUniforms() {
        GLES20.glUniform1f(this.widthLoc, (float)this.width);
        GLES20.glUniform1f(this.heightLoc, (float)this.height);
        GLES20.glUniform1f(this.faceCountLoc, this.faceCount);
        GLES20.glUniform1f(this.alphaLoc, this.alpha);
        // number receives the parity of getRotation(), as a float.
        GLES20.glUniform1f(this.numberLoc, (float)(this.getRotation() % 2));

        // Each mask is bound on TEXTURE_UNIT_IDS[i] and its sampler is set to i+1, which is the
        // same unit according to the table's listing.
        for(int i = 0; i < this.maskCount; ++i) {
            GLES20.glActiveTexture(TEXTURE_UNIT_IDS[i]);
            GLES20.glBindTexture(3553, this.maskTextures[i]);
            GLES20.glUniform1i(this.maskLocs[i], i + 1);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ids are reset to -1 after deletion so a later loadMaskTextures reloads every mask.
        GLES20.glDeleteTextures(this.maskCount, this.maskTextures, 0);

        for(int i = 0; i < this.maskCount; ++i) {
            this.maskTextures[i] = -1;
        }

    }

    @Override
    protected void applyFrame(FilterParams faceparam) {
        // Face values are recomputed only when params are given and the effect's filterType
        // exceeds 10; otherwise the values from onInit or the last update stay.
        if(faceparam != null) {
            if(this.materialPack.getEffects().get(this.index).getFilterType() > 10) {
                this.updateFaceParams(faceparam);
            }
        }

        this.uploadUniforms();
        // With null params the center, ellipse and radius uniforms are not sent, so the program
        // keeps whatever was last uploaded.
        if(faceparam != null) {
            GLES20.glUniform2f(this.centerLoc, this.center[0], this.center[1]);
            GLES20.glUniform2f(this.ellipseLoc, this.ellipse[0], this.ellipse[1]);
            GLES20.glUniform1f(this.innerLoc, this.innerRadius);
            GLES20.glUniform1f(this.outerLoc, this.outerRadius);
        }

    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
}
