/*
 * Queued by MaskStyleFilter.onInit to load its mask textures when pending draw tasks run.
 */
package unnamed;

class MaskStylePrepareTask
  implements Runnable
{
  final MaskStyleFilter filter;

  MaskStylePrepareTask(MaskStyleFilter filter)
  {
    this.filter = filter;
  }

  @Override
  public void run()
  {
    filter.prepareTextures();
  }
}
