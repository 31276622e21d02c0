/*
 * Defines the browser Binder interface, with six calls, and its stub and proxy in the AIDL
 * pattern. asBrowser turns a received IBinder into an IBrowser. Each BrowserProxy method writes
 * the descriptor token and its arguments into a pooled Parcel and sends the matching transaction
 * code with flags 0, so the caller blocks; it then reads the exception header and any result. On
 * the serving side, BrowserStub.onTransact checks the token, reads the arguments in the same
 * order, calls the method and writes the no-exception marker and the result. Callback arguments
 * cross as strong binders and are rebuilt through
 * IBrowserCallback.BrowserCallbackStub.asBrowserCallback.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBrowser extends IInterface {
    
    void openUrl(String url) throws RemoteException;
    
    String getCurrentUrl() throws RemoteException;
    
    void sendSessionData(String token, String userId, String userName) throws RemoteException;
    
    void startRpCircleCreate() throws RemoteException;
    
    /**
     * 注册回调
     * @param result
     * @throws RemoteException
     */
    void registerBrowserCallback(IBrowserCallback result) throws RemoteException;
    
    void unregisterBrowserCallback(IBrowserCallback result) throws RemoteException;


    abstract class BrowserStub extends Binder implements IBrowser {
        
        /**
         * This must be identical in proxy and stub. Every proxy call writes it as the interface
         * token, and each case in onTransact checks it with enforceInterface, which throws
         * SecurityException on a mismatch.
         */
        private static final String DESCRIPTOR = "com.renvozo.shanliao.app.remote.service.IBrowser";

        /**
         * The codes run from FIRST_CALL_TRANSACTION through +5 in declaration order. Proxy and
         * stub both read these constants, and any peer in another process must use the same
         * numbers.
         */
        static final int TRANSACTION_openUrl = IBinder.FIRST_CALL_TRANSACTION;
        
        static final int TRANSACTION_getCurrentUrl = IBinder.FIRST_CALL_TRANSACTION + 1;
        
        static final int TRANSACTION_sendSessionData = IBinder.FIRST_CALL_TRANSACTION + 2;
        
        static final int TRANSACTION_startRpCircleCreate = IBinder.FIRST_CALL_TRANSACTION + 3;
        
        static final int TRANSACTION_registerBrowserCallback = IBinder.FIRST_CALL_TRANSACTION + 4;
        
        static final int TRANSACTION_unregisterBrowserCallback = IBinder.FIRST_CALL_TRANSACTION + 5;
        
        /**
         * Construct the stub at attach it to the interface.
         */
        public BrowserStub() {
            // Registering under the descriptor lets queryLocalInterface hand this object to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }
        
        /**
         * Cast an IBinder object into an Browser interface,
         * generating a proxy if needed.
         */
		public static IBrowser asBrowser(IBinder binder) {
    		// Callers receive null for a null binder and must check for it before use.
    		if(binder == null) return null;
    		
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            
            // In the serving process the binder is the BrowserStub itself, so calls skip
            // marshalling; from any other process they go through a BrowserProxy.
            return iInterface != null && (iInterface instanceof IBrowser) 
            		? (IBrowser) iInterface : new BrowserProxy(binder);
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
                case TRANSACTION_openUrl:
                    // enforceInterface consumes the token header, so the readString that follows
                    // starts at the url.
                    data.enforceInterface(DESCRIPTOR);
                    
                    this.openUrl(data.readString());
                    
                    reply.writeNoException();
                    
                    return true;
                case TRANSACTION_getCurrentUrl:
                    data.enforceInterface(DESCRIPTOR);
                    
                    String url = this.getCurrentUrl();
                    
                    reply.writeNoException();
                    // A null url is written as a null string, which the proxy reads back as null.
                    reply.writeString(url);
                    
                    return true;
                    
                case TRANSACTION_sendSessionData:
                    data.enforceInterface(DESCRIPTOR);
                    
                    // Java evaluates arguments left to right, so the three reads yield token,
                    // userId and userName in the order the proxy wrote them.
                    this.sendSessionData(data.readString(), data.readString(), data.readString());
                    
                    reply.writeNoException();
                    
                    return true;
                    
                case TRANSACTION_startRpCircleCreate:
                    data.enforceInterface(DESCRIPTOR);
                    
                    this.startRpCircleCreate();
                    
                    reply.writeNoException();
                    
                    return true;
                    
                case TRANSACTION_registerBrowserCallback:
                    data.enforceInterface(DESCRIPTOR);
                    
                    // When the proxy got a null callback it sends a null binder, and that becomes
                    // a null callback here.
                    IBrowserCallback browserCallback = 
                            IBrowserCallback.BrowserCallbackStub.asBrowserCallback(data.readStrongBinder());
                    this.registerBrowserCallback(browserCallback);
                    
                    reply.writeNoException();
                    
                    return true;
                    
                case TRANSACTION_unregisterBrowserCallback:
                    data.enforceInterface(DESCRIPTOR);

                    
                    // A new wrapper is built on each call. Unregistering therefore finds the
                    // earlier registration only if the callback list matches entries by asBinder()
                    // rather than by object identity.
                    IBrowserCallback messageCallback = 
                        IBrowserCallback.BrowserCallbackStub.asBrowserCallback(data.readStrongBinder());
                    this.unregisterBrowserCallback(messageCallback);
                    
                    reply.writeNoException();
                    
                    return true;
                    
            }
            
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        
        /**
         * {@link IBrowser} 代理类
         */
        static class BrowserProxy implements IBrowser {
            
        	private IBinder remote;

            /**
             * @param binder
             */
            BrowserProxy(IBinder binder) {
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
             * @see IBrowser#openUrl(java.lang.String)
             */
            @Override
            public void openUrl(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The url is the only argument, and onTransact reads it back with one
                    // readString.
                    data.writeString(url);
                    
                    remote.transact(TRANSACTION_openUrl, data, reply, 0);
                    
                    // Rethrows, in this process, an exception reported by the serving side;
                    // nothing else is read from the reply of a void call.
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                
            }
            
            /* (non-Javadoc)
             * @see IBrowser#getCurrentUrl()
             */
            @Override
            public String getCurrentUrl() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    
                    remote.transact(TRANSACTION_getCurrentUrl, data, reply, 0);
                    
                    reply.readException();
                    
                    // The string is copied out before the finally block recycles the reply parcel.
                    return reply.readString();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /* (non-Javadoc)
             * @see IBrowser#sendSessionData(java.lang.String, java.lang.String, java.lang.String)
             */
            @Override
            public void sendSessionData(String token, String userId, String userName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The writes must stay in the order token, userId, userName to match the three
                    // reads in onTransact. All three are strings, so swapping two writes would
                    // silently swap the values.
                    data.writeString(token);
                    data.writeString(userId);
                    data.writeString(userName);
                    
                    remote.transact(TRANSACTION_sendSessionData, data, reply, 0);
                    
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                
            }
            
            /* (non-Javadoc)
             * @see IBrowser#startRpCircleCreate()
             */
            @Override
            public void startRpCircleCreate() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    
                    // Only the interface token is sent, because the call has no arguments.
                    remote.transact(TRANSACTION_startRpCircleCreate, data, reply, 0);
                    
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                
            }
            
            
            /**
             * @see IBrowser#registerBrowserCallback(IBrowserCallback)
             */
            @Override
            public void registerBrowserCallback(IBrowserCallback result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback goes out as a null binder, which avoids calling asBinder()
                    // on null.
                    data.writeStrongBinder(result != null ? result.asBinder() : null);
                    
                    remote.transact(TRANSACTION_registerBrowserCallback, data, reply, 0);
                    
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                
            }
            
            /**
             * @see IBrowser#unregisterBrowserCallback(IBrowserCallback)
             */
            @Override
            public void unregisterBrowserCallback(IBrowserCallback result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(result != null ? result.asBinder() : null);
                    
                    // Like every call here this one blocks, so the caller returns only after the
                    // serving side has run unregisterBrowserCallback.
                    remote.transact(TRANSACTION_unregisterBrowserCallback, data, reply, 0);
                    
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                
            }
        }
        
    }
    
    
}
