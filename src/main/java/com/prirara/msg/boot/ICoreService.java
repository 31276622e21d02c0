/*
 * Binder plumbing for the core service: Proxy turns each client call into a Parcel transaction,
 * and Stub.onTransact on the service side unpacks it, calls the implementation and writes the
 * reply. Both sides must agree on three things, which change together: the interface token
 * DESCRIPTOR, each method's transaction code (FIRST_CALL_TRANSACTION plus an offset from 0 to 19)
 * and the order and format of the values in each Parcel. Nullable Parcelables travel behind an int
 * marker, 0 for null and 1 for a value, written by writeParcelable.
 */
package com.prirara.msg.boot;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.prirara.msg.utils.secret.ShareKey;

import java.util.List;

import unnamed.ISoPackageCallback;

/**
 * Binder interface of the core service, which owns the IM socket in its own process: login state,
 * packages to send and packages received.
 */
public interface ICoreService extends IInterface {

    /**
     * Written first into every request and checked by enforceInterface; a request carrying a
     * different string is refused with a SecurityException.
     */
    String DESCRIPTOR = "com.prirara.msg.boot.ICoreService";
    /**
     * The codes are written as literal offsets in Stub.onTransact and in each Proxy method rather
     * than derived from this declaration order, so a change to a method means editing both places.
     */
    int getPid() throws RemoteException;
    void registerCallback(ISoPackageCallback callback) throws RemoteException;
    void unregisterCallback(ISoPackageCallback callback) throws RemoteException;
    long getUserId() throws RemoteException;
    String getUserName() throws RemoteException;
    String getToken() throws RemoteException;
    String getFileKey() throws RemoteException;
    void setFileKey(String fileKey) throws RemoteException;
    ShareKey getShareKey() throws RemoteException;
    String getServerInfoJsonFormat() throws RemoteException;
    /**
     * login and updateLoginInfoAndLogin carry the same four values in the same order: name, id,
     * token, file key.
     */
    void login(String userName, long userId, String token, String fileKey) throws RemoteException;
    void updateLoginInfoAndLogin(String userName, long userId, String token, String fileKey) throws RemoteException;
    boolean isLogined() throws RemoteException;
    void logout() throws RemoteException;
    void kickOut() throws RemoteException;
    void cleanLoginInfo() throws RemoteException;
    /**
     * SoPackage travels as a Parcelable and is rebuilt on the other side through its Parcel
     * constructor.
     */
    void sendPackage(SoPackage soPackage) throws RemoteException;
    void checkHeartbeat() throws RemoteException;
    SoPackage pollPackage() throws RemoteException;
    List<SoPackage> pollAllPackages() throws RemoteException;

    /**
     * Service side: unparcels each call and runs it on the implementation.
     */
    abstract class Stub extends Binder implements ICoreService {

