/*
 * Wraps a single native handle, which the constructor sets and any code may later overwrite.
 */
package com.renvozo.makeup.image;

/**
 * One picture of a puzzle of pictures; mNativeInstance is the renderer's image for it.
 */
public class MtImageNode {
    public long mNativeInstance;

    public MtImageNode(long nativeInstance) {
        this.mNativeInstance = nativeInstance;
    }
}
