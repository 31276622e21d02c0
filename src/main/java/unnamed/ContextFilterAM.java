/*
 * Builds a 256×1 RGBA lookup texture from three per-channel integer tables and feeds it, along
 * with texture coordinates, to a shader loaded from an asset. The constructor fills textureBuffer.
 * onInit looks up aTextCoord and the mt_mask_0 sampler and hands prepareTextures to runOnDraw.
 * prepareTextures uploads the table once, and onApplyFrame binds it to texture unit 1 on every
 * frame. textureIds[0] holds -1 while no texture exists, and onDestroy deletes the texture and
 * restores -1 so a later prepareTextures builds it again.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 颜色映射滤镜，这个类负责shader和生成映射表纹理
 */
public class ContextFilterAM extends AssetShaderFilter {
	private int textCoordLocation;
	private int[] maskLocations = new int[1];
	/**
	 * -1 is the "not uploaded" sentinel; loadMaskTexture checks only this value, so anything else
	 * is treated as a live texture name.
	 */
	private int[] textureIds = new int[]{-1};
	private ByteBuffer textureBuffer;
	private Context context;
	
    public ContextFilterAM(Context context) {
        super("assets/real_filter/shader/Shader_GeTeFeng_Phone.mtsl2");
        this.context=context;
        setTextureRotation(Rotation.NORMAL, false,false);
    }
	
	@Override
	public void onInit(int program) {
		super.onInit(program);
        textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");  
        	  
        maskLocations[0] =  GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");  
		  
		GLES20.glEnableVertexAttribArray(textCoordLocation);
		runOnDraw(new ContextFilterAMRunnable(this));
	}
	
	@Override
	public synchronized void prepareTextures() {  
		loadMaskTexture();  
    } 
	
