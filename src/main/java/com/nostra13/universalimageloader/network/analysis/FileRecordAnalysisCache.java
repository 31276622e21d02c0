/*
 * LRU record cache that appends each evicted entry to a text file as one formatted line. Keys are
 * expected as uri, underscore, then start time in milliseconds, and the value is the measured
 * cost. Writing goes through RecordFileManager, so disk work leaves the calling thread.
 */
package com.nostra13.universalimageloader.network.analysis;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileRecordAnalysisCache extends BaseAnalysisCache {

    String diskCacheDir;

    public FileRecordAnalysisCache(int maxSize, String diskCache) {
        super(maxSize);
        diskCacheDir = diskCache;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Long oldValue, Long newValue) {
        // LruCache passes evicted as true both for space-driven removals and for evictAll, so
        // clearing the cache also writes every entry out; explicit removes and replacements are
        // not written.
        if (evicted) {
            RecordFileManager manager = RecordFileManager.getInstance();
            try {
                manager.writeToFile(new File(diskCacheDir), createRecordStr(key, oldValue));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    protected String createRecordStr(String key, Long oldValue) {
        String[] split = new String[2];
        // The last underscore splits the key, so "a_b_1000" gives uri "a_b" and stamp "1000"; a
        // key with no underscore or a non-numeric tail throws here or in stampToDate.
        int i = key.lastIndexOf("_");
        split[0] = key.substring(0, i);
        split[1] = key.substring(i + 1);
        return stampToDate(split[1]) + " : " + split[0] + " ; Time Consumed : " + oldValue + " ms;\n\n";
    }

    private String stampToDate(String s){
        String res;
        // Formatted in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    public void setDiskCacheDir(String disCache) {
        this.diskCacheDir = disCache;
    }
}
