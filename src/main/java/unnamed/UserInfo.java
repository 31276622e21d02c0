/*
 * Holds public fields only, with no parsing or checks; an unset String stays null and an unset
 * number or flag stays zero or false.
 */
package unnamed;

/** A QQ user's profile as graph.qq.com's get_user_info returns it; rawJson is the whole reply. */
public class UserInfo {
    public String nickname;
    public String gender;
    public String figureUrl;
    public String figureUrl1;
    public String figureUrl2;
    public String figureUrlQq1;
    public String figureUrlQq2;
    public boolean isYellowVip;
    public int yellowVipLevel;
    public boolean isYellowYearVip;
    public String rawJson;
}
