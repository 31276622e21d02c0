/*
 * Thread that calls CoreServiceLauncher.launch off the caller's thread; MainProfile starts it
 * during startup.
 */
package unnamed;

import android.content.Context;

class PreloadThread extends Thread {
	final MainProfile profile;
	final Context context;
	PreloadThread(MainProfile profile, Context context) {
		this.profile = profile;
		this.context = context;
	}

	@Override
	public void run() {
		CoreServiceLauncher.launch(context);
	}
}
