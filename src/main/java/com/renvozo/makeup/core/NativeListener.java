/*
 * Stores the last error reported through the static onErrorStaticCallBack in one process-wide
 * listener. Nonzero codes are logged and forwarded to a single registered callback. A zero code
 * still overwrites the stored code and text, but triggers neither the log nor the callback.
 */
package com.renvozo.makeup.core;

import com.renvozo.core.types.NDebug;

public class NativeListener {

    public static final int ERROR_NONE = 0;
    public static final int ERROR_MATERIALS = -1;

    private ListenerCallback mCallback;

    private int ErrorCode = ERROR_NONE;
    private String ErrorInfo = null;

    /**
     * The holder creates the instance the first time instance() reads it. JVM class initialization
     * guarantees this happens only once, even across threads.
     */
    static class NativeListenerHolder {

        final private static NativeListener listenerInstance = new NativeListener();
    }

    private NativeListener() {

    }

    public void setListenerCallback(ListenerCallback callback) {
        mCallback = callback;
    }

    static public NativeListener instance() {

        return NativeListenerHolder.listenerInstance;
    }

    /**
     * Native错误静态回调函数
     * 
     * @param errorCode
     * @param errorInfo
     */
    @SuppressWarnings("unused")
    private static void onErrorStaticCallBack(int errorCode, String errorInfo) {
        NativeListener.instance().onErrorCallBack(errorCode, errorInfo);
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getErrorInfo() {
        return ErrorInfo;
    }

    /**
     * Native错误回调函数
     * 
     * @param errorCode
     * @param errorInfo
     */
    private void onErrorCallBack(int errorCode, String errorInfo) {

        ErrorCode = errorCode;
        ErrorInfo = errorInfo;

        if (ErrorCode != ERROR_NONE) {
            NDebug.i(NDebug.TAG, "ErrorCode: " + errorCode + ".ErrorInfo: " + errorInfo);
            if (mCallback != null) {
                mCallback.listenerErrorCall(ErrorCode);
            }
        }
    }

    public interface ListenerCallback {

        /**
         * 错误回调
         */
        public void listenerErrorCall(int errorCode);
    }
}