        public Stub() {
            // attachInterface lets queryLocalInterface in asInterface find this object when the
            // caller shares its process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local implementation in the same process, else a proxy to the remote one.
         */
        public static ICoreService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process, calls go straight to the object with no Parcel copying; across
            // processes, each asInterface call makes a new Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICoreService) {
                return (ICoreService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The marker comes first so the reader can tell null from a value before touching the
         * body; readers check it with readInt() != 0, as in case 16 and Proxy.getShareKey.
         * writeToParcel gets flags 0 whether a request or a reply is being written.
         */
        static void writeParcelable(Parcel parcel, Parcelable value) {
            if (value == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                value.writeToParcel(parcel, 0);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's interface query with the token, before any token check is
            // made.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the twenty this interface uses go to Binder's default handling; the
            // upper bound must grow with any new method.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 19) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the request's token differs from DESCRIPTOR, before
            // any argument is read.
            data.enforceInterface(DESCRIPTOR);
            // Offset 0 is getPid and 19 is pollAllPackages. Each case reads arguments in the order
            // its Proxy method wrote them, then writes writeNoException before the result, the
            // order in which Proxy reads them back. If the implementation throws, writeNoException
            // is never reached; the binder framework reports the exception instead, and
            // readException rethrows it on the client for the types Parcel can carry.
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0: {
                    int result = getPid();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 1: {
                    // The binder read here belongs to the client, so calls the service makes on
                    // this callback go back across to the client's process.
                    registerCallback(ISoPackageCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    // Reads the client's binder the same way as case 1.
                    unregisterCallback(ISoPackageCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    long result = getUserId();
                    reply.writeNoException();
                    // The id goes as a 64-bit long, matched by readLong in Proxy.getUserId.
                    reply.writeLong(result);
                    return true;
                }
                case 4: {
                    String result = getUserName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 5: {
                    String result = getToken();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 6: {
                    String result = getFileKey();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 7: {
                    // One string in; the reply carries only the no-exception header.
                    setFileKey(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    ShareKey result = getShareKey();
                    reply.writeNoException();
                    // ShareKey may be null; the marker lets Proxy.getShareKey return null in that
                    // case.
                    writeParcelable(reply, result);
                    return true;
                }
                case 9: {
                    String result = getServerInfoJsonFormat();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 10: {
                    // Java evaluates arguments left to right, so the reads run in the order
                    // Proxy.login wrote them: string, long, string, string.
                    login(data.readString(), data.readLong(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    // Same four values, read in the same left-to-right order as case 10.
                    updateLoginInfoAndLogin(data.readString(), data.readLong(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    boolean result = isLogined();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0; Proxy.isLogined treats any non-zero
                    // value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 13: {
                    // The three login-state changes take no arguments and return nothing.
                    logout();
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    kickOut();
                    reply.writeNoException();
                    return true;
                }
                case 15: {
                    cleanLoginInfo();
                    reply.writeNoException();
                    return true;
                }
                case 16: {
                    // The marker decides between null and a SoPackage built by its Parcel
                    // constructor, which must read exactly what SoPackage.writeToParcel wrote.
                    sendPackage(data.readInt() != 0 ? new SoPackage(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case 17: {
                    checkHeartbeat();
                    reply.writeNoException();
                    return true;
                }
                case 18: {
                    SoPackage result = pollPackage();
                    reply.writeNoException();
                    // A null result, like a package, arrives as a marker plus body and is read
                    // back by Proxy.pollPackage.
                    writeParcelable(reply, result);
                    return true;
                }
                case 19: {
                    List<SoPackage> result = pollAllPackages();
                    reply.writeNoException();
                    // writeTypedList stores the count, then each element; a null list is written
                    // as count -1, which createTypedArrayList on the client turns back into null.
                    reply.writeTypedList(result);
                    return true;
                }
                // Not reached after the range check; this is the fallback for an unmatched code.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: each call is one synchronous transaction on the remote binder.
         */
        static class Proxy implements ICoreService {

            /**
             * The service's binder; every call goes through its transact.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy to another binder call sends
                // the service's own binder.
                return remote;
            }

            @Override
            public int getPid() throws RemoteException {
                // Parcels come from the framework's pool and are recycled in finally, so they go
                // back even when transact or readException throws; nothing may read them
                // afterwards.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous: the thread blocks until the service's
                    // onTransact has written the reply, so a call from the main thread waits on
                    // the other process.
                    remote.transact(FIRST_CALL_TRANSACTION + 0, data, reply, 0);
                    // Rethrows an exception written on the service side before any result is read;
                    // on success it consumes the no-exception header.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(ISoPackageCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder; otherwise the callback's own
                    // binder is sent, so the service can call into this process.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(ISoPackageCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same conversion as registerCallback, read back by case 2.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(FIRST_CALL_TRANSACTION + 2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getUserId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 3, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getUserName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 4, data, reply, 0);
                    reply.readException();
                    // A null name written by the service is read back as null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 5, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getFileKey() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 6, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setFileKey(String fileKey) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, and case 7 reads it back as null.
                    data.writeString(fileKey);
                    remote.transact(FIRST_CALL_TRANSACTION + 7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ShareKey getShareKey() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 8, data, reply, 0);
                    reply.readException();
                    // The marker written by writeParcelable decides between null and a ShareKey
                    // read by its Parcel constructor, which must consume exactly what
                    // ShareKey.writeToParcel wrote.
                    return reply.readInt() != 0 ? new ShareKey(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getServerInfoJsonFormat() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 9, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void login(String userName, long userId, String token, String fileKey) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The order must match the reads in case 10: name, id, token, file key.
                    data.writeString(userName);
                    data.writeLong(userId);
                    data.writeString(token);
                    data.writeString(fileKey);
                    remote.transact(FIRST_CALL_TRANSACTION + 10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateLoginInfoAndLogin(String userName, long userId, String token, String fileKey) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same order as login, read back by case 11.
                    data.writeString(userName);
                    data.writeLong(userId);
                    data.writeString(token);
                    data.writeString(fileKey);
                    remote.transact(FIRST_CALL_TRANSACTION + 11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isLogined() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 12, data, reply, 0);
                    reply.readException();
                    // Any non-zero int counts as true; case 12 writes only 1 or 0.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void logout() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void kickOut() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 14, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cleanLoginInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendPackage(SoPackage soPackage) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The marker comes first, so a null package reaches sendPackage on the service
                    // side as null.
                    writeParcelable(data, soPackage);
                    remote.transact(FIRST_CALL_TRANSACTION + 16, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void checkHeartbeat() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments and no result, but the call still waits for the reply, so it
                    // returns only after the service has run checkHeartbeat.
                    remote.transact(FIRST_CALL_TRANSACTION + 17, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public SoPackage pollPackage() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 18, data, reply, 0);
                    reply.readException();
                    // Null when the service sent the 0 marker.
                    return reply.readInt() != 0 ? new SoPackage(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<SoPackage> pollAllPackages() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 19, data, reply, 0);
                    reply.readException();
                    // Rebuilds each element with SoPackage.CREATOR from the count case 19 wrote; a
                    // count of -1 gives null, not an empty list.
                    @SuppressWarnings("unchecked")
                    List<SoPackage> result = reply.createTypedArrayList((Parcelable.Creator<SoPackage>) SoPackage.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
