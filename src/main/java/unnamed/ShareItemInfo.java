package unnamed;

import android.text.TextUtils;

/**
 * 分享元素的描述信息
 */
public class ShareItemInfo {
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
     * Different hashes count as unequal; matching hashes are confirmed by comparing the fields,
     * so two objects whose hashes collide are not treated as equal.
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

        // 哈希值不同即视为不相等，相同时继续比较字段
        if (o.hashCode() != hashCode()) {
            return false;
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
        // The hash is recomputed from the current fields on every call, so changing fields
        // afterwards is always reflected in the result.
        int hash = 0;
        hash = 31 * hash + status;
        hash = 31 * hash + level;
        hash = 31 * hash + (title == null ? 0 : title.hashCode());
        hash = 31 * hash + (url == null ? 0 : url.hashCode());

        return hash;
    }
}
