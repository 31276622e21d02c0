/*
 * Filled field by field by WeixinPrefs.parseUserInfo, where openId and nickname are required and
 * the rest default to empty text or zero.
 */
package unnamed;

/** A WeChat user's profile as api.weixin.qq.com's sns/userinfo returns it; rawJson is the whole reply. */
public class UserInfo2 {
    public String openId;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headImgUrl;
    public String unionId;
    public String rawJson;
}