	private void loadMaskTexture() {
		// Uploads only while the sentinel is -1, so calls after the first do nothing until
		// onDestroy resets it.
		if(textureIds[0] == -1){
	        // Unit 1 is made active before the upload, the same unit bindMaskTexture binds and
	        // samples from.
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			// w*h is 256 texels, so the loop reads indexes 0 to 255 of each channel table. Each
			// table needs at least 256 entries or the loop throws ArrayIndexOutOfBoundsException,
			// and entries past index 255 are never read.
			int w = 256;
			int h = 1;

			// 256x1 的RGBA颜色映射表，按通道分别给出
			int rValues[] = new int[]
					{
							12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12,
							12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12,
							12, 14, 16, 20, 22, 25, 30, 32, 33, 36, 38, 38, 38, 44, 44, 49,
							50, 52, 52, 57, 57, 58, 61, 62, 65, 66, 66, 69, 72, 73, 74, 76,
							77, 83, 84, 84, 85, 87, 88, 90, 92, 94, 96, 97, 98, 99, 99, 100,
							102, 103, 104, 106, 108, 110, 112, 113, 114, 115, 118, 120, 120, 121, 123, 124,
							125, 125, 127, 129, 129, 129, 133, 134, 135, 135, 137, 138, 139, 142, 142, 142,
							143, 144, 145, 146, 147, 148, 150, 150, 151, 151, 153, 155, 155, 156, 157, 158,
							158, 159, 160, 160, 161, 161, 162, 162, 163, 165, 167, 168, 168, 169, 170, 170,
							170, 171, 172, 172, 173, 174, 174, 175, 175, 178, 178, 179, 179, 179, 180, 180,
							180, 182, 182, 182, 183, 184, 184, 184, 184, 185, 185, 187, 187, 188, 190, 190,
							190, 190, 191, 191, 192, 192, 193, 193, 193, 193, 195, 195, 196, 196, 197, 197,
							197, 197, 198, 198, 199, 199, 199, 200, 200, 200, 203, 203, 203, 203, 204, 205,
							205, 205, 205, 206, 206, 207, 207, 207, 207, 207, 207, 208, 208, 208, 210, 210,
							211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211,
							211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211
					};
			int gValues[] = new int[]
					{
							39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39,
							39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39,
							39, 39, 39, 39, 39, 39, 42, 45, 48, 50, 50, 53, 53, 53, 54, 58,
							59, 60, 62, 63, 64, 64, 68, 70, 71, 71, 71, 74, 74, 74, 78, 80,
							81, 84, 85, 85, 86, 88, 89, 90, 93, 95, 96, 97, 99, 100, 100, 102,
							103, 104, 107, 109, 110, 111, 112, 115, 116, 117, 120, 121, 122, 123, 124, 125,
							127, 132, 132, 133, 134, 136, 137, 138, 141, 145, 145, 145, 145, 148, 149, 151,
							151, 152, 154, 158, 158, 160, 161, 161, 163, 163, 167, 169, 169, 169, 169, 169,
							171, 171, 173, 174, 174, 176, 179, 181, 181, 181, 181, 183, 184, 185, 185, 186,
							188, 189, 189, 190, 191, 192, 192, 193, 194, 194, 195, 197, 197, 197, 197, 199,
							201, 202, 202, 202, 203, 203, 204, 204, 205, 206, 206, 206, 207, 207, 207, 208,
							208, 210, 211, 211, 211, 212, 212, 212, 214, 215, 215, 215, 215, 215, 215, 215,
							215, 218, 218, 218, 218, 218, 219, 220, 220, 220, 220, 221, 221, 221, 222, 222,
							222, 222, 223, 223, 223, 223, 224, 224, 224, 224, 226, 226, 227, 227, 227, 227,
							228, 228, 228, 228, 228, 228, 228, 229, 229, 229, 229, 231, 231, 231, 231, 231,
							231, 231, 231, 231, 231, 231, 231, 231, 231, 231, 231, 231, 231, 231, 231, 231
					};
			int bValues[] = new int[]
					{
							0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
							0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
							0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 3, 5, 5,
							6, 7, 9, 9, 10, 10, 12, 12, 13, 16, 16, 17,
							18, 20, 21, 22, 24, 25, 25, 25, 28, 29, 29, 31, 31, 33,
							34, 36, 36, 39, 41, 43, 43, 44, 46, 46, 47, 47, 51, 52,
							52, 54, 55, 57, 60, 60, 61, 64, 65, 68, 69, 70,
							71, 73, 75, 76, 76, 78, 79, 80, 83, 83, 84, 84,
							89, 90, 91, 91, 94, 95, 96, 97, 100, 101, 102, 103,
							104, 104, 107, 109, 110, 110, 112, 114, 115, 116, 117, 119, 119, 119,
							121, 126, 127, 127, 128, 130, 130, 131, 132, 134, 134, 134, 135, 137,
							137, 137, 140, 141, 142, 143, 145, 145, 145, 146, 146, 147, 148, 148,
							152, 154, 155, 155, 155, 155, 156, 157, 158, 159, 159, 160, 160, 160,
							163, 163, 163, 163, 167, 168, 168, 168, 169, 170, 170, 171, 173, 173,
							173, 173, 174, 175, 175, 177, 178, 178, 178, 180, 180, 180, 180, 180,
							182, 182, 183, 183, 183, 185, 185, 185, 185, 185, 185, 185, 185, 185,
							185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185,
							185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185
					};
			
			// Four bytes per texel in R, G, B, A order, so texel i starts at byte i*4.
			byte[] r_array = new byte[w*h*4];
	        for (int i = 0; i < w * h; i++) {
	        	// Alpha is set to 0xff for every texel, so the whole map is fully opaque.
	        	r_array[i*4 + 3] = (byte)0xff;
	        	// The (byte) cast keeps the low eight bits, so 211 is stored as Java byte -45 but
	        	// reaches GL as 211. Table values must stay within 0 to 255 to survive the cast.
	        	r_array[i*4 + 0] = (byte)rValues[i];
	        	r_array[i*4 + 1] = (byte)gValues[i];
	        	r_array[i*4 + 2] = (byte)bValues[i];
	        }

			// wrap leaves the position at 0, so the loader reads from the first texel.
			ByteBuffer buf =  ByteBuffer.wrap(r_array);
			textureIds[0] = TextureUtils.loadPixelTexture(buf, w, h, -1);
		}
	}
	
	/**
	 * The unit passed to glUniform1i must equal the active unit, 1; changing one without the other
	 * makes mt_mask_0 sample whatever is bound elsewhere.
	 */
	private void bindMaskTexture() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
		GLES20.glUniform1i(maskLocations[0], 1);
	}
	
	@Override  
    public void onDestroy() {  
        super.onDestroy();  
        // Resetting the sentinel after deleting the one texture makes the next prepareTextures
        // call upload the table again.
        GLES20.glDeleteTextures(1, textureIds, 0);
        textureIds[0] = -1;
    }  
	
	/**
	 * Runs per frame: it binds the lookup texture, rewinds textureBuffer because
	 * glVertexAttribPointer reads from the current position, and points aTextCoord at it.
	 */
	@Override  
    protected void onApplyFrame() { 
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        bindMaskTexture();
        textureBuffer.position(0);
		GLES20.glVertexAttribPointer(textCoordLocation, 2, GLES20.GL_FLOAT, false,
                0, textureBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
    
    /**
     * Eight floats, four coordinate pairs, fill the 32-byte direct native-order buffer, so a
     * longer array from getRotatedTexture would overflow it.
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
