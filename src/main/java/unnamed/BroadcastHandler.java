/*
 * Handler bound to the looper it is given. On message code 1 it asks LibraryInternals to call the
 * local broadcast manager's executePendingBroadcasts by name. Every other code goes to the default
 * Handler handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastHandler extends Handler
{
	public BroadcastHandler(LocalBroadcastManager localbroadcastmanager, Looper looper)
	{
		super(looper);
		broadcastManager = localbroadcastmanager;
	}
	
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		default:
			super.handleMessage(msg);
			break;
			
		case 1:
			LibraryInternals.call(broadcastManager, "executePendingBroadcasts");
			break;
		}
	}
	
	final LocalBroadcastManager broadcastManager;
}
