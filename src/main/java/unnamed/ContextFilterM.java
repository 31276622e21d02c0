/*
 * Loads five images from the app's assets as textures and binds them to units 1 through 5, each
 * feeding one of the shader samplers mt_tempData1 to mt_tempData5, alongside the texture
 * coordinates. onInit looks up the locations and hands prepareTextures to runOnDraw.
 * prepareTextures loads any slot still holding -1, onApplyFrame binds all five every frame, and
 * onDestroy deletes them and restores -1 everywhere.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 多纹理风格滤镜，这个类负责shader和载入素材
 */
public class ContextFilterM extends AssetShaderFilter {
	private int textCoordLocation;
	private int[] tempDataLocations = new int[5];
	/**
	 * Slot i pairs with tempDataLocations[i] and texture unit i + 1; -1 marks a slot not yet
	 * loaded.
	 */
	private int[] textureIds = new int[]{-1, -1, -1, -1, -1};
	private ByteBuffer textureBuffer;
	private Context context;
	
    public ContextFilterM(Context context) {
        super("assets/real_filter/shader/Shader_HuiYi.mtsl2");
        this.context=context;
        setTextureRotation(Rotation.NORMAL, false,false);
    }
	
	@Override
	public void onInit(int program) {
		super.onInit(program);
        textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");  
        	  
        tempDataLocations[0] =  GLES20.glGetUniformLocation(getProgram(), "mt_tempData1");  
        tempDataLocations[1] =  GLES20.glGetUniformLocation(getProgram(), "mt_tempData2");  
        tempDataLocations[2] =  GLES20.glGetUniformLocation(getProgram(), "mt_tempData3");  
        tempDataLocations[3] =  GLES20.glGetUniformLocation(getProgram(), "mt_tempData4");  
        tempDataLocations[4] =  GLES20.glGetUniformLocation(getProgram(), "mt_tempData5");  
		  
		GLES20.glEnableVertexAttribArray(textCoordLocation);
		runOnDraw(new ContextFilterMRunnable(this));
	}
	
	@Override
	public synchronized void prepareTextures() {  
		loadTextures();  
    }
	
	private void loadTextures() {
		// Each slot is checked on its own, so a later call loads only the slots still at -1.
		if(textureIds[0] == -1){
			Bitmap bitmap = AssetBitmapLoader.loadAssetBitmap(context, "style/huiyi1.jpg");
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			// The bitmap is recycled right after upload, so it is not usable once loadTexture
			// returns.
			textureIds[0] = TextureUtils.loadTexture(bitmap, -1, false);
			bitmap.recycle();
		}
		
		if(textureIds[1] == -1){
			Bitmap bitmap = AssetBitmapLoader.loadAssetBitmap(context, "style/huiyi2.png");
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
			textureIds[1] = TextureUtils.loadTexture(bitmap, -1, false);
			bitmap.recycle();
		}
		
		if(textureIds[2] == -1){
			Bitmap bitmap = AssetBitmapLoader.loadAssetBitmap(context, "style/huiyi3.png");
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
			textureIds[2] = TextureUtils.loadTexture(bitmap, -1, false);
			bitmap.recycle();
		}
		
		if(textureIds[3] == -1){
			Bitmap bitmap = AssetBitmapLoader.loadAssetBitmap(context, "style/VignetteMap.png");
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
			textureIds[3] = TextureUtils.loadTexture(bitmap, -1, false);
			bitmap.recycle();
		}
		
		if(textureIds[4] == -1){
			Bitmap bitmap = AssetBitmapLoader.loadAssetBitmap(context, "style/huiyi4.png");
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
			textureIds[4] = TextureUtils.loadTexture(bitmap, -1, false);
			bitmap.recycle();
		}
	}
	
	private void bindTextures() {
		// Each unit number is both activated and written to its sampler uniform, and the two must
		// match; for example, unit 3 and value 3 go to mt_tempData3.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
		GLES20.glUniform1i(tempDataLocations[0], 1);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);
		GLES20.glUniform1i(tempDataLocations[1], 2);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[2]);
		GLES20.glUniform1i(tempDataLocations[2], 3);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[3]);
		GLES20.glUniform1i(tempDataLocations[3], 4);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[4]);
		GLES20.glUniform1i(tempDataLocations[4], 5);
	}
	
	@Override  
    public void onDestroy() {  
        super.onDestroy();  
        // Deletes all five names in one call, then resets every slot so prepareTextures reloads
        // the images.
        GLES20.glDeleteTextures(5, textureIds, 0); 
        textureIds[0] = -1;
        textureIds[1] = -1;
        textureIds[2] = -1;
        textureIds[3] = -1;
        textureIds[4] = -1;
    }  
	
	@Override  
    protected void onApplyFrame() { 
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        bindTextures();
        textureBuffer.position(0);
		GLES20.glVertexAttribPointer(textCoordLocation, 2, GLES20.GL_FLOAT, false,
                0, textureBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
    
    /**
     * The 32-byte buffer holds eight floats, four coordinate pairs; a longer array from
     * getRotatedTexture would overflow it.
     */
    public void setTextureRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coord = TextureCoordinates.getRotatedTexture(rotation,flipHorizontal,flipVertical);
        ByteBuffer buffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = buffer.asFloatBuffer();
        floatBuffer.put(coord);
        floatBuffer.flip();
        textureBuffer = buffer;
    }
}
