/*
 * Mutable description of one guide entry: the package and activity to open, the tip shown as its
 * text or failure toast, a type, and a flag that the open callbacks read when choosing a
 * statistic.
 */
package unnamed;

public class PermitItem {


    /**
     * Used by the JSON parser, which fills the fields through setters; until then the strings are
     * null.
     */
    public PermitItem() {

    }

    public PermitItem(String packageName, String activityName, String tip, int type, int flag) {
        this.packageName = packageName;
        this.activityName = activityName;
        this.tip = tip;
        this.type = type;
        this.flag = flag;
    }

    public PermitItem(String packageName, String activityName, String tip, int type) {
        // Both shorter constructors set the flag to 3, and the two-argument one also sets an empty
        // tip and type 1.
        this(packageName, activityName, tip, type, 3);
    }

    public PermitItem(String packageName, String activityName) {
        this(packageName, activityName, "", 1, 3);
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    private int flag;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    private String packageName; //包名
    private String activityName;//页名
    private String tip; //选项显示文案
    private int type; //1自启动，2后台管理，3通知
    public int getFlag() {
        return flag;
    }

}
