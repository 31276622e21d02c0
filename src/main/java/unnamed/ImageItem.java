/*
 * Holds one image's ids, location (uri and local path), size, MIME type, album name, dates,
 * coordinates and dimensions. Only uri, path, album name and MIME type can be read back here. The
 * album name also works as a failure marker, because ImageLoadFailListener overwrites it when a
 * thumbnail fails to load.
 */
package unnamed;

import android.net.Uri;

public class ImageItem {

    private long id;
    /**
     * Stored separately from mimeType; getType below returns mimeType, not this field.
     */
    private int mediaType;

    private Uri uri; // 图片地址
    private String path; // 本地图片地址
    private long size; // 图片大小
    private String mimeType;
    private String albumName; // 相册名
    private String displayName;
    private long dateAdded;
    private long dateTaken;
    private double latitude; // 纬度
    private double longitude; // 经度
    private int width; // 图片宽度
    private int height; // 图片高度

    public void setId(long id) {
        this.id = id;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getAlbumName() {
        return albumName;
    }

    /**
     * Also called by ImageLoadFailListener with a fixed marker string in place of a real album
     * name.
     */
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    /**
     * Returns the MIME type string set by setMimeType.
     */
    public String getType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
