/*
 * Defines the cross-process contract of a shared service that registers result and state callbacks
 * and reports the session and user ids, together with the Binder plumbing that carries it. A
 * client turns an IBinder into an IGlobalService through GlobalServiceStub.asInterface and gets
 * either the local object or a GlobalServiceProxy. The proxy writes the interface token and then
 * the arguments into a parcel and blocks on transact with a per-method code. The stub's onTransact
 * checks the token, reads the arguments in the same order, calls the subclass method and writes
 * the status and any result. Both sides share only the descriptor string and the transaction
 * codes, which must agree exactly.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for the shared service; each call is a synchronous transaction that can throw
 * RemoteException when the remote process dies.
 */
public interface IGlobalService extends IInterface {

    /**
     * Registers a result callback under a tag; through the proxy the callback binder is written
     * before the tag, and the stub reads them back in that same order.
     */
    public void addTaggedResultCallback(IApplicationCallback callback,
                                        String tag) throws RemoteException;

    /**
     * Same as the tagged form without a tag, carried on its own transaction code.
     */
    public void addResultCallback(IApplicationCallback callback) throws RemoteException;

    public void addStateCallback(IComponentCallback callback) throws RemoteException;

    /**
     * Carries the callback as a binder just as addStateCallback does.
     */
    public void removeStateCallback(IComponentCallback callback) throws RemoteException;

    /**
     * Through the proxy, a null string written by the service reads back as null.
     */
    public String getSessionId() throws RemoteException;

    public String getUserId() throws RemoteException;

    /**
     * Server-side base class; subclasses implement the six methods and are exposed to other
     * processes through this Binder.
     */
    public static abstract class GlobalServiceStub extends Binder implements IGlobalService {

        public GlobalServiceStub() {
            // The descriptor must match the string used by asInterface, enforceInterface and the
            // proxy's writeInterfaceToken, or calls are rejected or wrapped in a proxy.
            this.attachInterface(this, "com.renvozo.shanliao.app.remote.service.IGlobalService");
        }

        // 同进程时直接返回本地实现，否则包装为代理
        public static IGlobalService asInterface(IBinder obj) {
            // A null binder yields a null service, so callers must check before use.
            if (obj == null) {
                return null;
            }

            // Yields the object attached in the constructor only when the binder lives in this
            // process; otherwise it is null.
            IInterface iin = obj.queryLocalInterface("com.renvozo.shanliao.app.remote.service.IGlobalService");
            // A local match means the caller shares the process, so calls skip parceling.
            if ((iin != null) && (iin instanceof IGlobalService)) {
                return (IGlobalService) iin;
            } else {
                // A fresh proxy is made on each call; it only wraps the binder and holds no other
                // state.
                return new GlobalServiceProxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so handing it to another process hands over this object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case consumes the arguments exactly as the matching proxy method wrote them; a
            // mismatch in order or type corrupts the call.
            switch (code) {
                // Answers interface queries with the descriptor and does not call
                // enforceInterface.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.renvozo.shanliao.app.remote.service.IGlobalService");
                    return true;
                }
                case TRANSACTION_addTaggedResultCallback: {
                    // Rejects a parcel whose token is not this descriptor before any argument is
                    // read.
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalService");

                    // A null callback binder arrives as a null callback; it is passed to the
                    // implementation unchanged.
                    IApplicationCallback callback = IApplicationCallback.ApplicationCallbackStub.asApplicationCallback(data.readStrongBinder());
                    String tag = data.readString();
                    // For remote calls this runs on a binder pool thread, so implementations can
                    // be entered by several calls at once.
                    this.addTaggedResultCallback(callback, tag);
                    // writeNoException must come before any result so that readException on the
                    // proxy side finds the status first.
                    reply.writeNoException();
                    // Returning true tells Binder the code was handled and the reply is complete.
                    return true;
                }
                case TRANSACTION_addResultCallback: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalService");
                    IApplicationCallback callback = IApplicationCallback.ApplicationCallbackStub.asApplicationCallback(data.readStrongBinder());
                    this.addResultCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addStateCallback: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalService");
                    IComponentCallback callback = IComponentCallback.ComponentCallbackStub.asComponentCallback(data.readStrongBinder());
                    this.addStateCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeStateCallback: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalService");
                    IComponentCallback callback = IComponentCallback.ComponentCallbackStub.asComponentCallback(data.readStrongBinder());
                    this.removeStateCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSessionId: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalService");
                    String _result = this.getSessionId();
                    reply.writeNoException();
                    // Written after the status so that the proxy's readString finds it next.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUserId: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalService");
                    String _result = this.getUserId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Unknown codes go to Binder, which returns false for codes it does not handle.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side wrapper that turns each method into one transaction on the remote binder.
         */
        static class GlobalServiceProxy implements IGlobalService {
            /**
             * The proxy's only state; every call transacts on this binder.
             */
            private IBinder remote;

            GlobalServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Gives back the remote binder rather than this wrapper, so the proxy can be
                // passed on or compared by its binder.
                return remote;
            }

            @Override
            public void addTaggedResultCallback(IApplicationCallback callback, String tag) throws RemoteException {
                // data carries the token and the arguments; reply receives the status and any
                // result.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.renvozo.shanliao.app.remote.service.IGlobalService");
                    // Sends the callback's binder so the service can call back into this process;
                    // null is sent as a null binder.
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    data.writeString(tag);
                    // Flag 0 makes the call block until the service replies.
                    remote.transact(GlobalServiceStub.TRANSACTION_addTaggedResultCallback, data, reply, 0);
                    // Rethrows an exception reported by the service before the parcels are
                    // released.
                    reply.readException();
                } finally {
                    // Parcels come from a pool and are returned even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addResultCallback(IApplicationCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.renvozo.shanliao.app.remote.service.IGlobalService");
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    remote.transact(GlobalServiceStub.TRANSACTION_addResultCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addStateCallback(IComponentCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.renvozo.shanliao.app.remote.service.IGlobalService");
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    remote.transact(GlobalServiceStub.TRANSACTION_addStateCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeStateCallback(IComponentCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.renvozo.shanliao.app.remote.service.IGlobalService");
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    remote.transact(GlobalServiceStub.TRANSACTION_removeStateCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getSessionId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Declared before the try so the value outlives the finally that recycles the
                // parcels.
                String _result;
                try {
                    _data.writeInterfaceToken("com.renvozo.shanliao.app.remote.service.IGlobalService");
                    this.remote.transact(GlobalServiceStub.TRANSACTION_getSessionId, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, matching the server writing the status first.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getUserId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("com.renvozo.shanliao.app.remote.service.IGlobalService");
                    this.remote.transact(GlobalServiceStub.TRANSACTION_getUserId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and must stay identical in every process that uses
         * this interface.
         */
        static final int TRANSACTION_addTaggedResultCallback = (IBinder.FIRST_CALL_TRANSACTION);
        /**
         * Each method takes the next number; renumbering has to happen in every process that uses
         * the interface at once.
         */
        static final int TRANSACTION_addResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_addStateCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_removeStateCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getSessionId = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getUserId = (IBinder.FIRST_CALL_TRANSACTION + 5);
    }
}
