/*
 * Defines a two-call Binder interface with its stub and proxy in the AIDL pattern. onFinish is
 * sent one-way, and isCompleted is a blocking query that returns a boolean. asComponentCallback
 * turns a received IBinder into either the local stub or a ComponentCallbackProxy. The proxy
 * writes the descriptor token and the call's code, and ComponentCallbackStub.onTransact checks the
 * token and dispatches the call. Only isCompleted has a reply, made of the no-exception marker
 * followed by an int.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IComponentCallback extends IInterface {
    
    /**
     * 组件完成处理
     */
    void onFinish() throws RemoteException;
    
    boolean isCompleted() throws RemoteException;
    
    abstract class ComponentCallbackStub extends Binder implements IComponentCallback {
        
        /**
         * Proxy and stub must share this value, and enforceInterface throws SecurityException for
         * any other token.
         */
        private static final String DESCRIPTOR = "com.renvozo.shanliao.app.remote.service.IComponentCallback";
        
        /**
         * Codes FIRST_CALL_TRANSACTION and +1 are shared by proxy and stub, and a peer in another
         * process must use the same values.
         */
        static final int TRANSACTION_onFinish = IBinder.FIRST_CALL_TRANSACTION;
        
        static final int TRANSACTION_isCompleted = IBinder.FIRST_CALL_TRANSACTION + 1;
        
        /**
         * Construct the stub at attach it to the interface.
         */
        public ComponentCallbackStub() {
            // Registering under the descriptor lets queryLocalInterface return this object to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }
        
        /**
         * Cast an IBinder object into an ComponentCallback interface,
         * generating a proxy if needed.
         */
		public static IComponentCallback asComponentCallback(IBinder binder) {
    		if(binder == null) return null;
    		
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            
            return iInterface != null && (iInterface instanceof IComponentCallback) 
            		? (IComponentCallback) iInterface : new ComponentCallbackProxy(binder);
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
                case TRANSACTION_onFinish:
                    data.enforceInterface(DESCRIPTOR);
                    
                    // No reply is written, because the proxy sends onFinish with FLAG_ONEWAY and
                    // passes no reply parcel.
                    this.onFinish();
                    
                    return true;
                    
                case TRANSACTION_isCompleted:
                    data.enforceInterface(DESCRIPTOR);
                    
                    boolean completed = this.isCompleted();
                    
                    reply.writeNoException();
                    // The value is written as 1 or 0, and the proxy treats any nonzero int as
                    // true.
                    reply.writeInt(completed ? 1 : 0);
                    
                    return true;
                    
            }
            
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        
        /**
         * {@link IComponentCallback} 代理类
         */
        static class ComponentCallbackProxy implements IComponentCallback {
            
         	private IBinder remote;

            /**
             * @param binder
             */
            ComponentCallbackProxy(IBinder binder) {
                this.remote = binder;
            }
            
            /* (non-Javadoc)
             * @see android.os.IInterface#asBinder()
             */
            @Override
            public IBinder asBinder() {
                return this.remote;
            }
            
            /**
             * @see IComponentCallback#onFinish()
             */
            @Override
            public void onFinish() throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    
                    // The call is one-way: transact returns without waiting for onFinish to run,
                    // and errors on the receiving side are not reported back.
                    remote.transact(TRANSACTION_onFinish, data, null, IBinder.FLAG_ONEWAY);
                }finally {
                    data.recycle();
                }
            }
            
            /**
             * @see IComponentCallback#isCompleted()
             */
            @Override
            public boolean isCompleted() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    
                    // Flags 0 blocks until the stub has written the marker and the int.
                    remote.transact(TRANSACTION_isCompleted, data, reply, 0);
                    
                    reply.readException();
                    
                    // The result is read before the finally block recycles both parcels.
                    return reply.readInt() != 0;
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
        
    }
    
    
}
