package com.prirara.secret;

/**
 * Plain holder for the three strings that the native signer returns.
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

    public static native SigEntity nativeGeneratorSig(String packageName, byte[][] fileSources);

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
