/*
 * Sets up a shader pass, loaded from an asset, whose blur size is picked per frame from a
 * level-and-region table. The constructor fills the texture-coordinate buffer. onInit looks up the
 * aTextCoord attribute and the fsize uniform, then hands prepareTextures to runOnDraw. On every
 * frame, applyFrame chooses a size from the frame's params, uploads it scaled, and points
 * aTextCoord at the rewound coordinate buffer.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 水平方向九点高斯模糊滤镜，这个类负责shader
 */
@TargetApi(11)
public class ContextFilterA extends AssetShaderFilter {
	private int textCoordLocation;// aTextCoord
	private int textureHandles[] = new int[]{-1};
	private int[] textureIds = null;
	/**大小值*/
	private int fsizeLocation;
	private float fsizeValue ;

    /**贴图坐标*/
	private ByteBuffer coordBuffer;
	private Context context;



    /**
     * Rotation is set in the constructor so coordBuffer is filled before applyFrame first rewinds
     * and reads it.
     */
    public ContextFilterA(Context context){
        super("assets/real_filter/shader/Shader_gauss9HValue.mtsl2");
        this.filterTable = GlImageFilter.FilterTableType.GAUSSIAN_FILTER_TABLE;
        this.context=context;
        setTextureRotation(Rotation.ROTATION_270, false,false);
    }

    @Override
    public void onInit(int program) {
        super.onInit(program);
        textCoordLocation = GLES20.glGetAttribLocation(getProgram(),"aTextCoord");
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        // This default is never uploaded as is, because every path through applyFrame overwrites
        // fsizeValue before calling glUniform1f.
        fsizeValue=3;
        fsizeLocation = GLES20.glGetUniformLocation(getProgram(),
				"fsize");
        runOnDraw(new ContextFilterARunnable(this));
    }

    @Override
    public synchronized void prepareTextures() {
        prepareParams();
    }

    private void prepareParams() {
    }

    private void resetParams(){
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void applyFrame(FilterParams params) {
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        resetParams();
        // Rewinding is needed because glVertexAttribPointer reads from the buffer's current
        // position.
        coordBuffer.position(0);


        // 级别最大为6，再按地区选取模糊半径
        int level=params==null?3: params.level;
        if (level>6){
            level=6;
        }
        // Only USEuro uses the finer table; any other region, a null region or null params fall
        // back to the Asia table. For example, level 4 gives 2.5 for USEuro and 3 otherwise.
        if (params != null) {
            if (params.region != null) {
                if (params.region== FilterParams.Region.USEuro){
                    float  [] level_Euro={1,2,2,2.3f,2.5f,2.8f,3};
                    fsizeValue = level_Euro[level];
                }else {
                    float  [] level_Asia={1,2,2,3,3,3,3};
                    fsizeValue = level_Asia[level];
                }
            }else {
                float  [] level_Asia={1,2,2,3,3,3,3};
                fsizeValue = level_Asia[level];
            }
        }else {
            float  [] level_Asia={1,2,2,3,3,3,3};
            fsizeValue = level_Asia[level];
        }


        // The uniform is the table value divided by 480: 3 becomes 0.00625 and 2.5 about 0.0052.
        GLES20.glUniform1f(fsizeLocation, fsizeValue/480);



		GLES20.glVertexAttribPointer(textCoordLocation, 2, GLES20.GL_FLOAT, false,
                0, coordBuffer);
    }
    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
    

    /**
     * The 32-byte direct native-order buffer holds eight floats, four coordinate pairs, so a
     * longer array from getRotatedTexture would overflow it. Calling this again replaces
     * coordBuffer for the next applyFrame.
     */
    public void setTextureRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coord = TextureCoordinates.getRotatedTexture(rotation,flipHorizontal,flipVertical);
        ByteBuffer buffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = buffer.asFloatBuffer();
        floatBuffer.put(coord);
        floatBuffer.flip();
        coordBuffer = buffer;
    }
}
