/*
 * Draws the input through a fragment shader that also samples three extra textures on units 1 to
 * 3, weighted by an alpha uniform. onInit queues a DarkCornerPrepareTask, so the textures load on
 * the GL thread during the first drawToScreen, after glUseProgram and before applyFrame binds
 * them. Each slot holds -1 until loaded, and onDestroy resets the slots so a later init reloads
 * them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class DarkCornerFilter extends AssetShaderFilter
{
  private int textureCoordLocation;
  private int alphaLocation;
  private String maskPath = null;
  private int[] maskLocations = new int[3];
  /**
   * loadMaskTextures fills only slots still at -1, so repeated prepare calls reload nothing.
   */
  private int[] maskTextures = { -1, -1, -1 };
  private float alphaValue;
  /**
   * Eight floats, two per vertex for the four vertices of the triangle strip drawn by
   * GlImageFilter.drawToScreen.
   */
  private ByteBuffer textureCoordBuffer;
  private Context context;

  public DarkCornerFilter(Context context, String path)
  {
    super("assets/real_filter/shader/Shader_DackcornerMapy.mtsl2");
    this.context = context;
    this.maskPath = path;
    // Gives the buffer a value before the first draw, since applyFrame reads it unconditionally.
    updateTextureCoords(Rotation.NORMAL, false, false);
  }

  @Override
  public synchronized void updateFrame(FilterParams filterParams)
  {
    // Negative values are ignored, so -1 keeps the previous alpha while 0.5 replaces it.
    if ((filterParams != null) && (filterParams.param.value >= 0.0F))
      this.alphaValue = filterParams.param.value;
  }

  @Override
  public void onInit(int textureTarget)
  {
    super.onInit(textureTarget);
    this.textureCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");

    this.maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData1");
    this.maskLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData2");
    this.maskLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData3");
    this.alphaLocation = GLES20.glGetUniformLocation(getProgram(), "alpha");
    GLES20.glEnableVertexAttribArray(this.textureCoordLocation);
    // Deferred so the upload runs on the draw thread with this program in use.
    runOnDraw(new DarkCornerPrepareTask(this));
  }

  @Override
  public synchronized void prepareTextures()
  {
    loadMaskTextures();
  }

  private void loadMaskTextures() {
    if (this.maskTextures[0] == -1) {
      Bitmap bitmap = NativeLibrary.loadCryptImage(this.maskPath);
      // Unit 1 matches where bindMaskTextures later binds this texture; the bitmap is recycled as
      // soon as TextureUtils.loadTexture returns.
      GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
      this.maskTextures[0] = TextureUtils.loadTexture(bitmap, -1, false);
      bitmap.recycle();
    }
    if (this.maskTextures[1] == -1) {
      Bitmap bitmap = AssetBitmapLoader.loadAssetBitmap(this.context, "style/PSMultiple.png");
      GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
      this.maskTextures[1] = TextureUtils.loadTexture(bitmap, -1, false);
      bitmap.recycle();
    }
    if (this.maskTextures[2] == -1) {
      Bitmap bitmap = AssetBitmapLoader.loadAssetBitmap(this.context, "style/BeautyDarkCorner.png");
      GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
      this.maskTextures[2] = TextureUtils.loadTexture(bitmap, -1, false);
      bitmap.recycle();
    }
  }

  private void bindMaskTextures() {
    GLES20.glUniform1f(this.alphaLocation, this.alphaValue);
    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.maskTextures[0]);
    GLES20.glUniform1i(this.maskLocations[0], 1);

    GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.maskTextures[1]);
    GLES20.glUniform1i(this.maskLocations[1], 2);

    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.maskTextures[2]);
    GLES20.glUniform1i(this.maskLocations[2], 3);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Back to -1 so the next prepareTextures after a new init uploads fresh textures.
    GLES20.glDeleteTextures(3, this.maskTextures, 0);
    this.maskTextures[0] = -1;
    this.maskTextures[1] = -1;
    this.maskTextures[2] = -1;
  }

  @Override
  protected void applyFrame(FilterParams filterParams)
  {
    // Same rule as updateFrame, applied on each draw to the frame set through setFrame.
    if ((filterParams != null) && (filterParams.param.value >= 0.0F)) {
      this.alphaValue = filterParams.param.value;
    }
    GLES20.glEnableVertexAttribArray(this.textureCoordLocation);
    bindMaskTextures();
    ((Buffer) this.textureCoordBuffer).position(0);
    // Position is reset first because GL reads from the buffer's current position; this buffer
    // feeds aTextCoord.
    GLES20.glVertexAttribPointer(this.textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.textureCoordBuffer);
  }

  @Override
  public boolean isInitialized()
  {
    return super.isInitialized();
  }

  public void updateTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical)
  {
    float[] coords = TextureCoordinates.getRotatedTexture(rotation, flipHorizontal, flipVertical);
    // 32 bytes hold the 8 floats; native byte order because GL reads the bytes directly.
    ByteBuffer buffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
    FloatBuffer floatBuffer = buffer.asFloatBuffer();
    floatBuffer.put(coords);
    ((Buffer) floatBuffer).flip();
    this.textureCoordBuffer = buffer;
  }
}
