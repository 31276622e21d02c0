/*
 * Turns a native crash into a Java NativeError and routes it to the app. The static block loads
 * the native library; registerForNativeCrash stores a context and turns reporting on only if that
 * load worked, while setOnNativeCrashListener turns it on unconditionally. makeCrashReport builds
 * the error and merges in the native frames. It passes the error on only if the keyword filter
 * matches the merged stack text or keyword checking is off, first to the listener and then to a
 * launched NativeCrashActivity, which rethrows it. All state is static and shared.
 */
package com.renvozo.nativecrashreport;

import android.content.Context;
import android.content.Intent;

import com.renvozo.nativecrashreport.keyword.KeyWordFilter;

import java.util.Set;

public class NativeCrashHandler {

    /**
     * Stays false if loading fails, which makes registerForNativeCrash skip the context and makes
     * unregisterForNativeCrash do nothing.
     */
    private static boolean mLibLoadOk = false;

    static final String INTENT_EXTRA_NAME = "nativeCrash";

    /**是否上报native Crash，默认为false**/
    private static boolean enableNativeCrashReport = false;

    private static Context ctx = null;

    static private OnNativeCrashListener mOnNativeCrashListener = null;

    /**
     * 本地奔溃信息监听类
     */
    public interface OnNativeCrashListener{
        /**
         * 本地侧发生Crash时，JAVA侧的处理方法
         * @param err 注入了Stack的java.lang.Error实例
         */
        public void onNativeCrash(NativeError err);
    }
    public static void setOnNativeCrashListener(OnNativeCrashListener mOnNativeCrashListener) {
        enableNativeCrashReport = true;
        NativeCrashHandler.mOnNativeCrashListener = mOnNativeCrashListener;
    }

    static{
        try{
            System.loadLibrary("mtcrashhandler");
            mLibLoadOk = true;
        }catch(Throwable e){
            mLibLoadOk = false;
        }
    }

    private NativeCrashHandler(){
    }

    /**
     * 构造一个Java Error，并注入native侧的错误堆栈。
     */
    private static void makeCrashReport(String info, StackTraceElement[] stacks, int tid){

        // Reporting is off until registerForNativeCrash (with the library loaded) or
        // setOnNativeCrashListener runs, and unregisterForNativeCrash turns it off again.
        if(!enableNativeCrashReport)
            return;

        NativeError err = new NativeError(info, tid);
        err.setNativeStackTrace(stacks);

        //关键字检查,只有符合关键字的native Crash 才有效
        Set<String> filterSet = null;
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the merged frames, native first, into one string with no separator, e.g. frames A
        // and B give "AB", for the keyword match.
        StackTraceElement[] stackTraceElements = err.getStackTrace();
        if(stackTraceElements != null){
            for (StackTraceElement stack : stackTraceElements) {
                stringBuilder.append(stack.toString());
            }
        }

        if(keyWordCheck == null){
            keyWordCheck = new KeyWordFilter();
        }

        if( stringBuilder != null && stringBuilder.toString()!= null ){
            filterSet = keyWordCheck.getSensitiveWord(stringBuilder.toString(), 1);
        }

        // With keyword checking on (the default), a crash is reported only if at least one keyword
        // was found; setIsOpenKeyWord(false) reports every crash.
        if( (filterSet != null && filterSet.size()>0) || !mOpenKeyWord ){
            if(mOnNativeCrashListener != null){
                mOnNativeCrashListener.onNativeCrash(err);
            }

            if(ctx != null){
                try{
                    Intent intent = new Intent(ctx, NativeCrashActivity.class);
                    // Needed because ctx may be a non-Activity context, and starting an activity
                    // from one requires a new task; any launch failure is swallowed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//开启一个新的activity
                    intent.putExtra(INTENT_EXTRA_NAME, err);//将错误传入Intent
                    ctx.startActivity(intent);
                }catch(Throwable t){
                }
            }
        }



    }

    /**
     *
     * 注册上下文后，会拉起acitivty，处理nativeCrash
     * @param context 上下文
     */
    static public void registerForNativeCrash(Context context, NativeCrashActivity.NativeCrashActivityCallBack callBack)
    {
        if(mLibLoadOk && context != null)
        {
            NativeCrashHandler.ctx = context;
            enableNativeCrashReport = true;
        }

        if(callBack != null){
            NativeCrashActivity.callBack = callBack;
        }
    }

    /**
     * 注销上下文，停止上报native Crash
     */
    static public void unregisterForNativeCrash()
    {
        if(mLibLoadOk) {
            NativeCrashHandler.ctx = null;
            enableNativeCrashReport = false;
        }
    }

    //关键字检查
    private static boolean mOpenKeyWord = true;//默认进行关键字检查
    private static KeyWordFilter keyWordCheck = new KeyWordFilter();
    static public void addKeyWordCheck( String[] KeyWords){

        if(keyWordCheck == null){
            keyWordCheck = new KeyWordFilter();
        }
        keyWordCheck.addKeyWord( KeyWords );

    }

    /**
     * 是否开启关键字检查
     */
    static public void setIsOpenKeyWord(boolean mOpenKeyWord){
        NativeCrashHandler.mOpenKeyWord = mOpenKeyWord;
    }
}
