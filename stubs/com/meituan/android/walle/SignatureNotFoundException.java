// Stand-in for walle's SignatureNotFoundException (Meituan's channel-packaging library, which no
// registry here serves): an APK without an APK Signing Block.
package com.meituan.android.walle;

public class SignatureNotFoundException extends Exception {

    public SignatureNotFoundException(String message) {
        super(message);
    }
}
