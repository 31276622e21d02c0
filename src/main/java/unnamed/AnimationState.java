/*
 * A mutable bean that carries one share's payload, filled through setters before it is handed to a
 * controller's setState. Nothing here is checked or defaulted, so unset strings stay null.
 */
package unnamed;

/**
 * What a share handler sends: an image (share type 0) or a web link with a thumbnail (share type 1).
 */
public class AnimationState {
    /**
     * The picture that an image share sends.
     */
    private String imagePath;
    /**
     * The thumbnail that goes with a link share.
     */
    private String thumbPath;
    private String webUrl;
    private String title;
    private String content;
    /**
     * Starts at 0, so a state whose type is never set counts as an image share.
     */
    private int shareType;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
