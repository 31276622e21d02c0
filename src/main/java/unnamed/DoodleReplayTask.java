/*
 * Posted by onPlayFinished: if the presenter still reports playing, it is stopped through
 * DoodlePlayer.
 */
package unnamed;

class DoodleReplayTask implements Runnable
{
    final DoodleMessageHolder holder;

    DoodleReplayTask(DoodleMessageHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void run()
    {
        if (holder.presenter.isPlaying())
        {
            DoodlePlayer.getInstance().stop(holder.presenter);
        }
    }
}
