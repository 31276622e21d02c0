/*
 * Holds one photo album's id, name, image count and cover image path, plus a directory path and
 * modification time that BucketFragment fills in from the cover file and later compares to detect
 * changes. Every accessor reads or writes its field directly, with no checks.
 */
package unnamed;

public class AlbumBucket {

    private String bucketId; // 相册id
    private String bucketName; // 相册名
    private int itemCount; // 相册内图片数
    private String coverPath; // 相册封面

    private int rank; // unused
    private int sortIndex; // unused
    private int selectedCount; // unused

    /**
     * Stays null until BucketFragment sets it to the parent directory of the cover file. For
     * example, a cover at "/sdcard/DCIM/Camera/a.jpg" gives "/sdcard/DCIM/Camera".
     */
    private String dirPath; // 相册图片所在目录
    /**
     * Holds a File.lastModified value in milliseconds. BucketFragment.bind sets it from the cover
     * image, and reloadImages sets it from the directory. The default 0 means nothing has been
     * recorded yet.
     */
    private long lastModified;

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
