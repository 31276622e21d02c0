package unnamed;

import android.annotation.TargetApi;
import android.opengl.GLES20;
import android.os.Build;

/**
 * Filter whose shaders are loaded by asset path and built for the given texture target.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class AssetShaderFilter extends GlImageFilter
{
  private String vertexShaderPath;
  private String fragmentShaderPath;
  protected int textureUnit;

  public AssetShaderFilter(String paramString)
  {
    // Pairs the given fragment shader with the shared default vertex shader.
    this("assets/real_filter/shader/Shader_Vertex.mtsl2", paramString);
  }

  public AssetShaderFilter(String paramString1, String paramString2) {
    // Null shader sources are never used because onInit is overridden to load from asset paths.
    super(null, null);
    this.vertexShaderPath = paramString1;
    this.fragmentShaderPath = paramString2;
  }

  @Override
  public void onInit(int paramInt)
  {
    // Does not set initialized itself; init sets it after this returns.
    this.program = GlContextTracker.loadProgram(vertexShaderPath, fragmentShaderPath, paramInt, true);
    this.positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
    this.inputTextureLocation = GLES20.glGetUniformLocation(program, "inputTexture");
    this.cameraCoordLocation = GLES20.glGetAttribLocation(program, "aCameraVetexCoord");
    this.texCoordLocation = GLES20.glGetAttribLocation(program, "aTextCoord");
  }
}
