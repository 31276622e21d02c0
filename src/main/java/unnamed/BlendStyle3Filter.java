/*
 * Runs a blend shader that mixes the input with three mask images under an alpha uniform. onInit
 * looks up the uniforms for mt_mask_0 to mt_mask_2 and queues LoadMasksTask, which uploads each
 * mask to texture units 1, 2 and 3. When mask 1 loads, its size is stored and onLayoutChanged
 * rebuilds texCoordBuffer through TextureCoordinates.calculateTextureCoords, using the orientation
 * taken from pos[0]. applyFrame depends on that order: it enables the texture coordinate
 * attribute, binds the three masks and points the attribute at texCoordBuffer.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

@TargetApi(11)
public class BlendStyle3Filter extends AssetShaderFilter {
	
	/**
	 * Filled by onLayoutChanged and read by applyFrame.
	 */
	private ByteBuffer texCoordBuffer;
	
	private int[] maskLocations = new int[4];
	private int alphaLocation;
	private int[] maskTextures = new int[]{-1, -1, -1, -1};
	/**
	 * Width and height of the mask 1 bitmap, which calculateTextureCoords uses to fit the masks to
	 * the output.
	 */
	private int maskWidth;
	private int maskHeight;
	private	float alpha;
	private Context context;
	private String mask0Path = null;
	private String mask1Path = null;
	private String mask2Path = null;
	/**
	 * Taken from the first element of pos, so the constructor needs a pos array with at least one
	 * entry.
	 */
	private int orientation = 0;
	
	
	public BlendStyle3Filter(Context context, String path1, String path2, String path3, int[] pos) {	
		super("assets/real_filter/shader/Shader_PSBlendStyle3.mtsl2");
		this.context = context;
		this.mask0Path = path1;
		this.mask1Path = path2;
		this.mask2Path = path3;
		orientation = pos[0];
	}
	@Override
	public synchronized void updateFrame(FilterParams params) {
		if (params != null) {
			if(params.param.value >=0){
				this.alpha = params.param.value;
			}
		}
	}
	
	@Override
	public void onInit(int program){
		super.onInit(program);
		maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
		maskLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_1");
		maskLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_2");
		alphaLocation = GLES20.glGetUniformLocation(getProgram(), "alpha");
		runOnDraw(new LoadMasksTask(this));
	}
	
	/**
	 * Each slot is filled only while it holds -1, so calling this again does not upload a mask a
	 * second time.
	 */
	final void loadMaskTextures(){
		//load mask texture 0
		if(maskTextures[0] == -1){
			Bitmap bitmap = NativeLibrary.loadMaterial(mask0Path, getWidth(), getHeight(), 0);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			maskTextures[0] = TextureUtils.loadTexture(bitmap, -1, false);
			bitmap.recycle();
		}
		
		//load mask texture 1
		if(maskTextures[1] == -1){
			Bitmap bitmap = NativeLibrary.loadMaterial(mask1Path, getWidth(), getHeight(), 0);
			// A null bitmap skips the size update, and maskWidth and maskHeight keep their earlier
			// values.
			if (bitmap != null) {
				maskWidth = bitmap.getWidth();
				maskHeight = bitmap.getHeight();
				// The texture coordinates depend on the mask size, so they are rebuilt as soon as
				// that size is known.
				onLayoutChanged();
			}
			// Mask 1 is uploaded with unit 2 active and mask 2 with unit 3, matching the units
			// bindMaskTextures uses.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
			maskTextures[1] = TextureUtils.loadTexture(bitmap, -1, false);
			// The bitmap is recycled only when it loaded, like the size read above.
			if (bitmap != null) {
				bitmap.recycle();
			}
			
		}
		
		//load mask texture 2
		if(maskTextures[2] == -1){
			Bitmap bitmap = NativeLibrary.loadMaterial(mask2Path, getWidth(), getHeight(), 0);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
			maskTextures[2] = TextureUtils.loadTexture(bitmap, -1, false);
			bitmap.recycle();
		}
	}
	
	private void bindMaskTextures(){
		GLES20.glUniform1f(alphaLocation, this.alpha);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);
		// Sampler i is pointed at unit i + 1; for example, mt_mask_2 reads unit 3.
		GLES20.glUniform1i(maskLocations[0], 1);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[1]);
		GLES20.glUniform1i(maskLocations[1], 2);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[2]);
		GLES20.glUniform1i(maskLocations[2], 3);
	}
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(4, maskTextures, 0);
        // Resetting the slots to -1 lets loadMaskTextures upload all three masks again after the
        // filter is set up once more.
        maskTextures[0] = -1;
        maskTextures[1] = -1;
        maskTextures[2] = -1;
	}
	
	@Override
	protected void applyFrame(FilterParams params){
		if (params != null) {
			if (params.param.value >= 0) {
				this.alpha = params.param.value;
			}
		}
		
		// texCoordLocation comes from the base class.
		GLES20.glEnableVertexAttribArray(texCoordLocation);
		bindMaskTextures();
		// glVertexAttribPointer reads a Buffer from its current position, so the buffer is rewound
		// to 0 first.
		texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
	}
	
	@Override
	public boolean isInitialized() {
        return super.isInitialized();
    }
	
	@Override
	protected void onLayoutChanged() {
        super.onLayoutChanged();
        float[] texCoord = TextureCoordinates.calculateTextureCoords(maskWidth, maskHeight, getWidth(), getHeight(), orientation, textureRect);
        // Makes room for eight floats of four bytes each, in the native byte order that GL buffer
        // calls need.
        ByteBuffer bb = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(texCoord);
        // flip sets the limit to the floats just written and moves the position back to 0.
        fb.flip();
        // The ByteBuffer is kept rather than the FloatBuffer view; both share the same contents.
        texCoordBuffer = bb;
	}
}
