/*
 * One key/value configuration entry with a priority, -1 unless set, and a system or app source.
 */
package unnamed;

public class ConfigItem {

    public enum Source {
        /** 系统配置 */
        system,
        /** 应用层配置 */
        app
    }

    public String key;

    public String value;

    public int priority = -1;

    public Source source;
}
