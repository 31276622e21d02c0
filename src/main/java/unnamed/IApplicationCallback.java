/*
 * Defines a one-call Binder interface, isVisible, with a stub and a proxy in the AIDL pattern. The
 * answering process subclasses ApplicationCallbackStub. A receiving process passes the IBinder to
 * asApplicationCallback, which returns the stub itself when it lives in the same process and
 * otherwise wraps it in ApplicationCallbackProxy. Proxy and stub must agree on the descriptor, the
 * transaction code and the reply layout, which is a no-exception marker followed by an int.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service回调调用程序
 * 
 */
public interface IApplicationCallback extends IInterface {
    
    boolean isVisible() throws RemoteException;

    abstract class ApplicationCallbackStub extends Binder implements IApplicationCallback {
        
        /**
         * The proxy writes this as the interface token, and enforceInterface in onTransact throws
         * SecurityException for any other value.
         */
        private static final String DESCRIPTOR = "com.renvozo.shanliao.app.remote.service.IApplicationCallback";
        
        static final int TRANSACTION_isVisible = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Construct the stub at attach it to the interface.
         */
        public ApplicationCallbackStub() {
            // Registering under the descriptor is what lets queryLocalInterface return this object
            // to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }
        
        /**
         * Cast an IBinder object into an ApplicationCallback interface,
         * generating a proxy if needed.
         */
		public static IApplicationCallback asApplicationCallback(IBinder binder) {
    		if(binder == null) return null;
    		
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            
            return iInterface != null && (iInterface instanceof IApplicationCallback) 
            		? (IApplicationCallback) iInterface : new ApplicationCallbackProxy(binder);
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
                case TRANSACTION_isVisible:
                    data.enforceInterface(DESCRIPTOR);
                    
                    boolean result = isVisible();
                    
                    reply.writeNoException();
                    // The boolean crosses as 1 or 0, and the proxy reads any nonzero int as true.
                    reply.writeInt(result ? 1 : 0);
                    
                    return true;
            }
            
            // Codes not handled here fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        
        /**
         * {@link IApplicationCallback} 代理类
         */
        static class ApplicationCallbackProxy implements IApplicationCallback {
            
        	private IBinder remote;

            /**
             * @param binder
             */
            ApplicationCallbackProxy(IBinder binder) {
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
             * @see IApplicationCallback#isVisible()
             */
            @Override
            public boolean isVisible() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                
                boolean result;
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    
                    // Flags 0 makes the call blocking, so the thread waits until the stub has
                    // filled reply.
                    remote.transact(TRANSACTION_isVisible, data, reply, 0);
                    
                    // The exception header is read first, and an exception recorded by the serving
                    // side is rethrown here before the int is read.
                    reply.readException();
                    
                    result = reply.readInt() != 0;
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                
                return result;
            }
        }
        
    }
    
}
