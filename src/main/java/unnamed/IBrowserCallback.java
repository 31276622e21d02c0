/*
 * Defines a one-call Binder interface, onResult(type, result), with its stub and proxy in the AIDL
 * pattern. The proxy sends the call one-way: it writes the descriptor token, the int and the
 * string, then transacts with FLAG_ONEWAY and no reply parcel. The sender therefore neither waits
 * for the receiver nor learns of its failures. The stub's onTransact reads the int and then the
 * string, in that order, and calls onResult.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBrowserCallback extends IInterface {
    
    void onResult(int type, String result) throws RemoteException;

    abstract class BrowserCallbackStub extends Binder implements IBrowserCallback {
        
        /**
         * Proxy and stub must share this value, and enforceInterface in onTransact throws
         * SecurityException for any other token.
         */
        private static final String DESCRIPTOR = "com.renvozo.shanliao.app.remote.service.IBrowserCallback";

        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;
        
        /**
         * Construct the stub at attach it to the interface.
         */
        public BrowserCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }
        
        /**
         * Cast an IBinder object into an BrowserCallback interface,
         * generating a proxy if needed.
         */
        public static IBrowserCallback asBrowserCallback(IBinder binder) {
            if(binder == null) return null;
            
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            
            // A binder from the same process yields the stub itself; otherwise a
            // BrowserCallbackProxy wraps it.
            return iInterface != null && (iInterface instanceof IBrowserCallback) 
                    ? (IBrowserCallback) iInterface : new BrowserCallbackProxy(binder);
        }
        
        /* (non-Javadoc)
         * @see android.os.IInterface#asBinder()
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
        
        /* (non-Javadoc)
         * @see android.os.Binder#onTransact(int, android.os.Parcel, android.os.Parcel, int)
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    
                    // No reply is written because the proxy sends this call one-way with no reply
                    // parcel.
                    this.onResult(data.readInt(), data.readString());
                    
                    return true;
            }
            
            return super.onTransact(code, data, reply, flags);
        }
        
        /**
         * {@link IBrowserCallback} 代理类
         */
        static class BrowserCallbackProxy implements IBrowserCallback {
            
            private IBinder remote;

            /**
             * @param binder
             */
            BrowserCallbackProxy(IBinder binder) {
                this.remote = binder;
            }
            
            /* (non-Javadoc)
             * @see android.os.IInterface#asBinder()
             */
            @Override
            public IBinder asBinder() {
                return this.remote;
            }
            
            /* (non-Javadoc)
             * @see IBrowserCallback#onResult(int, java.lang.String)
             */
            @Override
            public void onResult(int type, String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeString(result);
                    
                    // FLAG_ONEWAY lets transact return once the call is dispatched, which is why
                    // reply can be null here.
                    remote.transact(TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Only the data parcel was obtained, so only it is recycled.
                    data.recycle();
                }
            }
        }
        
    }
    
    
}
