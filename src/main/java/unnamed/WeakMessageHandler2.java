/*
 * Handler that reaches its MessageCallback only through a WeakReference and forwards each message
 * to it. Once the callback has been collected or clearListener has run, messages are only logged
 * under the tag WT.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class WeakMessageHandler2 extends Handler {
	private WeakReference<MessageCallback> listenerRef;
	
	public WeakMessageHandler2(MessageCallback listener) {
		listenerRef = new WeakReference<MessageCallback>(listener);
	}
	
	@Override
	public void handleMessage(Message msg) {
		MessageCallback listenerImpl = listenerRef != null ? listenerRef.get() : null;
		
		if (listenerImpl != null) {
			listenerImpl.onMessage(msg);
		} else {
			Log.d("WT", "Handler is null!");
		}
	}
	
	/**
	 * 使用WeakReference来防止内存泄漏。
	 * 
	 */
	public void clearListener() {
		if (listenerRef != null) {
			listenerRef.clear();
		}
		
		// With the field set to null, handleMessage takes its logging branch from then on, and
		// calling clearListener again does nothing.
		listenerRef = null;
	}
}
