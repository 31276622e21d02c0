// Stand-in for Tinker's ShareConstants (Tencent's hot-fix SDK, which no registry here serves).
package com.tencent.tinker.loader.shareutil;

public final class ShareConstants {
    /** Every kind of patch enabled: dex (1), native libraries (2) and resources (4). */
    public static final int TINKER_ENABLE_ALL = 0x07;

    private ShareConstants() {
    }
}
