/*
 * Deferred glUniform1i call queued by GlImageFilter.setIntegerUniform; it runs in drawToScreen
 * after glUseProgram, so it sets that filter's program.
 */
package unnamed;

import android.opengl.GLES20;

class UniformIntTask
  implements Runnable
{
  final GlImageFilter filter;
  final int location;
  final int value;

  UniformIntTask(GlImageFilter filter, int location, int value)
  {
    this.filter = filter;
    this.location = location;
    this.value = value;
  }

  @Override
  public void run()
  {
    GLES20.glUniform1i(this.location, this.value);
  }
}
