/*
 * Serves the shared-preferences binder interface inside GlobalService. Each method looks up the
 * application from service when it is called and passes its arguments unchanged to the matching
 * SharedPreferencesUtils method. Every remote process thus reads and writes these preferences
 * through this one process. Getters take the caller's default and return whatever
 * SharedPreferencesUtils returns.
 */
package unnamed;

import android.os.RemoteException;

import com.renvozo.shanliao.app.remote.service.GlobalService;

public class PreferenceServiceStub extends ISharedPreferences.SharedPreferencesStub {
    
    final GlobalService service;
    
    public PreferenceServiceStub(GlobalService service) {
        this.service = service;
    }
    
    /**
     * @see ISharedPreferences#putString(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void putString(String group, String key, String value) throws RemoteException {
        // Remote calls arrive on binder threads, so concurrent calls from several processes can
        // reach SharedPreferencesUtils at the same time.
        SharedPreferencesUtils.putString(service.getApplication(), group, key, value);
    }
    
    /**
     * @see ISharedPreferences#getString(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String getString(String group, String key, String defValue) throws RemoteException {
        // The default comes from the remote caller, so each process chooses its own fallback for
        // the same key.
        return SharedPreferencesUtils.getString(service.getApplication(), group, key, defValue);
    }
    
    /**
     * @see ISharedPreferences#putInt(java.lang.String, java.lang.String, int)
     */
    @Override
    public void putInt(String group, String key, int value) throws RemoteException {
        SharedPreferencesUtils.putInt(service.getApplication(), group, key, value);
    }
    
    /**
     * @see ISharedPreferences#getInt(java.lang.String, java.lang.String, int)
     */
    @Override
    public int getInt(String group, String key, int defValue) throws RemoteException {
        // defValue is passed along even when the key exists, and SharedPreferencesUtils decides
        // which value is returned.
        return SharedPreferencesUtils.getInt(service.getApplication(), group, key, defValue);
    }
    
    /**
     * @see ISharedPreferences#putLong(java.lang.String, java.lang.String, long)
     */
    @Override
    public void putLong(String group, String key, long value) throws RemoteException {
        // This class converts no value between types, and each typed setter here pairs with the
        // getter of the same type.
        SharedPreferencesUtils.putLong(service.getApplication(), group, key, value);
    }
    
    /**
     * @see ISharedPreferences#getLong(java.lang.String, java.lang.String, long)
     */
    @Override
    public long getLong(String group, String key, long defValue) throws RemoteException {
        return SharedPreferencesUtils.getLong(service.getApplication(), group, key, defValue);
    }
    
    /**
     * @see ISharedPreferences#putFloat(java.lang.String, java.lang.String, float)
     */
    @Override
    public void putFloat(String group, String key, float value) throws RemoteException {
        SharedPreferencesUtils.putFloat(service.getApplication(), group, key, value);
    }
    
    /**
     * @see ISharedPreferences#getFloat(java.lang.String, java.lang.String, float)
     */
    @Override
    public float getFloat(String group, String key, float defValue) throws RemoteException {
        return SharedPreferencesUtils.getFloat(service.getApplication(), group, key, defValue);
    }
    
    /**
     * @see ISharedPreferences#getBoolean(java.lang.String, java.lang.String, boolean)
     */
    @Override
    public boolean getBoolean(String group, String key, boolean defValue) throws RemoteException {
        return SharedPreferencesUtils.getBoolean(service.getApplication(), group, key, defValue);
    }
    
    /**
     * @see ISharedPreferences#putBoolean(java.lang.String, java.lang.String, boolean)
     */
    @Override
    public void putBoolean(String group, String key, boolean value) throws RemoteException {
        SharedPreferencesUtils.putBoolean(service.getApplication(), group, key, value);
    }
    
    /**
     * @see ISharedPreferences#contains(java.lang.String, java.lang.String)
     */
    @Override
    public boolean contains(String group, String key) throws RemoteException {
        return SharedPreferencesUtils.contains(service.getApplication(), group, key);
    }
    
    /**
     * @see ISharedPreferences#remove(java.lang.String, java.lang.String)
     */
    @Override
    public void remove(String group, String key) throws RemoteException {
        // remove targets a single key within the group, whereas clear below passes only the group.
        SharedPreferencesUtils.remove(service.getApplication(), group, key);
    }
    
    /**
     * @see ISharedPreferences#clear(java.lang.String)
     */
    @Override
    public void clear(String group) throws RemoteException {
        // Only the group is passed, with no key, so the call covers the whole group as
        // SharedPreferencesUtils defines it.
        SharedPreferencesUtils.clear(service.getApplication(), group);
    }
    
}
