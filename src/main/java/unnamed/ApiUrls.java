/*
 * Holds the cosplay, avatar-token and report endpoint URLs, each built from the API host plus a
 * fixed path.
 */
package unnamed;

/**
 * The constants are not compile-time literals, so callers read them at run time instead of having
 * them inlined.
 */
public class ApiUrls {
    /**
     * Read once when the class is initialized, so every URL below keeps the host that ServerConfig
     * returned at that moment.
     */
    private static final String baseUrl = ServerConfig.getApiSslHost();

    /**
     * 拉取内置角色
     */
    public static final String cosplayListUrl = baseUrl + "/cosplay/get_cosplay_list.json";

    /**
     * 设置角色接口
     */
    public static final String useRoleUrl = baseUrl + "/cosplay/use_role.json";

    /**
     * 删除角色接口
     */
    public static final String destroyRoleUrl = baseUrl + "/cosplay/destroy_role.json";

    /**
     * 自定义角色
     */
    public static final String customRoleUrl = baseUrl + "/cosplay/custom_role.json";

    /**
     * 发起头像上传获取上传token
     */
    public static final String avatarUploadTokenUrl = baseUrl + "/users/get_avatar_upload_token.json";

    /**
     * 多角色切换接口
     */
    public static final String switchRoleUrl = baseUrl + "/cosplay/switch_role.json";

    /**
     * 获取角色列表
     */
    public static final String myRolesListUrl = baseUrl + "/cosplay/my_roles_list.json";

    /**
     * 上报兔友圈
     */
    public static final String circlesReportUrl = baseUrl + "/report_spam/circles.json";
}
