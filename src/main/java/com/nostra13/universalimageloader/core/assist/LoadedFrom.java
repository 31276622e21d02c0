/*
 * Names the source a displayed image was obtained from, one constant per source.
 */
package com.nostra13.universalimageloader.core.assist;

/**
 * Where a displayed image came from. This build's loader adds DISC_OR_RESOURCE for an image
 * re-decoded from a source file already on disk.
 */
public enum LoadedFrom {
    NETWORK, DISC_CACHE, MEMORY_CACHE, DISC_OR_RESOURCE
}
