package unnamed;

import android.opengl.GLES20;

class UniformIntTask
  implements Runnable
{
  final GlImageFilter filter;
  final int location;
  final int value;

  UniformIntTask(GlImageFilter paramGlImageFilter, int paramInt1, int paramInt2)
  {
    this.filter = paramGlImageFilter;
    this.location = paramInt1;
    this.value = paramInt2;
  }

  @Override
  public void run()
  {
    // Runs on the GL thread with the filter's program current, writing to that program.
    GLES20.glUniform1i(this.location, this.value);
  }
}
