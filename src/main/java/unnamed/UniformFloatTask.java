/*
 * Deferred glUniform1f call queued by GlImageFilter.setFloatUniform; it runs in drawToScreen after
 * glUseProgram, so it sets that filter's program.
 */
package unnamed;

import android.opengl.GLES20;

class UniformFloatTask
  implements Runnable
{
  final GlImageFilter filter;
  final int location;
  final float value;

  UniformFloatTask(GlImageFilter filter, int location, float value)
  {
    this.filter = filter;
    this.location = location;
    this.value = value;
  }

  @Override
  public void run()
  {
    GLES20.glUniform1f(this.location, this.value);
  }
}
