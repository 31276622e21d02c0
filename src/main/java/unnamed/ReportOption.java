/*
 * One report menu entry: a title and id set at construction, plus an icon resource, a visibility
 * flag and a click listener that ReportProfileAdapter reads when drawing the row.
 */
package unnamed;

public class ReportOption {

	private String title;
    private int iconRes;
	private int id;
    private boolean visible;
	private android.view.View.OnClickListener listener;

	public ReportOption(String title,int id) {
		this.title = title;
		this.id = id;
	}

    /**
     * Leaves title null and id 0, and there is no id setter, so options built this way keep id 0.
     */
    public ReportOption() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public android.view.View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(android.view.View.OnClickListener listener) {
        this.listener = listener;
    }
}
