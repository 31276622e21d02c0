/*
 * Wraps the "hot_fix" SharedPreferences file and caches its values in fields: the installed and
 * downloaded patch MD5, the installed and downloaded minor versions, and a per-device gray value.
 * The constructor loads the cached fields and, on first run, assigns the gray value, so gray is
 * always set before isInGrayGroup can be called. Each setter updates its field and then persists
 * it with commit(), which writes synchronously before returning.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public final class HotfixPreferences {

    private static final String TAG = HotfixPreferences.class.getSimpleName();

    private final Context context;
    private final SharedPreferences prefs;

    private String md5;
    private String downloadMd5;
    private Integer gray;
    private int minorVersion;
    private int downloadMinorVersion;


    public HotfixPreferences(final Context context) {
        this.context = context;

        prefs = this.context.getSharedPreferences("hot_fix", Context.MODE_PRIVATE);

        load();

        if (gray == -1) {
            // nextInt(100) yields 0 to 99, so gray falls in 1..100. The value -1 only marks that
            // no value was stored yet.
            saveGray(new Random().nextInt(100) + 1);
        }
    }

    private void saveGray(final int value) {
        gray = value;

        prefs.edit()
                .putInt("gray", gray)
                .commit();
    }

    public void setMd5(final String md5) {
        this.md5 = md5;

        // Passing null removes the key, after which getMd5 reads the default and returns an empty
        // string.
        prefs.edit()
                .putString("md5", md5)
                .commit();
    }

    public String getMd5() {
        // load() stores null when the key is absent, so the first call re-reads with an
        // empty-string default; an unset MD5 comes back as "" rather than null.
        if (md5 == null) {
            md5 = prefs.getString("md5", "");
        }

        return md5;
    }
    public void setDownloadMd5(final String downloadMd5) {
        this.downloadMd5 = downloadMd5;

        prefs.edit()
                .putString("download_md5", downloadMd5)
                .commit();
    }

    public String getDownloadMd5() {
        if (downloadMd5 == null) {
            downloadMd5 = prefs.getString("download_md5", "");
        }

        return downloadMd5;
    }
    
    public void setMinorVersion(int version) {
        HotfixLog.logDebug(TAG, "updateMinorVersion" + version);
        this.minorVersion = version;
        prefs.edit()
                .putInt("minor_version", minorVersion)
                .commit();
    }

    public int getMinorVersion() {
        // -1 is the unset marker, and it is also what is returned when nothing is stored.
        if (minorVersion == -1) {
            minorVersion = prefs.getInt("minor_version", -1);
        }

        return minorVersion;
    }

    public void setDownloadMinorVersion(int version) {
        HotfixLog.logDebug(TAG, "updateMinorVersion" + version);
        downloadMinorVersion = version;
        prefs.edit()
                .putInt("download_minor_version", downloadMinorVersion)
                .commit();
    }

    public int getDownloadMinorVersion() {
        // Unlike the other getters, this always re-reads the stored value and returns -1 when
        // nothing is stored.
        downloadMinorVersion = prefs.getInt("download_minor_version", -1);

        return downloadMinorVersion;
    }
    
    public Integer getGray() {
        return gray;
    }

    /**
     * The device is in the gray group when no threshold is given or its own gray value does not exceed it.
     */
    public boolean isInGrayGroup(final Integer grayValue) {
        boolean inGroup = true;

        // With gray 37, a threshold of 40 keeps the device in the group and a threshold of 30
        // excludes it. Since gray is uniform over 1..100, a threshold N admits about N percent of
        // devices: 100 admits all of them and 0 admits none.
        if (!(grayValue == null || grayValue >= gray)) {
            inGroup = false;
        }

        FormatLog.d(TAG, "isInGrayGroup return %b, gray value:%d and my gray value is %d", inGroup, grayValue, gray);

        return inGroup;
    }

    private void load() {
        gray = prefs.getInt("gray", -1);
        md5 = prefs.getString("md5", null);
        minorVersion = prefs.getInt("minor_version", -1);
        
        HotfixLog.logDebug(TAG, gray + "===" + md5 + "===" + minorVersion);
    }

}
