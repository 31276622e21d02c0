/*
 * Runs a blend shader that mixes the input with one mask image, weighted by an alpha uniform.
 * onInit looks up the shader's uniforms and queues LoadMaskTask, so the mask is decoded and
 * uploaded later rather than during init. Each applyFrame takes alpha from the params, ignoring
 * negative values, then binds the mask to texture unit 1. onDestroy deletes the mask textures and
 * marks slot 0 as unloaded, so a later init loads it again.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;

@TargetApi(11)
public class BlendStyle1Filter extends AssetShaderFilter {
	
	/**
	 * Only index 0 is looked up and used here.
	 */
	private int[] maskLocations = new int[4];
	private int alphaLocation;
	/**
	 * A value of -1 marks a slot whose mask has not been uploaded; loadMaskTexture only loads
	 * while slot 0 holds -1.
	 */
	private int[] maskTextures = new int[]{-1, -1, -1, -1};
	private	float alpha;
	private Context context;
	private String maskPath = null;
	private int blendMode = 0;
	
	
	public BlendStyle1Filter(Context context, String path) {	
		super("assets/real_filter/shader/Shader_PSBlendStyle1.mtsl2");
		this.context = context;
		this.maskPath = path;
	}
	@Override
	public synchronized void updateFrame(FilterParams params) {
		if (params != null) {
			// A negative value leaves the previous alpha in place; for example -1 keeps whatever
			// alpha was last set.
			if(params.param.value >=0){
				this.alpha = params.param.value;
			}
		}
	}
	
	@Override
	public void onInit(int program){
		super.onInit(program);
		maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
		alphaLocation = GLES20.glGetUniformLocation(getProgram(), "alpha");
		runOnDraw(new LoadMaskTask(this));
	}
	
	final void loadMaskTexture(){
		//load mask texture 0
		if(maskTextures[0] == -1){
			// The material is requested at the filter's current width and height.
			Bitmap bitmap = NativeLibrary.loadMaterial(maskPath, getWidth(), getHeight(), 0);
			// Unit 1 is made active for the upload, the same unit bindMaskTexture binds the mask
			// to.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			maskTextures[0] = TextureUtils.loadTexture(bitmap, -1, false);
			bitmap.recycle();
		}
	}
	
	private void bindMaskTexture(){
		GLES20.glUniform1f(alphaLocation, this.alpha);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);
		// Tells the mt_mask_0 sampler to read texture unit 1.
		GLES20.glUniform1i(maskLocations[0], 1);
	}
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(4, maskTextures, 0);
        // Resetting to -1 lets loadMaskTexture upload the mask again after the filter is set up
        // once more.
        maskTextures[0] = -1;
	}
	
	@Override
	protected void applyFrame(FilterParams params){
		if (params != null) {
			if (params.param.value >= 0) {
				this.alpha = params.param.value;
			}
		}
		bindMaskTexture();
	}
	
	@Override
	public boolean isInitialized() {
        return super.isInitialized();
    }
}
