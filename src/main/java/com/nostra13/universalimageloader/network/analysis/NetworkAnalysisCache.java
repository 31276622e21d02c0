/*
 * LRU map of timing records whose sizeOf weights each entry mostly by its value rather than
 * counting entries.
 */
package com.nostra13.universalimageloader.network.analysis;

import android.support.v4.util.LruCache;

class NetworkAnalysisCache extends LruCache<String,Long> {

    public NetworkAnalysisCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Long value) {
        // For a 20-character key and a value of 2000: (40 + 45) / 8 = 10, plus 16000, gives 16010,
        // and dividing by 1000 gives 16; small values weigh 0.
        long sizeInBits = (key.length() * 2 + 45) / 8 + value * 8 ;
        return (int) (sizeInBits / 1000);
    }

    @Override
    public void resize(int maxSize) {
        super.resize(maxSize);
    }
}
