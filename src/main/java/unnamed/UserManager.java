/*
 * Keeps the signed-in account's profile, settings and tokens, and sends the account requests to
 * the API server. A single lazily created instance builds every endpoint URL from the configured
 * SSL host when it is constructed. Most getters and setters pass straight through to AccountPrefs,
 * some wrapping the value with AesCipher, while token state goes through LoginManager2. Request
 * methods build a parameter map, RSA-encrypt passwords where possible, and hand the map to
 * HttpRequestHelper with listener objects that receive this instance and the caller's callback.
 * parseLoginResponse and parseUserJson fill the cache from server JSON, clearLocalState resets it
 * on sign-out, and setContext must be called before the methods that use the context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.volley.VolleyError;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class UserManager {
    /**
     * Android context passed to the notification service, the per-user stores, the tools process
     * and AppVersion; it stays null until setContext is called, so clearUserData, logout,
     * clearLocalState and requestFeedback should only run after that call.
     */
    private Context context;
    /**
     * Held only in memory for callers of getCachedValue and setCachedValue; nothing in this class
     * persists it or reads it.
     */
    private String cachedValue;
    private boolean flagSet;
    public static String protocolRegisterUrl;
    private static String anonymityBlacklistUrl;
    //取消黑名单接口
    private static String anonymityBlacklistRemoveUrl;
    /**
     * Host prefix for every URL below, read from ServerConfig.getApiSslHost() once, in the private
     * constructor; each URL is this prefix plus a fixed path, so a later host change does not
     * reach URLs that are already built.
     */
    private static String baseUrl;
    static String showCurrentUserUrl;
    static String myScoreUrl;
    private static String createInitialLoginUrl;
    static String updateUserUrl;
    //设置用户隐私Cp开关接口
    private static String setPrivacyUrl;
    //获取登陆token的url
    static String accessTokenUrl;
    //重置登陆token的url
    private static String refreshTokenUrl;
    private static String getVerifyCodeTokenUrl;
    private static String accessVerifiedPhoneTokenUrl;
    private static String checkTokenUrl;
    static String resetPasswordUrl;
    static String rebindPhoneUrl;
    static String confirmPasswordUrl;
    //注册的url
    static String registerUserUrl;
    static String changePasswordUrl;
    private static String showTipFlagUrl;
    //通用的发送验证码接口
    static String commonSendVerifyCodeUrl;
    //发送手机验证码
    static String sendVerifyCodeToPhoneUrl;
    private static String reportSpamUrl;
    private static String reportSpamRolesUrl;
    //意见反馈
    static String feedbackCreateUrl;
    private static String resetKeyUrl;
    //单例实例
    private static UserManager instance;
    //是否认证状态
    private boolean authorized = false;

    /**
     * Creates the single instance on the first call and returns it afterwards; because
     * construction runs initUrls, the static URL fields are only filled once this has been called.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }

        return instance;
    }

    /**
     * 生成Url
     */
    private void initUrls() {
        // The host is read before any path is appended, so every URL assignment below depends on
        // this line running first.
        baseUrl = ServerConfig.getApiSslHost();
        showCurrentUserUrl = baseUrl + "/users/show_current_user.json";
        myScoreUrl = baseUrl + "/users/my_score.json";


        createInitialLoginUrl = baseUrl + "/users/create_in_initial_login.json";
        updateUserUrl = baseUrl + "/users/update.json";

        setPrivacyUrl = baseUrl + "/users/set_privacy.json";

        showTipFlagUrl = baseUrl + "/cp_friends/show_tip_flag.json";

        resetPasswordUrl = baseUrl + "/users/reset_password.json";
        changePasswordUrl = baseUrl + "/users/change_password.json";
        confirmPasswordUrl = baseUrl + "/users/confirm_password.json";
        rebindPhoneUrl = baseUrl + "/users/rebind_phone.json";

        sendVerifyCodeToPhoneUrl = baseUrl + "/users/send_verify_code_to_phone.json";


        accessTokenUrl = baseUrl + "/oauth/access_token.json";
        refreshTokenUrl = baseUrl + "/oauth/refresh_token.json";
        accessVerifiedPhoneTokenUrl = baseUrl + "/oauth/access_verified_phone_token.json";
        registerUserUrl = baseUrl + "/oauth/register_user.json";
        getVerifyCodeTokenUrl = baseUrl + "/oauth/get_verify_code_token.json";
        commonSendVerifyCodeUrl = baseUrl + "/common/send_verify_code_to_phone.json";
        checkTokenUrl = baseUrl + "/oauth/check_token.json";

        resetKeyUrl = baseUrl + "/files/reset_key.json";

        protocolRegisterUrl = baseUrl + "/protocol/register.json";

        reportSpamUrl = baseUrl + "/report_spam/index.json";
        reportSpamRolesUrl = baseUrl + "/report_spam/roles.json";

        feedbackCreateUrl = baseUrl + "/feedbacks/create.json";

        anonymityBlacklistUrl = baseUrl + "/anonymities/blacklist.json";
        //取消黑名单接口
        anonymityBlacklistRemoveUrl = baseUrl + "/anonymities/blacklist_remove.json";
    }

    public void setFlag(boolean flag) {
        flagSet = flag;
    }

    public String getCachedValue() {
        return cachedValue;
    }

    public void setCachedValue(String cachedValue) {
        this.cachedValue = cachedValue;
    }

    private UserManager() {
        initUrls();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置用户的ClientKey。
     *
     * @param clientKey 用户key
     */
    public void setClientKey(String clientKey) {
        // Writes the value into the register-phone-number preference; getClientSecret reads that
        // same slot back.
        AccountPrefs.setRegisterPhoneNum(clientKey);
    }

    /**
     * Returns what setClientKey stored, read from the register-phone-number preference.
     */
    public String getClientSecret() {
        return AccountPrefs.getRegisterPhoneNum();
    }

    /**
     * Writes into the register-phone-flag preference, which is the slot getClientKey returns.
     */
    public void setClientSecret(String clientSecret) {
        AccountPrefs.setRegisterPhoneFlag(clientSecret);
    }

    public String getClientKey() {
        return AccountPrefs.getRegisterPhoneFlag();
    }

    /**
     * Reads the stored id text. The plain string "-1" is used as is; any other value is first
     * decrypted with the "id_sd" label. If the result does not parse as a long, the method returns
     * -2. Example: the store holds the encryption of "42", which decrypts to "42" and returns 42.
     * Unparseable text returns -2, which callers can tell apart from the -1 reset value.
     */
    public long getUserId() {
        String uid = AccountPrefs.getLoginUserId();
        if (!uid.equals("-1")) {
            uid = AesCipher.decrypt("id_sd", uid);
        }
        long id = -2;
        try {
            id = Long.parseLong(uid);
        } catch (NumberFormatException e) {
            //ignore
        }
        return id;
    }

    public void setUserId(long userId) {
        // Stores the id as decimal text encrypted under the "id_sd" label, so only getUserId's
        // matching decrypt turns it back into a number; setUserId(-1) therefore stores the
        // encrypted form of "-1", which getUserId decrypts back to -1.
        AccountPrefs.setLoginUserId(AesCipher.encrypt("id_sd", Long.toString(userId)));
    }

    /**
     * 缓存客户端用户名
     */
    public String getUserName() {
        return AccountPrefs.getLoginUsername();
    }

    public void setUserName(String userName) {
        AccountPrefs.setLoginUsername(userName);
    }

    /**
     * 设置并缓存用户昵称
     */
    public void setNickName(String nickName) {
        AccountPrefs.setAccountNickname(nickName);
    }

    /**
     * 缓存用户昵称，如果该昵称不存在，则用用户名代替
     */
    public String getDisplayName() {
        // Falls back to the user name when the nickname is null or empty; String.valueOf turns a
        // null user name into the literal text "null".
        String nik = AccountPrefs.getAccountNickname();
        if (TextUtils.isEmpty(nik)) {
            return String.valueOf(getUserName());
        }

        return nik;
    }

    public String getNickName() {
        return AccountPrefs.getAccountNickname();
    }

    public void setAvatarUrl(String avatarUrl) {
        // Each encrypted field uses its own label ("avatar_sd" here), and getAvatarUrl must
        // decrypt with the same label to get the URL back.
        AccountPrefs.setAccountAvatar(AesCipher.encrypt("avatar_sd", avatarUrl));
    }

    public String getAvatarUrl() {
        return AesCipher.decrypt("avatar_sd", AccountPrefs.getAccountAvatar());
    }

    public void setGender(int value) {
        AccountPrefs.setAccountGender(value);
    }

    public int getGender() {
        return AccountPrefs.getAccountGender();
    }

    /**
     * 缓存用户简介（个性签名）
     */
    public void setRegion(String region) {
        // Kept in the account description slot; toUserEntity and applyUserEntity map this value to
        // the entity's signature, and parseUserJson does not write it.
        AccountPrefs.setAccountDescription(region);
    }

    public String getRegion() {
        return AccountPrefs.getAccountDescription();
    }

    /**
     * 缓存设置：允许通过手机号查找
     */
    public void setFindByPhone(boolean value) {
        AccountPrefs.setAccountFindByPhone(value);
    }

    /**
     * 缓存设置：允许同步匹配通讯录
     */
    public void setFindMobileContact(boolean value) {
        AccountPrefs.setAccountFindMobileContact(value);
    }

    /**
     * 缓存用户电话号
     */
    public void setPhoneNumber(String phoneNumber) {
        // The phone number is encrypted under "phone_sd"; parseUserJson fills it from the server's
        // phone field.
        AccountPrefs.setAccountPhone(AesCipher.encrypt("phone_sd", phoneNumber));
    }

    public String getPhoneNumber() {
        return AesCipher.decrypt("phone_sd", AccountPrefs.getAccountPhone());
    }

    /**
     * 缓存用户手机标识
     */
    public void setPhoneFlag(String phoneNumber) {
        AccountPrefs.setAccountPhoneFlag(phoneNumber);
    }

    public String getPhoneFlag() {
        return AccountPrefs.getAccountPhoneFlag();
    }

    /**
     * 缓存：绑定是否冲突
     */
    public void setConflict(boolean value) {
        AccountPrefs.setAccountConflict(value);
    }

    /**
     * 绑定是否冲突？
     */
    public boolean isConflict() {
        return AccountPrefs.isAccountConflict();
    }

    /**
     * 缓存用户登出状态
     */
    public void setLogout(boolean value) {
        AccountPrefs.setAccountLogout(value);
    }

    /**
     * 用户是否登出？
     */
    public boolean isLogout() {
        return AccountPrefs.isAccountLogout();
    }

    /**
     * 缓存用户的AccessToken
     */
    public void setAccessToken(String accessToken) {
        // Access and refresh tokens and their expiry times live in LoginManager2, not
        // AccountPrefs, and every request here that sends access_token reads it back through
        // getAccessToken.
        LoginManager2.getInstance().setLoginToken(accessToken);
    }

    public String getAccessToken() {
        return LoginManager2.getInstance().getLoginToken();
    }

    /**
     * 用户AccessToken的到期时间
     */
    public void setAccessExpiry(long expires) {
        LoginManager2.getInstance().setLoginTokenTime(expires);
    }

    /**
     * 当用户AccessToken到期，需要使用RefreshToken进行更新
     */
    public void setRefreshToken(String refreshToken) {
        LoginManager2.getInstance().setRefreshToken(refreshToken);
    }

    /**
     * 设置用户RefreshToken的到期时间
     */
    public void setRefreshExpiry(long refreshExpires) {
        LoginManager2.getInstance().setRefreshTokenTime(refreshExpires);
    }

    /**
     * 获取本地保存的token
     */
    public String getStoredToken() {
        // Reads a separate bound token from AccountPrefs, decrypted with "token_sd"; this is not
        // the access token that getAccessToken returns from LoginManager2.
        return AesCipher.decrypt("token_sd", AccountPrefs.getLoginBindToken());
    }

    public void setLuckyColor(AvatarColor color) {
        // Only the color's id is persisted, and getLuckyColor maps it back with
        // AvatarColor.fromId.
        AccountPrefs.setAccountLuckyColor(color.getId());
    }

    public AvatarColor getLuckyColor() {
        return AvatarColor.fromId(AccountPrefs.getAccountLuckyColor());
    }

    /**
     * 设置用户生日
     */
    public void setBirthday(String birthday) {
        AccountPrefs.setAccountBirthday(birthday);
    }

    public String getBirthday() {
        return AccountPrefs.getAccountBirthday();
    }

    /**
     * 缓存：是否开启CP
     */
    public void setCpOpen(boolean value) {
        AccountPrefs.setAccountCpOpenClose(value);
    }

    /**
     * 是否开启CP
     */
    public boolean isCpOpen() {
        return AccountPrefs.isAccountCpOpenClose();
    }

    /**
     * 缓存：保存视频到设备
     */
    public void setPhotoVideoSave(boolean value) {
        AccountPrefs.setAccountPhotoVideoSave(value);
    }

    /**
     * 保存视频到设备
     */
    public boolean isPhotoVideoSave() {
        return AccountPrefs.isAccountPhotoVideoSave();
    }

    public boolean isLoggedIn() {
        return AccountPrefs.isAccountLoggedIn();
    }

    public void setLoggedIn(boolean value) {
        AccountPrefs.setAccountLoggedIn(value);
    }

    /**
     * 缓存：声音提醒
     */
    public void setRemindVoice(boolean value) {
        AccountPrefs.setAccountRemindVoice(value);
    }

    /**
     * 是否声音提醒？
     */
    public boolean isRemindVoice() {
        return AccountPrefs.isAccountRemindVoice();
    }

    /**
     * 缓存：震动提醒
     */
    public void setRemindVibrate(boolean value) {
        AccountPrefs.setAccountRemindVibrate(value);
    }

    /**
     * 震动提醒
     */
    public boolean isRemindVibrate() {
        return AccountPrefs.isAccountRemindVibrate();
    }

    /**
     * 缓存：我的圈权限
     */
    public void setMyCirclesPermission(boolean b) {
        AccountPrefs.setAccountMyCirclesPermission(b);
    }

    public void setLevel(int level) {
        AccountPrefs.setAccountLevel(level);
    }

    public int getLevel() {
        return AccountPrefs.getAccountLevel();
    }

    /**
     * 最新的总分数
     */
    public void setScore(int score) {
        // Writes the "liked" slot that getScore reads; setCurrentScore below writes a different
        // slot, the one parseUserJson fills from the server's score field.
        AccountPrefs.setAccountLiked(score);
    }

    public int getScore() {
        return AccountPrefs.getAccountLiked();
    }

    /**
     * 现在的分数
     */
    public void setCurrentScore(int score) {
        AccountPrefs.setAccountScore(score);
    }

    /**
     * 下一级别的分数
     */
    public void setNextLevelScore(int score) {
        AccountPrefs.setAccountNextLevelScore(score);
    }

    // The numbered names the screens call for the flags above, in their order in this class.
    public void setSettingThree(boolean value) { setConflict(value); }
    /**
     * Each numbered accessor is a one-line delegate, so the number has no meaning in storage; for
     * example, setSettingThree and isSettingFour both reach the same conflict flag.
     */
    public boolean isSettingFour() { return isConflict(); }
    public void setSettingFour(boolean value) { setLogout(value); }
    public boolean isSettingFive() { return isLogout(); }
    public void setSettingSix(boolean value) { setCpOpen(value); }
    public boolean isSettingSeven() { return isCpOpen(); }
    public boolean isSettingNine() { return isPhotoVideoSave(); }
    public boolean isSettingTen() { return isLoggedIn(); }
    public void setSettingEleven(boolean value) { setLoggedIn(value); }
    public void setSettingTwelve(boolean value) { setRemindVoice(value); }
    public boolean isSettingThirteen() { return isRemindVoice(); }
    public void setSettingFourteen(boolean value) { setRemindVibrate(value); }
    public boolean isSettingFifteen() { return isRemindVibrate(); }
    public void setSettingSeventeen(int score) { setCurrentScore(score); }
    public void setSettingEighteen(int score) { setNextLevelScore(score); }

    /**
     * 角色名字
     */
    public void setRoleName(String roleName) {
        AccountPrefs.setAccountRoleName(roleName);
    }

    public String getRoleName() {
        return AccountPrefs.getAccountRoleName();
    }

    public void setRoleAvatar(String roleAvatar) {
        AccountPrefs.setAccountRoleAvatar(roleAvatar);
    }

    public String getRoleAvatar() {
        return AccountPrefs.getAccountRoleAvatar();
    }

    public void setRoleId(int roleId) {
        AccountPrefs.setAccountRoleId(roleId);
    }

    public int getRoleId() {
        return AccountPrefs.getAccountRoleId();
    }

    /**
     * 是否销毁角色
     */
    public void setRoleDestroyed(boolean roleDestroy) {
        AccountPrefs.setAccountRoleDestroyed(roleDestroy);
    }

    public boolean isRoleDestroyed() {
        return AccountPrefs.isAccountRoleDestroyed();
    }

    /**
     * 角色描述
     */
    public void setRoleDescription(String roleDescription) {
        AccountPrefs.setAccountRoleDescription(roleDescription);
    }

    public String getRoleDescription() {
        return AccountPrefs.getAccountRoleDescription();
    }

    /**
     * 反馈联系方式
     */
    public void setContactInfo(String contactInfo) {
        // The feedback contact is encrypted under "contact_sd"; clearLocalState resets it by
        // passing null through this setter.
        AccountPrefs.setAccountFeedbackContact(AesCipher.encrypt("contact_sd", contactInfo));
    }

    public String getContactInfo() {
        return AesCipher.decrypt("contact_sd", AccountPrefs.getAccountFeedbackContact());
    }

    /**
     * 保存登录信息并初始化本地数据
     */
    public void clearUserData(String username, long uid, String token, boolean autoLogin) {

        //Stop notification service
        MessageNotifier.stopNotificationService(context);
        //Save user info
        LoginManager2.getInstance().login(username, uid, token, autoLogin);
        //Database
        MyCirclesDbManager.getInstance().open(context, uid);
        //Init avatar cache
        GroupAvatarLoader.getInstance().init(context, uid);
        // Nothing is cleared in this method. It stops the notification service, records the login
        // through LoginManager2, and then opens the circles database, both avatar loaders and the
        // theme store keyed by the same uid, so all cached data stays separate per account.
        RpCircleAvatarLoader.getInstance().init(context, uid);
        //Init theme store
        TextureThemeDbManager.getInstance().open(context, uid);
    }

    /**
     * 标记绑定冲突并清除本地状态
     */
    public void logoutAndRefresh() {
        // The conflict flag is set before local state is cleared; unlike logout, this neither
        // starts the notification service nor calls LoginManager2.logOut.
        setConflict(true);
        clearLocalState();
    }

    public void logout() {

        //Start notification service
        MessageNotifier.startNotificationService(context);
        //Log out
        LoginManager2.getInstance().logOut();
        // Local state is cleared after LoginManager2.logOut; clearLocalState also writes a null
        // access token and a zero expiry back through LoginManager2.
        clearLocalState();
    }


    /**
     * Resets every per-account cache. The order matters: the avatar file and offline messages are
     * found with getUserId() before setUserId(-1) replaces the id, and the circles database is
     * closed only after its pending comments and local moments are deleted. The defaults it writes
     * are gender 3, lucky color RED, CP open, logout true and access expiry 0. Role fields are
     * reset through clearAllUserState, and the method ends by signalling the tools process to end.
     */
    public void clearLocalState() {
        //Delete avatar
        File file = new File(FilePathHelper.getHeadPath(String.valueOf(getUserId())),
                String.valueOf(getUserId()));
        if (file.exists()) {
            file.delete();
        }

        //Delete local msg
        OfflineManager.getInstance().deleteBefore(getUserId());
        //Delete pending comments
        MyCirclesDbManager.getInstance().deletePendingComments();
        //Delete local moments
        MyCirclesDbManager.getInstance().deleteLocalMoments();
        MyCirclesDbManager.getInstance().close();

        // From this point getUserId() returns -1, because the stored text decrypts to "-1".
        setUserId(-1);
        setAvatarUrl(null);
        setRegion(null);
        setGender(3);
        setLuckyColor(AvatarColor.RED);
        setAccessToken(null);
        setAccessExpiry(0);
        setCpOpen(true);
        setLogout(true);
        setContactInfo(null);
        setBirthday(null);

        //Clear analytics user id
        AnalyticsHelper.setAnalyticsUserId(null);

        //Clear drafts
        CommonPreferences.setPostMomentDraft("");
        CommonPreferences.setSendMultDraft("");

        // Clears the cached role fields and the role list, and sets authorized to true.
        clearAllUserState();
        GroupAvatarLoader.getInstance().cancelAll();
        RpCircleAvatarLoader.getInstance().cancelAll();
        EmoticonManager.getInstance().clearEmotionItemList();
        EmoticonCache.getInstance().clearCache();

        DownloadManager.getInstance().cancelAll();

        // Double.MIN_VALUE is the smallest positive double, not a negative number, so both
        // coordinates become a tiny positive value rather than zero.
        CommonPreferences.setCommonLatitude(Double.MIN_VALUE);
        CommonPreferences.setCommonLongitude(Double.MIN_VALUE);
        UserPreferences.setAppDirUserRootPath(getInstance().getUserId(), null);
        UserPreferences.setFriendsLastRequestCpTime(UserManager.getInstance().getUserId(), 0);

        //Send Direction kill
        ToolsProcessController.sendKillToolsProcess(context);
    }

    /**
     * Builds a UserEntity from the cache, the reverse of applyUserEntity: region becomes the
     * signature, the lucky color is stored as its id, and the role's destroyed state becomes 1 or
     * 0.
     */
    public UserEntity toUserEntity() {
        UserEntity entity = new UserEntity();
        entity.setPeerId(getUserId());
        entity.setMainName(getUserName());
        entity.setNickName(getNickName());
        entity.setGender(getGender());
        entity.setBackgroundColor(getLuckyColor().getId());
        entity.setSignature(getRegion());
        entity.setAvatar(getAvatarUrl());
        entity.setBirthday(getBirthday());
        RoleEntity roleEntity = new RoleEntity();
        roleEntity.setRoleName(getRoleName());
        roleEntity.setRoleAvatar(getRoleAvatar());
        roleEntity.setRoleId(getRoleId());
        roleEntity.setDestroyFlag(isRoleDestroyed() ? 1 : 0);
        roleEntity.setDescription(getRoleDescription());
        entity.setRole(roleEntity);
        return entity;
    }

    /**
     * Unlike toUserEntity, this uses the role avatar instead of the user avatar and sends gender
     * as decimal text, so 1 becomes "1".
     */
    public CircleUserEntity toCircleUserEntity() {
        CircleUserEntity entity = new CircleUserEntity();
        entity.setId(getUserId());
        entity.setUserName(getUserName());
        entity.setNickName(getNickName());
        entity.setGender(String.valueOf(getGender()));
        entity.setLuckyColorIndex(getLuckyColor().getId());
        entity.setAvatar(getRoleAvatar());
        entity.setBirthday(getBirthday());
        return entity;
    }

    public void saveUserEntity(UserEntity entity) {
        // Only notifies FriendManager; nothing is written to the local cache here.
        FriendManager.getInstance().notifyUserUpdated(entity);
    }

    public void updateNickName(String name) {
        // Sends the name with the current access token through FriendManager.resendInvitation; the
        // cached nickname does not change.
        FriendManager.getInstance().resendInvitation(getAccessToken(), name);
    }

    /**
     * 保存用户Token
     */
    public void saveUserToken(String username, long uid, String token) {
        //Save user info
        MasterManager.getInstance().saveUserToken(username, uid, token);
    }

    public void applyUserEntity(UserEntity user) {
        // A null user leaves the cache untouched. Otherwise getRole() must return an object,
        // because all five role fields are read from it. The destroyed flag is stored as true only
        // when the entity's flag equals 1.
        if (user != null) {
            setUserId(user.getPeerId());
            setUserName(user.getMainName());
            setNickName(user.getNickName());
            setGender(user.getGender());
            setLuckyColor(AvatarColor.fromId(user.getBackgroundColor()));
            setRegion(user.getSignature());
            setAvatarUrl(user.getAvatar());
            setBirthday(user.getBirthday());
            setRoleAvatar(user.getRole().getRoleAvatar());
            setRoleDescription(user.getRole().getDescription());
            setRoleName(user.getRole().getRoleName());
            setRoleId(user.getRole().getRoleId());
            setRoleDestroyed(isValueOne(user.getRole().getDestroyFlag()));
        }
    }

    public void saveUserField(String id, String name) {
        // Passes the current access token, id and name to FriendManager.addFriend; there is no
        // local write.
        FriendManager.getInstance().addFriend(getAccessToken(), id, name);
    }

    public void saveUserFieldPair(String name, String id, String verify) {
        // Arguments go to addFriendWithReason in the given order (name, id, verify) with the
        // current access token.
        FriendManager.getInstance().addFriendWithReason(getAccessToken(), name, id, verify);
    }

    public void removeUserEntity(UserEntity entity) {
        // Removes the entity's main name from this user's recent-contact set and writes the set
        // back; if no set was stored, null is written back. It then replies to the friend
        // verification for that name and peer id.
        Set<String> set = UserPreferences.getRecentContact(getUserId());
        if (set != null) {
            set.remove(entity.getMainName());
        }
        UserPreferences.setRecentContact(getUserId(), set);
        FriendManager.getInstance().replyFriendVerify(getAccessToken(), entity.getMainName(), entity.getPeerId());
    }

    public void requestSendVerifyCode(Map<String, String> params, Map<String, String> headerParams, final ResultCallback callback) {
        // The caller builds both maps. This shares its listener pair with
        // requestSendVerifyCodeToPhone; only the endpoint differs (the common path here, the users
        // path there).
        HttpRequestHelper.requestWithParams(commonSendVerifyCodeUrl, params, headerParams,
                new SendCodeSuccessListener(this, callback), new SendCodeErrorListener(this, callback));
    }

    public void requestPhoneBind(String phoneFlag, String phone, String verifyCode, String initialBindToken, final ResultCallback callback) {
        // Posts the phone, code and initial bind token to the verified-phone-token endpoint
        // through sendTaggedRequest, using a null tag.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone_flag", phoneFlag);
        params.put("phone", phone);
        params.put("verify_code", verifyCode);
        params.put("initial_bind_token", initialBindToken);
        sendTaggedRequest(accessVerifiedPhoneTokenUrl, params, null, callback);
    }

    public void requestSendVerifyCodeToPhone(Map<String, String> params, Map<String, String> headerParams, final ResultCallback callback) {
        HttpRequestHelper.requestWithParams(sendVerifyCodeToPhoneUrl, params, headerParams,
                new SendCodeSuccessListener(this, callback), new SendCodeErrorListener(this, callback));
    }

    public void requestRegister(String verifyCodeToken, String phoneFlag, String phone, String password, final ResultCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone_flag", phoneFlag);
        params.put("phone", phone);
        // The verify-code token is sent under the "verify_code" key here, whereas
        // requestResetPassword sends it as "verify_code_token".
        params.put("verify_code", verifyCodeToken);

        String encryptedPwd = null;
        try {
            // The UTF-8 bytes of the password are encrypted with RsaEncryptor using the embedded
            // public key string, then encoded with Base64.DEFAULT, whose output includes line
            // terminators.
            byte[] publicKey = Base64.encode(RsaEncryptor.encryptWithPublicKey(
                    password.getBytes("UTF-8"), "MCwwDQYJKoZIhvcNAQEBBQADGwAwGAIRAMJ2GLZfunuXe/Yb6TBAW0kCAwEAAQ=="), Base64.DEFAULT);
            //使用公钥加密密码
            encryptedPwd = new String(publicKey, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // If the encoding step threw, encryptedPwd is still null, and the plain password is sent
        // with no password_encrypt_mode key; otherwise mode "1" tells the server that the value is
        // encrypted.
        if (TextUtils.isEmpty(encryptedPwd)) {
            params.put("password", password);
        } else {
            params.put("password", encryptedPwd);
            //需要注明密码加密方式 1：非对称加密
            params.put("password_encrypt_mode", "1");
        }
        // phone_name is the brand and the model joined by one space, so brand B and model M give
        // "B M".
        params.put("phone_name", DeviceInfo.getBrand() + " " + DeviceInfo.getModel());


        // Sent directly rather than through sendTaggedRequest, so the answer goes to the login
        // handlers, with a null tag.
        HttpRequestHelper.requestWithTag(registerUserUrl, params, null, new LoginJsonHandler(this, callback), new LoginErrorLogger(this, callback));
    }

    public void requestVerifyPhone(String phoneFlag, String phone, String verifyCode, final ResultCallback callback) {
        // Posts the phone flag, phone and code to the verify-code-token endpoint through the
        // shared tagged helper, using a null tag.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone_flag", phoneFlag);
        params.put("phone", phone);
        params.put("verify_code", verifyCode);
        sendTaggedRequest(getVerifyCodeTokenUrl, params, null, callback);
    }

    public void requestOpenCpBind(String isOpen, Object tag, final ResultCallback callback) {
        // isOpen is sent as given text under open_cp; the caller's tag lets cancelRequest drop the
        // request, and the local CP flag is not changed here.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", getAccessToken());
        params.put("open_cp", isOpen);

        sendTaggedRequest(setPrivacyUrl, params, tag, callback);
    }

    private void sendTaggedRequest(String url, Map<String, String> params, Object tag, final ResultCallback callback) {
        // Shared by phone bind, phone verification and the privacy switch. RegisterJsonHandler
        // handles success, and the error handler also receives the URL, so one handler class
        // serves all three endpoints.
        HttpRequestHelper.requestWithTag(url, params, tag, new RegisterJsonHandler(this, callback), new TaggedErrorHandler(this, url, callback));
    }

    public void requestResetPassword(String phoneFlag, String phone, String verifyCodeToken, String password, final ResultCallback callback) {
        // Encrypts the new password in the same way as requestRegister, but sends with the
        // untagged request call, with ProfileJsonHandler and SessionErrorListener handling the
        // answer.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone_flag", phoneFlag);
        params.put("phone", phone);
        params.put("verify_code_token", verifyCodeToken);
        //使用非对称加密密码传输
        String encryptedPwd = null;
        try {
            byte[] publicKey = Base64.encode(RsaEncryptor.encryptWithPublicKey(
                    password.getBytes("UTF-8"), "MCwwDQYJKoZIhvcNAQEBBQADGwAwGAIRAMJ2GLZfunuXe/Yb6TBAW0kCAwEAAQ=="), Base64.DEFAULT);
            //使用公钥加密密码
            encryptedPwd = new String(publicKey, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        if (TextUtils.isEmpty(encryptedPwd)) {
            params.put("password", password);
        } else {
            params.put("password", encryptedPwd);
            //需要注明密码加密方式 1：非对称加密
            params.put("password_encrypt_mode", "1");
        }

        HttpRequestHelper.request(resetPasswordUrl, params, new ProfileJsonHandler(this, callback), new SessionErrorListener(this, callback));
    }

    /**
     * 获取用户AccessToken
     *
     * @param captchaToken 登陆时的验证码
     * @param params       登陆参数
     * @param tag          请求时的Tag
     * @param callback     请求完成之后的回调
     */
    public void requestAccessToken(String captchaToken, Map<String, String> params, Object tag,
                                   final SelectionListener callback) {
        // The captcha_token header is added only when a token is given; the endpoint URL is logged
        // through Logger3 before the request goes out with the caller's tag.
        Map<String, String> headers = new HashMap<String, String>();
        if (captchaToken != null) {
            headers.put("captcha_token", captchaToken);
        }
        Logger3.errorWithFile("UserManager", "url: " + accessTokenUrl, true);
        HttpRequestHelper.requestWithParamsTag(accessTokenUrl, headers, params, tag, new LoginSuccessListener(this, callback), new LoginErrorListener(this, callback));
    }

    public void requestShowCurrentUser(String accessToken, final ResultCallback callback) {
        // Sends the given token rather than the cached one, with an empty header map; the profile
        // listeners handle the answer.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken);
        HashMap<String, String> headers = new HashMap<String, String>();
        HttpRequestHelper.postWithParams(showCurrentUserUrl, params, headers, new ProfileSuccessListener(this, callback), new ProfileFetchErrorListener(this, callback));
    }



    /**
     * 获取当前用户的信息
     */
    public void fetchCurrentUser(String access_token){
        // The same request with a null callback, which is passed through to both listeners.
        requestShowCurrentUser(access_token,null);
    }

    /**
     * 获取用户分数
     *
     * @param accessToken 访问用户分数时的access Token
     */
    public void requestMyScore(String accessToken, final ResultCallback callback) {
        // Same shape as requestShowCurrentUser, but sent to the score endpoint with the score
        // listeners.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken);
        HashMap<String, String> headers = new HashMap<String, String>();
        HttpRequestHelper.postWithParams(myScoreUrl, params, headers, new ScoreSuccessListener(this, callback), new ScoreErrorListener(this, callback));
    }



    /**
     * 更新用户信息
     *
     * @param user      用户实体
     * @param avatarUrl 用户头像地址
     * @param bitmap    用户描述
     * @param tag       更新完成之后的Tag
     * @param callback  更新完成之后的回调
     */
    public void requestUpdateUser(final UserEntity user, final String avatarUrl, String bitmap,
                                  Object tag, final ResultCallback callback) {
        // Only fields that have values are sent: the nickname if not empty, the gender code unless
        // it is empty or "n", avatar_url if not empty, role_id when zero or more, and description
        // when the bitmap string is not empty. Example: gender code "n" and role id -1 send only
        // the token plus whichever of nickname, avatar and description are set. user.getRole()
        // must not be null.
        Map<String, String> params = new HashMap<String, String>();

        params.put("access_token", getAccessToken());

        if (!StringUtils.isEmpty(user.getNickName())) {
            params.put("nickname", user.getNickName());
        }

        String gender = UserEntity.Gender.fromValue(user.getGender()).getCode();
        if (!TextUtils.isEmpty(gender) && !gender.equals("n")) {
            params.put("gender", gender);
        }

        if (!StringUtils.isEmpty(avatarUrl)) {
            params.put("avatar_url", avatarUrl);
        }
        RoleEntity roleEntity = user.getRole();
        if(roleEntity.getRoleId()>=0){
            params.put("role_id", String.valueOf(roleEntity.getRoleId()));
        }
        //更新描述时才赋值
        if (!TextUtils.isEmpty(bitmap)) {
            params.put("description", bitmap);
        }
        // The avatar URL and the description are also given to UpdateSuccessListener, so the
        // success path has the same values that were sent.
        HttpRequestHelper.requestWithBody(updateUserUrl, params, null, tag,
                new UpdateSuccessListener(this, avatarUrl, bitmap, callback), new UpdateErrorListener(this, callback));
    }


    public static String genderName(int gender) {
        // Any value other than Male's, including unknown ones, gives Female's code.
        return gender == UserEntity.Gender.Male.getValue() ? UserEntity.Gender.Male.getCode() : UserEntity.Gender.Female.getCode();
    }


    private boolean isValueOne(int status) {
        // Only 1 counts as true; 0, -1 and every other value give false.
        return status == 1;
    }

    public static boolean isEnabledValue(int status) {
        return status == 1;
    }

    public static int toSignValue(boolean status) {
        // Maps true to 1 and false to -1, not 0; isEnabledValue and isUnsetValue read these two
        // values back.
        return status ? 1 : -1;
    }


    private boolean isUnsetValue(int status) {
        // True only for -1; 0, which optInt returns for a missing key, gives false.
        return status == -1;
    }


    public void requestRebindPhone(String phoneFlag, String phoneNum, String vCode, final ResultCallback callback) {
        // The new number and flag are also given to BindSuccessListener, so they are at hand when
        // the server answers; the cache is not changed here.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", getAccessToken());
        params.put("verify_code", vCode);
        params.put("phone_flag", phoneFlag);
        params.put("phone", phoneNum);
        HttpRequestHelper.request(rebindPhoneUrl, params, new BindSuccessListener(this, phoneNum, phoneFlag, callback), new BindErrorListener(this, callback));
    }



    public void requestChangePassword(Map<String, String> bodyParams, Map<String, String> headerParams,
                                      Object tag, final ResultCallback callback) {
        // Sends the caller's body and header maps with a tag to the confirm-password endpoint; the
        // Refresh listeners handle the answer.
        HttpRequestHelper.requestWithParamsTag(confirmPasswordUrl, bodyParams, headerParams, tag,
                new RefreshSuccessListener(this, callback), new RefreshErrorListener(this, callback));
    }

    public void requestConfirmPassword(String newPwd, String ConfirmPwd, String verifiedFlag, final ResultCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        // Sent to changePasswordUrl. The access token goes in params, while both passwords and the
        // verified flag go in the headerParams map.
        params.put("access_token", getAccessToken());

        Map<String, String> headerParams = new HashMap<String, String>();
        String encryptedPwd = null;
        String encryptedConfirmPwd = null;
        // Both passwords are encrypted inside one try block, so a failure on either leaves at
        // least one result null.
        try {
            byte[] publicKey = Base64.encode(RsaEncryptor.encryptWithPublicKey(
                    newPwd.getBytes("UTF-8"), "MCwwDQYJKoZIhvcNAQEBBQADGwAwGAIRAMJ2GLZfunuXe/Yb6TBAW0kCAwEAAQ=="), Base64.DEFAULT);
            //使用公钥加密密码
            encryptedPwd = new String(publicKey, "UTF-8");

            byte[] publicKeyConfirm = Base64.encode(RsaEncryptor.encryptWithPublicKey(
                    ConfirmPwd.getBytes("UTF-8"), "MCwwDQYJKoZIhvcNAQEBBQADGwAwGAIRAMJ2GLZfunuXe/Yb6TBAW0kCAwEAAQ=="), Base64.DEFAULT);
            encryptedConfirmPwd = new String(publicKeyConfirm, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Encryption is all or nothing: if either result is empty, both passwords are sent as
        // given and no mode key is added, so mode "1" appears only when both are encrypted.
        if (TextUtils.isEmpty(encryptedPwd) || TextUtils.isEmpty(encryptedConfirmPwd)) {
            headerParams.put("password", newPwd);
            headerParams.put("confirm_password", ConfirmPwd);
        } else {
            headerParams.put("password", encryptedPwd);
            headerParams.put("confirm_password", encryptedConfirmPwd);
            //需要注明密码加密方式 1：非对称加密
            headerParams.put("password_encrypt_mode", "1");
        }

        // The verified flag is added in both branches.
        headerParams.put("origin_password_verified_flag", verifiedFlag);


        HttpRequestHelper.requestWithParams(changePasswordUrl, params, headerParams, new TokenRefreshSuccessListener(this, callback), new TokenRefreshErrorListener(this, callback));
    }

    public void requestReportSpam(String dirtyName, int reason_type, boolean isAnonymity, String contact,
                                  final SelectionListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", getAccessToken());
        params.put("username", dirtyName);
        params.put("reason_type", Integer.toString(reason_type));
        // source_type is sent only for anonymous reports; contact goes under the "reason" key
        // whenever it is not null, so an empty string is still sent.
        if (isAnonymity) {
            params.put("source_type", "anonym");
        }
        if (contact != null) {
            params.put("reason", contact);
        }
        HttpRequestHelper.request(reportSpamUrl, params, new StringSuccessForwarder(this, listener), new ErrorForwarder(this, listener));
    }

    public void requestReportSpam(String dirtyName, int reason_type, String contact, final SelectionListener listener) {
        // Reports a non-anonymous user by delegating with isAnonymity false.
        requestReportSpam(dirtyName, reason_type, false, contact, listener);
    }

    public void requestReportRole(long uid, int role_id, int reason_type, String contact, final SelectionListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", getAccessToken());

        // uid and role_id are sent as decimal text, and reason only when contact is not null.
        params.put("uid", String.valueOf(uid));
        params.put("role_id", String.valueOf(role_id));
        params.put("reason_type", Integer.toString(reason_type));

        if (contact != null) {
            params.put("reason", contact);
        }
        HttpRequestHelper.request(reportSpamRolesUrl, params, new StringSuccessRelay(this, listener), new ErrorRelay(this, listener));
    }


    void handleTokenResponse(String response, SelectionListener callback) {
        // A null response produces no callback at all. Otherwise errcode 0 calls onSelected(0),
        // and any other code passes the raw response to onSelectedNamed(-1, ...). If the JSON is
        // malformed or has no errcode, getInt throws, and the exception text is passed instead.
        if (response != null) {
            try {
                JSONObject tokenJson = new JSONObject(response);
                int errcode = tokenJson.getInt("errcode");
                if (errcode == 0) {
                    callback.onSelected(0);
                } else {
                    callback.onSelectedNamed(-1, response);
                }
            } catch (Exception e) {
                callback.onSelectedNamed(-1, e.toString());
                e.printStackTrace();
            }
        }
    }

    void handleVolleyError(VolleyError volleyError, SelectionListener callback) {
        // Logs the full stack trace first. If the server sent a response, the text given to the
        // callback is replaced by its body, decoded with the platform default charset; otherwise
        // the stack trace is passed. The callback always receives -1.
        String errorData = Log.getStackTraceString(volleyError);
        Logger3.errorAndSave("UserManager", errorData);
        if (volleyError.networkResponse != null) {
            int statusCode = volleyError.networkResponse.statusCode;
            errorData = new String(volleyError.networkResponse.data);
            Logger3.error("UserManager", "statusCode: " + statusCode + "msg: " + errorData);
        }
        callback.onSelectedNamed(-1, errorData);
    }

    /**
     * 提交意见反馈
     *
     * @param content    反馈内容
     * @param contact    联系方式
     * @param resultData 请求完成之后的回调
     */
    public void requestFeedback(String content, String contact, final ResultCallback resultData) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", getAccessToken());
        params.put("content", content);
        // The contact is added only when not empty; the device, OS and app version fields follow,
        // and the app version needs the context set.
        if (!TextUtils.isEmpty(contact)) {
            params.put("contact", contact);
        }

        params.put("os", DeviceInfo.getBrand() + " " + DeviceInfo.getModel());
        params.put("os_version", DeviceInfo.getOsVersion());
        params.put("version_code", String.valueOf(AppVersion.getVersionCode(context)));


        HttpRequestHelper.request(feedbackCreateUrl, params, new UserJsonHandler(this, resultData), new UserErrorLogger(this, resultData));
    }

    public void loadBitmap(String url, Map<String, String> params, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, VolleyListeners.ResponseListener<Bitmap> listener, VolleyListeners.ErrorListener errorListener) {
        // Forwards all arguments unchanged to HttpRequestHelper.requestBitmap.
        HttpRequestHelper.requestBitmap(url, params, maxWidth, maxHeight, decodeConfig, listener, errorListener);
    }

    public void cancelRequest(Object tag) {
        // Cancels the requests that were sent with this same tag object.
        HttpRequestHelper.cancelRequest(tag);
    }


    public boolean isAuthorized() {
        // Held in memory only and starts false; clearAllUserState sets it to true.
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }


    public boolean isFirstBitSet(UserEntity user) {
        // Integer.toBinaryString has no leading zeros, so the first character is '1' for every
        // nonzero flag. For example, 4 gives "100" and returns true, 0 gives "0" and returns
        // false, and a negative flag gives a 32-digit string starting with '1' and returns true.
        String str = Integer.toBinaryString(user.getFlag());
        byte[] bf = new byte[0];
        try {
            bf = str.getBytes("utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bf[0] == '1';
    }

    final void parseLoginResponse(String jsonData) throws Exception {
        // Null input does nothing. optInt returns 0 when errcode is missing, so a response without
        // errcode is treated as success. Token fields are stored only when data has
        // "access_token", and user fields only when it has "user". All writes go through
        // getInstance().
        if ((jsonData != null)) {
            JSONObject responseJsonObj = new JSONObject(jsonData);
            int errorCode = responseJsonObj.optInt("errcode");
            if (errorCode == 0) {
                JSONObject jsonObject = responseJsonObj.optJSONObject("data");
                UserManager userManager = UserManager.getInstance();
                if (jsonObject.has("access_token")) {
                    String accessToken = jsonObject.optString("access_token");
                    // Both expiry values come from JsonUtils.getLong and are passed unchanged to
                    // LoginManager2.
                    long expiresAt = JsonUtils.getLong(jsonObject, "expires_at");
                    String refreshToken = jsonObject.optString("refresh_token");
                    long refreshExpiresAt = JsonUtils.getLong(jsonObject, "refresh_expires_at");
                    userManager.setAccessToken(accessToken);
                    userManager.setAccessExpiry(expiresAt);
                    userManager.setRefreshToken(refreshToken);
                    userManager.setRefreshExpiry(refreshExpiresAt);
                }
                if (jsonObject.has("user")) {
                    parseUserJson(jsonObject.optJSONObject("user"));
                }
            }
        }

    }
    void parseUserJson(JSONObject jsonObject) {
        // optString and optInt return "" and 0 for missing keys, so an absent field overwrites the
        // cached value with empty text or 0 rather than keeping it; the analytics user id is set
        // before anything is cached.
        long userId = JsonUtils.getLong(jsonObject, "id");
        String username = jsonObject.optString("username");
        String nickName = jsonObject.optString("nickname");
        String avatar = jsonObject.optString("avatar");
        String phone = jsonObject.optString("phone");
        String phoneFlag = jsonObject.optString("phone_flag");
        String gender = jsonObject.optString("gender");
        String birthday = jsonObject.optString("birthday");
        int luckyColor = jsonObject.optInt("lucky_color");
        int findByPhone = jsonObject.optInt("find_by_phone");
        int findMobileContact = jsonObject.optInt("find_mobile_contact");
        int openCp = jsonObject.optInt("open_cp");
        int momentVisibleToStranger = jsonObject.optInt("moment_visible_to_stranger");
        int level = jsonObject.optInt("level");
        int score = jsonObject.optInt("score");

        AnalyticsHelper.setAnalyticsUserId(Long.toString(userId));

        UserManager userManager = UserManager.getInstance();
        userManager.setUserId(userId);
        userManager.setUserName(username);
        userManager.setNickName(nickName);
        userManager.setAvatarUrl(avatar);
        userManager.setPhoneNumber(phone);
        userManager.setPhoneFlag(phoneFlag);
        userManager.setGender(UserEntity.Gender.fromCode(gender).getValue());
        userManager.setBirthday(birthday);
        userManager.setLuckyColor(AvatarColor.fromId(luckyColor));
        // Each flag has its own encoding: find_by_phone is true only for 1, but
        // find_mobile_contact is true only for -1.
        userManager.setFindByPhone(isValueOne(findByPhone));
        userManager.setFindMobileContact(isUnsetValue(findMobileContact));
        // open_cp 0, which is also what optInt returns when the key is absent, leaves the cached
        // CP flag unchanged; 1 turns it on, and any other nonzero value, such as -1, turns it off.
        if (openCp != 0) {
            userManager.setCpOpen(isEnabledValue(openCp));
        }
        userManager.setMyCirclesPermission(isValueOne(momentVisibleToStranger));
        userManager.setLevel(level);
        userManager.setCurrentScore(score);
        // Role fields are written only when role_info is present; without it, the previously
        // cached role stays as it was.
        if (jsonObject.has("role_info")) {
            JSONObject roleInfo = jsonObject.optJSONObject("role_info");
            String roleName = roleInfo.optString("name");
            String roleAvatar = roleInfo.optString("avatar");
            int roleId = roleInfo.optInt("role_id");
            JsonUtils.getLong(roleInfo, "role_uid");
            int isDestroy = roleInfo.optInt("is_destroy");
            String description = roleInfo.optString("description");
            userManager.setRoleName(roleName);
            userManager.setRoleAvatar(roleAvatar);
            userManager.setRoleId(roleId);
            userManager.setRoleDestroyed(isValueOne(isDestroy));
            userManager.setRoleDescription(description);
        }
    }

    public RoleEntity toRoleEntity() {

        // Built from the cached role fields with the rank fixed at 1 and the destroyed state
        // stored as 1 or 0.
        RoleEntity entity = new RoleEntity();

        entity.setRoleName(getRoleName());
        entity.setRoleAvatar(getRoleAvatar());
        entity.setRoleId(getRoleId());
        entity.setRank(1);
        entity.setDestroyFlag(isRoleDestroyed() ? 1 : 0);
        entity.setDescription(getRoleDescription());

        return entity;
    }
    // 清空用户状态
    public void clearAllUserState() {
        // Sets role id 0, which makes hasRole false, marks the role destroyed, sets authorized to
        // true and stores an empty role-list string.
        setRoleName(null);
        setRoleAvatar(null);
        setRoleId(0);
        setRoleDestroyed(true);
        setRoleDescription(null);
        setAuthorized(true);
        setRoleListJson("");
    }

    public boolean hasRole() {
        // Only a positive id counts as a role, so the 0 written by clearAllUserState and any
        // negative id mean none.
        return getRoleId() > 0;
    }

    public void setRoleListJson(String json) {
        AccountPrefs.setAccountRoleList(json);
    }

    public ArrayList<RoleEntity> getRoleList() {
        String jsonString = AccountPrefs.getAccountRoleList();
        return RoleJsonParser2.parseRoleList(jsonString);
    }

    public void setRoleState(int state) {
        // Stored in the role max-number slot of AccountPrefs, which getRoleState returns.
        AccountPrefs.setAccountRoleMaxNum(state);
    }

    public int getRoleState() {
        return AccountPrefs.getAccountRoleMaxNum();
    }

    /**
     * @param roleId 角色ID
     * @return 当前多角色列表是否有角色ID为roleId
     */
    public boolean hasRoleWithId(int roleId) {
        // Parses the stored role list again on every call; a null or empty list gives false,
        // otherwise it scans for the first entry with a matching id.
        ArrayList<RoleEntity> roles = getRoleList();
        if (roles == null || roles.size() == 0)
            return false;
        for (int i = 0; i < roles.size(); i++) {
            if (roles.get(i).getRoleId() == roleId)
                return true;
        }
        return false;
    }

    /**
     * 保存多角色列表
     */
    public void saveRoleList(ArrayList<RoleEntity> roles, RoleEntity roleEntity2Login) {
        // Persists the list as JSON first, then copies the login role's name, avatar, id and
        // description into the cache, leaving the destroyed flag unchanged. toUserEntity must run
        // after these setters so it reads the new role, and FriendManager is notified only when it
        // already knows this peer id.
        String json = RoleJsonParser2.toJson(roles);
        setRoleListJson(json);

        setRoleName(roleEntity2Login.getRoleName());
        setRoleAvatar(roleEntity2Login.getRoleAvatar());
        setRoleId(roleEntity2Login.getRoleId());
        setRoleDescription(roleEntity2Login.getDescription());

        UserEntity user = toUserEntity();
        if (FriendManager.getInstance().getUser(user.getPeerId()) != null) {
            FriendManager.getInstance().notifyUserUpdated(user);
        }
    }
}
