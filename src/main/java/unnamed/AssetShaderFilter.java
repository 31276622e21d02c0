/*
 * Loads its GL program from two shader files through GlContextTracker.loadProgram instead of
 * source strings, then fetches the attribute and uniform locations the base draw path uses.
 */
package unnamed;

import android.annotation.TargetApi;
import android.opengl.GLES20;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class AssetShaderFilter extends GlImageFilter
{
  private String vertexShaderPath;
  private String fragmentShaderPath;
  protected int textureUnit;

  public AssetShaderFilter(String fragmentPath)
  {
    // Pairs the given fragment shader with a fixed default vertex shader path.
    this("assets/real_filter/shader/Shader_Vertex.mtsl2", fragmentPath);
  }

  public AssetShaderFilter(String vertexPath, String fragmentPath) {
    super(null, null);
    this.vertexShaderPath = vertexPath;
    this.fragmentShaderPath = fragmentPath;
  }

  @Override
  public void onInit(int textureTarget)
  {
    // Does not set initialized; GlImageFilter.init does that after this returns.
    this.program = GlContextTracker.loadProgram(vertexShaderPath, fragmentShaderPath, textureTarget, true);
    this.positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
    this.inputTextureLocation = GLES20.glGetUniformLocation(program, "inputTexture");
    this.cameraCoordLocation = GLES20.glGetAttribLocation(program, "aCameraVetexCoord");
    this.texCoordLocation = GLES20.glGetAttribLocation(program, "aTextCoord");
  }
}
