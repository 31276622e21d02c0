/*
 * Holds a path and passes it to FileUtils2.scanFile when run; refreshMediaPath queues it through
 * ThreadHelper.execute.
 */
package unnamed;

final class DeferredFileTask implements Runnable {
	     final String path;
		
	    DeferredFileTask(String path) {
	        this.path = path;
			
	    }

	    @Override
	    public void run() {
	        FileUtils2.scanFile(this.path);
	    }
	}
