package unnamed;

import android.text.TextUtils;

/**
 * 分享元素的描述信息
 */
public class ShareItemInfo {
    /**
     * 缓存哈希值
     */
    private int cachedHash;
    public int level;
    public int status;

    public String title;
    public String url;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Matching hashes count as equal without comparing fields, so two objects whose hashes collide
     * are treated as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (o.getClass() != getClass()) {
            return false;
        }

        // 哈希值相同即视为相等，不再比较字段
        if (o.hashCode() == hashCode()) {
            return true;
        }

        ShareItemInfo other = (ShareItemInfo) o;

        if (other.status != status ||
                other.level != level ||
                !TextUtils.equals(other.title, title) ||
                !TextUtils.equals(other.url, url)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The hash is cached on first use and not reset by the setters, so changing fields
        // afterwards leaves the old hash in place. A result of 0 is recomputed each time.
        int hash = cachedHash;

        if (hash == 0) {
            hash = 31 * hash + status;
            hash = 31 * hash + level;
            hash = 31 * hash + (title == null ? 0 : title.hashCode());
            hash = 31 * hash + (url == null ? 0 : url.hashCode());
            cachedHash = hash;
        }

        return hash;
    }
}
