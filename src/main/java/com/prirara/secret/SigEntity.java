package com.prirara.secret;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Plain holder for the three strings that the signer returns.
 */
public class SigEntity {
    public String sigTime;
    public String sigVersion;
    public String sig;

    public SigEntity(String sigTime, String sigVersion, String sig) {
        this.sigTime = sigTime;
        this.sigVersion = sigVersion;
        this.sig = sig;
    }

    /**
     * Signs the path key, the values sorted (so the server checks the same digest whatever order the fields reach it
     * in) and the time in seconds: hex MD5 over key, then each value and the time, each after a zero byte.
     */
    public static SigEntity nativeGeneratorSig(String packageName, byte[][] fileSources) {
        Charset latin1 = Charset.forName("ISO-8859-1");
        String[] values = new String[fileSources.length];
        for (int i = 0; i < fileSources.length; i++) {
            values[i] = new String(fileSources[i], latin1);
        }
        Arrays.sort(values);
        String sigTime = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(packageName.getBytes("UTF-8"));
            for (String value : values) {
                md5.update((byte) 0);
                md5.update(value.getBytes(latin1));
            }
            md5.update((byte) 0);
            md5.update(sigTime.getBytes("UTF-8"));
            return new SigEntity(sigTime, "1.0", String.format("%032x", new BigInteger(1, md5.digest())));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encodes each file string with the platform default charset, so the bytes signed can differ
     * between devices with different defaults. A null file entry throws NullPointerException.
     */
    public static SigEntity generatorSig(String packageName, String[] files) {
        byte[][] byteFiles = new byte[files.length][];
        for (int i = 0; i < files.length; i++) {
            byteFiles[i] = files[i].getBytes();
        }
        SigEntity sigEntity = SigEntity.nativeGeneratorSig(packageName, byteFiles);
        return sigEntity;
    }
}
