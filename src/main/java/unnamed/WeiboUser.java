/*
 * Public fields only, with no parsing here; gender stays text, so compare it as a string.
 */
package unnamed;

/** A Sina Weibo user's profile as users/show returns it; gender "1" is male, "2" any other; rawJson is the whole reply. */
public class WeiboUser {
    public String screenName;
    public String gender;
    public String avatarUrl;
    public String profileUrl;
    public String province;
    public String city;
    public String rawJson;
}
