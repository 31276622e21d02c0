/*
 * Binder interface for connection notifications. Stub unpacks incoming transactions and calls the
 * local onConnected or onDisconnected, while Proxy packs those same two calls for a remote binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISoPackageCallback extends IInterface {

    abstract class Stub extends Binder implements ISoPackageCallback {

        /**
         * Returns the object itself when the binder lives in this process, so calls skip
         * marshalling; otherwise it wraps the binder in a Proxy. A null binder gives null.
         */
        public static ISoPackageCallback asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            }
            IInterface cb = obj.queryLocalInterface(DESCRIPTOR);
            if(null != cb && cb instanceof ISoPackageCallback){
                return (ISoPackageCallback)cb;
            }
            return new Proxy(obj);
        }

        /**
         * Both calls check the interface token that Proxy writes, and neither writes a reply.
         * Unknown codes fall back to Binder's default handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onConnected:{
                    data.enforceInterface(DESCRIPTOR);
                    onConnected();
                    return true;
                }
                case TRANSACTION_onDisconnected: {
                    data.enforceInterface(DESCRIPTOR);
                    onDisconnected();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements ISoPackageCallback {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY with a null reply makes the call return without waiting for the
                    // remote side.
                    this.remote.transact(TRANSACTION_onConnected, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDisconnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_onDisconnected, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    void onConnected() throws RemoteException;

    void onDisconnected() throws RemoteException;

    static final String DESCRIPTOR = "com.prirara.msg.boot.ISoPackageCallback";

    /**
     * Proxy and onTransact must agree on these codes: onConnected is FIRST_CALL_TRANSACTION and
     * onDisconnected is the next one.
     */
    static final int TRANSACTION_onConnected = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_onDisconnected = IBinder.FIRST_CALL_TRANSACTION + 1;
}
