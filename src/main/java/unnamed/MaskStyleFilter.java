/*
 * Draws the input through a fixed fragment shader that also samples three textures on units 1 to 3
 * and an alpha uniform. onInit queues a MaskStylePrepareTask, so loading happens on the GL thread
 * in the first drawToScreen, before applyFrame binds the textures. The second texture is loaded at
 * the filter's current size, and its decoded size, together with the view size from onSizeChanged,
 * drives the texture coordinates that onLayoutChanged rebuilds.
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

public class MaskStyleFilter extends AssetShaderFilter
{
  private int textureCoordLocation;
  private int[] maskLocations = new int[3];
  /**
   * -1 marks an unloaded slot; onDestroy resets all three so a new init reloads them.
   */
  private int[] maskTextures = { -1, -1, -1 };
  private int alphaLocation = 0;
  private float alphaValue;
  private Context context;
  private int maskWidth;
  private int maskHeight;
  /**
   * Null until onLayoutChanged first runs, which onSizeChanged or a successful material load
   * triggers; applyFrame dereferences it on every draw.
   */
  private ByteBuffer textureCoordBuffer;

  public MaskStyleFilter(Context context) {
    super("assets/real_filter/shader/Shader_501.mtsl2");
    this.context = context;
  }

  @Override
  public synchronized void updateFrame(FilterParams filterParams) {
    // Negative values are ignored, so -1 keeps the previous alpha.
    if ((filterParams != null) && (filterParams.param.value >= 0.0F))
      this.alphaValue = filterParams.param.value;
  }

  @Override
  public void onInit(int textureTarget)
  {
    super.onInit(textureTarget);
    this.textureCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");

    this.maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
    this.maskLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_1");
    this.maskLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_2");
    this.alphaLocation = GLES20.glGetUniformLocation(getProgram(), "alpha");
    GLES20.glEnableVertexAttribArray(this.textureCoordLocation);
    runOnDraw(new MaskStylePrepareTask(this));
  }

  @Override
  public synchronized void prepareTextures()
  {
    loadMaskTextures();
  }

  private void loadMaskTextures() {
    if (this.maskTextures[0] == -1) {
      Bitmap maskBitmap = NativeLibrary.loadCryptImage("assets/style/filter/501.png");
      GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
      this.maskTextures[0] = TextureUtils.loadTexture(maskBitmap, -1, false);
      maskBitmap.recycle();
    }
    if (this.maskTextures[1] == -1) {
      // Sized from getWidth and getHeight, so a load before onSizeChanged passes 0 by 0.
      Bitmap materialBitmap = NativeLibrary.loadMaterial("assets/style/filter/501sc.jpg", getWidth(), getHeight(), 0);
      if (materialBitmap != null) {
        this.maskWidth = materialBitmap.getWidth();
        this.maskHeight = materialBitmap.getHeight();
        // Records the decoded size and rebuilds coordinates at once, since onLayoutChanged uses
        // maskWidth and maskHeight.
        onLayoutChanged();
      }
      GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
      this.maskTextures[1] = TextureUtils.loadTexture(materialBitmap, -1, false);
      // A null material is still handed to loadTexture; only the recycle is skipped.
      if (materialBitmap != null) {
        materialBitmap.recycle();
      }
    }
    if (this.maskTextures[2] == -1) {
      Bitmap screenBitmap = NativeLibrary.loadCryptImage("assets/style/PSScreen100.png");
      GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
      this.maskTextures[2] = TextureUtils.loadTexture(screenBitmap, -1, false);
      screenBitmap.recycle();
    }
  }

  private void bindMaskTextures() {
    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.maskTextures[0]);
    GLES20.glUniform1i(this.maskLocations[0], 1);

    GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.maskTextures[1]);
    GLES20.glUniform1i(this.maskLocations[1], 2);

    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.maskTextures[2]);
    GLES20.glUniform1i(this.maskLocations[2], 3);

    // Alpha comes from updateFrame or from the per-draw frame in applyFrame, whichever ran last.
    GLES20.glUniform1f(this.alphaLocation, this.alphaValue);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    GLES20.glDeleteTextures(3, this.maskTextures, 0);
    this.maskTextures[0] = -1;
    this.maskTextures[1] = -1;
    this.maskTextures[2] = -1;
  }

  @Override
  protected void applyFrame(FilterParams filterParams)
  {
    if ((filterParams != null) && (filterParams.param.value >= 0.0F)) {
      this.alphaValue = filterParams.param.value;
    }
    GLES20.glEnableVertexAttribArray(this.textureCoordLocation);
    bindMaskTextures();
    ((Buffer) this.textureCoordBuffer).position(0);
    // Position reset because GL reads from the buffer's current position.
    GLES20.glVertexAttribPointer(this.textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.textureCoordBuffer);
  }

  @Override
  public boolean isInitialized()
  {
    return super.isInitialized();
  }

  @Override
  protected void onLayoutChanged()
  {
    super.onLayoutChanged();
    // Before the material loads, maskWidth and maskHeight are still 0; the 8 resulting floats, two
    // per vertex, fill a 32-byte native-order buffer.
    float[] coords = TextureCoordinates.calculateTextureCoords(this.maskWidth, this.maskHeight, getWidth(), getHeight(), 2, this.textureRect);
    ByteBuffer buffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
    FloatBuffer floatBuffer = buffer.asFloatBuffer();
    floatBuffer.put(coords);
    ((Buffer) floatBuffer).flip();
    this.textureCoordBuffer = buffer;
  }
}
