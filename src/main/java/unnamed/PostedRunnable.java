package unnamed;

/**
 * Runs on the shared context when it is usable, otherwise hands the work to the view's GL thread.
 */
class PostedRunnable implements Runnable
{

	final GLThread10 thread;
	final Runnable runnable;
	
	PostedRunnable(GLThread10 thread,Runnable runnable)
	{
		this.thread = thread;
		this.runnable = runnable;
	}

	@Override
	public void run() 
	{
		if( thread.currentOk )
		{
			runnable.run();
		}
		else
		{
			thread.view.queueEvent(runnable);
		}
	}
}
