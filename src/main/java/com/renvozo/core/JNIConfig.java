/*
 * Lazily created singleton that loads three native libraries and prepares the native core with the
 * app's assets, APK path and a temp directory. ndkInit runs a native check, makes sure the temp
 * directory exists, looks up the installed package's sourceDir, and hands all of these to nInit,
 * returning its result. setMaterialDir likewise creates a directory before passing it to native
 * code, and the version helpers read a native version string.
 */
package com.renvozo.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.renvozo.core.types.NDebug;

import java.io.File;

public class JNIConfig {
	private static final String TAG = "JNIConfig";
	static{
        System.loadLibrary("mttypes");
        System.loadLibrary("mtimageloader");
        System.loadLibrary("effect_core");
    }

    private static JNIConfig makeupJNIConfig = null;
    public static JNIConfig instance() {
    	if ( makeupJNIConfig == null) {
    		makeupJNIConfig = new JNIConfig();
    	}
    	return makeupJNIConfig;
    }

    private JNIConfig() {
    	
    }

    public boolean ndkInit(Context context, String tempPath) {
    	AssetManager am = null;
    	// A null context is only logged here; am stays null.
    	if (context == null){
    		NDebug.e(TAG, "ndkInit error: context is null");
    	}else{
    		am = context.getAssets();
    	}

    	// When the native check returns false, nCheckDebug is called with the context, and
    	// anything it throws is swallowed so initialization continues.
    	if(!nCheckSecurity()){
    		try {
    			nCheckDebug(context);
    		} catch (Throwable e) {
    		}
    	}
    	
    	String destDir = "";
    	// Unlike a null context, a null tempPath aborts with a RuntimeException; an existing
    	// directory is reused and a missing one is created together with its parents.
    	if (tempPath == null){
    		throw new RuntimeException("ndkInit error: tempPath is null");
    	}else{
    		File dirTemp = new File(tempPath);
            if( !dirTemp.exists() ) {
            	dirTemp.mkdirs();
            }
    	   	destDir = tempPath;
    	}
    	
    	PackageManager mPackageManager = context.getPackageManager();
    	String sourceDir = null;
    	try {
			// sourceDir is the installed APK path; if the package cannot be found, initialization
			// fails with a RuntimeException rather than returning false.
			ApplicationInfo appInfo = mPackageManager.getApplicationInfo(context.getPackageName(), 0);
			if( appInfo != null ) {
		    	sourceDir = appInfo.sourceDir;
		    }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
    	
    	boolean ret = false;
		// Exceptions from nInit are printed and turned into a false result.
		try {
			ret = nInit(context, am, sourceDir, destDir);
		}catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}		
    	return ret;
    }
    
    public boolean setMaterialDir(String modelDir) {
    	if (modelDir == null){
    		throw new RuntimeException("ndkInit error: dir is null");
    	} else {
    		File dirTemp = new File(modelDir);
            if( !dirTemp.exists() ) {
            	dirTemp.mkdirs();
            }
    	}
	    return nSetMaterialDir(modelDir);
    }

    public String getNativeVersion(){
    	return nGetNativeVersion();
    }
    
    public static boolean isApplicationLegal(){
    	return nCheckSecurity();
    }
    
    public static final String NATIVE_VERSION = "1.1";
    public static final String NATIVE_MIN_REVISION_VERSION = "1";

    private static void checkNativeVersion(){
    	boolean versionLegal = false;
    	// The native string is split on '|' into version, revision and a third field; for example
    	// "1.1|2|x" passes because 1.1 matches and 2 >= 1, while "1.1|0|x" throws.
    	String[] version = nGetNativeVersion().split("\\|");
    	if (version[0].equals(NATIVE_VERSION)) {
    		if (Integer.parseInt(version[1]) >= Integer.parseInt(NATIVE_MIN_REVISION_VERSION)) {
    			versionLegal = true;
    		}
    	}
    	if (!versionLegal){
    		throw new RuntimeException("Native Version ERROR:require min version:"
    								+ NATIVE_VERSION + "." + NATIVE_MIN_REVISION_VERSION + " ,current is "
    				                + version[0] + "." + version[1] + "[" + version[2] + "]");
    	}else{
    		NDebug.i(NDebug.TAG, "Native Version: "+ version[0] + "." + version[1] + "["
    								+version[2] + "]");
    	}
    }
    
    private static native boolean nCheckDebug(Context context);
    private static native boolean nCheckSecurity();
    private static native boolean nInit(Context context, AssetManager am, String sourceDir, String destDir);
    private static native boolean nSetMaterialDir(String dir);
    private static native String nGetNativeVersion();
}
