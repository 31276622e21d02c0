/*
 * Worker-thread task that marks the dispatch worker busy, then drains and dispatches every packet
 * the core service has queued.
 */
package unnamed;

class DispatchRunnable implements Runnable
{
    final SocketManager socketManager;

    DispatchRunnable(SocketManager socketManager)
    {
        this.socketManager = socketManager;
    }

    @Override
    public void run()
    {
        socketManager.worker.setIdle(false);

        socketManager.dispatchPackages();
    }
}
