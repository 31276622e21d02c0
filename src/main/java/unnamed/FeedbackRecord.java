/*
 * Holds a feedback item's title and content on top of an id passed to BaseIndexedItem; create is
 * the public way to build one, since the constructor is protected.
 */
package unnamed;

public class FeedbackRecord extends BaseIndexedItem {

    protected FeedbackRecord(int id) {
        super(id);
    }

    public static FeedbackRecord create(int id) {
        FeedbackRecord result = new FeedbackRecord(id);

        return result;
    }

    private String title;
    private String content;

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
}
