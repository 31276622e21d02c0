/*
 * A plain data holder with public fields and no logic; the parsed profile values sit next to
 * rawJson, the full reply text they came from.
 */
package unnamed;

/** A Tencent Weibo user's profile as graph.qq.com's user/get_info returns it; rawJson is the whole reply. */
public class TencentResult {
    public int birthDay;
    public int birthMonth;
    public int birthYear;
    public String head;
    public String introduction;
    public int isVip;
    public String location;
    public String name;
    public String nick;
    public int sex;
    public String rawJson;
}
