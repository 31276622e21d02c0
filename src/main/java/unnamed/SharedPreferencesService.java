/*
 * Defines a binder contract for reading and writing preference values grouped under a tag string,
 * with a server-side stub that turns incoming transactions into calls on those methods. A subclass
 * of SharedPreferencesStub supplies the storage. onTransact checks the descriptor, reads the tag,
 * the key, then the value or default from the data parcel, calls the matching method and writes
 * any result into the reply. The caller's proxy must use the same codes, descriptor, argument
 * order and parcel types, or values land in the wrong parameters.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SharedPreferencesService extends IInterface {

    /**
     * Every operation takes a tag that the stub unpacks before the key; clear receives only the
     * tag.
     */
    public boolean contains(String tag, String key) throws RemoteException;

    public void putString(String tag, String key, String value) throws RemoteException;
    public String getString(String tag, String key, String defValue) throws RemoteException;

    public void putInt(String tag, String key, int value) throws RemoteException;
    public int getInt(String tag, String key, int defValue) throws RemoteException;

    public void putLong(String tag, String key, long value) throws RemoteException;
    public long getLong(String tag, String key, long defValue) throws RemoteException;

    public void putFloat(String tag, String key, float value) throws RemoteException;
    public float getFloat(String tag, String key, float defValue) throws RemoteException;

    public boolean getBoolean(String tag, String key, boolean defValue) throws RemoteException;
    public void putBoolean(String tag, String key, boolean value) throws RemoteException;

    public void remove(String tag, String key) throws RemoteException;

    public void clear(String tag) throws RemoteException;

    /**
     * Server-side Binder that an implementation extends. It registers itself under the descriptor,
     * so a caller in the same process gets this object from queryLocalInterface instead of going
     * through a parcel.
     */
    public static abstract class SharedPreferencesStub extends Binder implements SharedPreferencesService {

        public SharedPreferencesStub() {
            this.attachInterface(this, "com.renvozo.shanliao.app.remote.service.IGlobalSharedPreferences");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_putString: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalSharedPreferences");
                    // readString gives null when the caller wrote null, so tag, key and value can
                    // all arrive as null.
                    String tag = data.readString();
                    String key = data.readString();
                    String value = data.readString();
                    this.putString(tag, key, value);
                    // writeNoException goes before any result so the caller's readException finds
                    // the no-error header at the front of the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getString: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalSharedPreferences");
                    String tag = data.readString();
                    String key = data.readString();
                    String defValue = data.readString();
                    String _result = this.getString(tag, key, defValue);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTIION_putInt: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalSharedPreferences");
                    String tag = data.readString();
                    String key = data.readString();
                    // Each number uses its typed read, so the caller must write putInt's value as
                    // an int; a long would not be read back as the same value.
                    int value = data.readInt();
                    this.putInt(tag, key, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getInt: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalSharedPreferences");
                    String tag = data.readString();
                    String key = data.readString();
                    int defValue = data.readInt();
                    int _result = this.getInt(tag, key, defValue);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_putLong: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalSharedPreferences");
                    String tag = data.readString();
                    String key = data.readString();
                    long value = data.readLong();
                    this.putLong(tag, key, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLong: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalSharedPreferences");
                    String tag = data.readString();
                    String key = data.readString();
                    long defValue = data.readLong();
                    long _result = this.getLong(tag, key, defValue);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_putFloat: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalSharedPreferences");
                    String tag = data.readString();
                    String key = data.readString();
                    float value = data.readFloat();
                    this.putFloat(tag, key, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFloat: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalSharedPreferences");
                    String tag = data.readString();
                    String key = data.readString();
                    float defValue = data.readFloat();
                    float _result = this.getFloat(tag, key, defValue);
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                // Code +8 is served by getBoolean: the boolean read here is the default, and the
                // looked-up value goes back as 1 or 0.
                case TRANSACTION_commitBoolean: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalSharedPreferences");
                    String tag = data.readString();
                    String key = data.readString();
                    // Booleans travel as ints and any nonzero value reads as true, e.g. 2 gives
                    // true.
                    boolean value = (0 != data.readInt());
                    boolean _result = this.getBoolean(tag, key, value);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code +9 stores the boolean through putBoolean and returns no data.
                case TRANSACTION_applyBoolean: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalSharedPreferences");
                    String tag = data.readString();
                    String key = data.readString();
                    boolean value = (0 != data.readInt());
                    this.putBoolean(tag, key, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_contains: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalSharedPreferences");
                    String tag = data.readString();
                    String key = data.readString();
                    // contains sends its answer back as 1 or 0, like the boolean getter.
                    boolean _result = this.contains(tag, key);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_remove: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalSharedPreferences");
                    String tag = data.readString();
                    String key = data.readString();
                    this.remove(tag, key);
                    reply.writeNoException();
                    return true;
                }
                // clear reads only the tag, so its parcel carries no key.
                case TRANSACTION_clear: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IGlobalSharedPreferences");
                    String tag = data.readString();
                    this.clear(tag);
                    reply.writeNoException();
                    return true;
                }
                // Answers the Binder descriptor query with the descriptor that attachInterface
                // used, without calling enforceInterface.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.renvozo.shanliao.app.remote.service.IGlobalSharedPreferences");
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling, which serves the system's own codes
            // and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes run from FIRST_CALL_TRANSACTION to +12, with contains at +10 between applyBoolean
         * and remove, so declaration order is not numeric order; the caller's proxy must send
         * these same numbers.
         */
        static final int TRANSACTION_contains = (IBinder.FIRST_CALL_TRANSACTION + 10);

        static final int TRANSACTION_putString = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_getString = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTIION_putInt = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getInt = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_putLong = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getLong = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_putFloat = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getFloat = (IBinder.FIRST_CALL_TRANSACTION + 7);

        static final int TRANSACTION_commitBoolean = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_applyBoolean = (IBinder.FIRST_CALL_TRANSACTION + 9);

        static final int TRANSACTION_remove = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_clear = (IBinder.FIRST_CALL_TRANSACTION + 12);
    }
}
