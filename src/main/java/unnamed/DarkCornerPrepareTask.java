/*
 * Queued by DarkCornerFilter.onInit; loads its mask textures when pending draw tasks run.
 */
package unnamed;

class DarkCornerPrepareTask
  implements Runnable
{
  final DarkCornerFilter filter;

  DarkCornerPrepareTask(DarkCornerFilter paramDarkCornerFilter)
  {
    this.filter = paramDarkCornerFilter;
  }

  @Override
  public void run()
  {
    filter.prepareTextures();
  }
}
