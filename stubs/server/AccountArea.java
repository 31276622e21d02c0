// Part of the stand-in for the app's HTTP API server (which can't be had here): sign-in and account paths
// (/oauth, /users, verify codes, versions, feedback, reports, statistics, files). Users are kept in table "users"
// (id -> user as the app's UserManager.parseUserJson reads it), their password digests in "passwords", phones in
// "phones" (phone_flag + phone -> id), tokens in "tokens" and "refresh_tokens", verify codes in "codes".
// The SMS gateway can't be had: each verify code is random and printed as the text it would send; the runner
// types the last one ({code}).
package server;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.UUID;
import org.json.JSONObject;

final class AccountArea implements Area {
    static final int PHONE_TAKEN = 9021001;
    static final int PHONE_UNKNOWN = 9021101;
    static final int WRONG_PASSWORD = 9021102;
    static final int WRONG_CODE = 21013;
    static final long TOKEN_LIFE = 30L * 24 * 3600;

    /**
     * The private half of the key the app encrypts passwords with (password_encrypt_mode 1, RSA with PKCS#1 padding,
     * the public key the app names): its 128-bit modulus is the product of these two primes.
     */
    private static final BigInteger P = new BigInteger("17224724950745512537");
    private static final BigInteger Q = new BigInteger("15006534163982445169");
    private static final BigInteger N = P.multiply(Q);
    private static final BigInteger D = BigInteger.valueOf(65537)
            .modInverse(P.subtract(BigInteger.ONE).multiply(Q.subtract(BigInteger.ONE)));

    private final SecureRandom random = new SecureRandom();
    private ApiServer server;
    private Store store;

    @Override
    public void register(ApiServer server) {
        this.server = server;
        this.store = server.store();
        server.route("/versions/latest.json", this::latestVersion);
        server.route("/common/send_verify_code_to_phone.json", this::sendCode);
        server.route("/users/send_verify_code_to_phone.json", this::sendCodeToOwnPhone);
        server.route("/oauth/register_user.json", this::registerUser);
        server.route("/oauth/access_token.json", this::accessToken);
        server.route("/oauth/get_verify_code_token.json", this::verifyCodeToken);
        server.route("/oauth/refresh_token.json", this::refreshToken);
        server.route("/oauth/check_token.json", req -> ApiServer.ok(userJson(req.user())));
        server.route("/users/reset_password.json", this::resetPassword);
        server.route("/users/confirm_password.json", this::confirmPassword);
        server.route("/users/change_password.json", this::changePassword);
        server.route("/users/rebind_phone.json", this::rebindPhone);
        server.route("/users/update.json", this::updateUser);
        server.route("/users/show_current_user.json", req -> ApiServer.ok(userJson(req.user())));
        server.route("/users/my_score.json", this::myScore);
        server.route("/users/set_privacy.json", this::setPrivacy);
        server.route("/users/get_avatar_upload_token.json", this::uploadToken);
        server.route("/files/get_upload_token.json", this::uploadToken);
        server.route("/feedbacks/create.json", this::feedback);
        server.route("/users/show.json", this::showUser);
        server.route("/users/show_user_role.json", this::showUserRole);
        server.route("/report_spam/index.json", this::report);
        server.route("/report_spam/roles.json", this::report);
        server.route("/statistics/download_sticker_topic.json", this::count);
        server.route("/statistics/download_emoticon_group.json", this::count);
    }

    /** Another user by user name, as the contact screens read a user. */
    private Object showUser(Req req) throws Exception {
        req.user();
        String name = req.param("username");
        for (Iterator<String> ids = store.table("users").keys(); ids.hasNext(); ) {
            JSONObject user = store.table("users").getJSONObject(ids.next());
            if (user.optString("username").equals(name)) {
                return ApiServer.ok(userJson(user));
            }
        }
        throw new ApiError(ApiError.NOT_FOUND_USER, "No such user");
    }

    /** A user by id with the role they play. */
    private Object showUserRole(Req req) throws Exception {
        req.user();
        JSONObject user = store.user(req.optLong("uid", -1));
        if (user == null) {
            throw new ApiError(ApiError.NOT_FOUND_USER, "No such user");
        }
        return ApiServer.ok(userJson(user));
    }

    /** A report of a user (or of a role a user plays), kept for the people who read them. */
    private Object report(Req req) throws Exception {
        JSONObject entry = new JSONObject().put("id", store.nextId("reports")).put("by", req.userId())
                .put("path", req.path()).put("username", req.opt("username")).put("uid", req.opt("uid"))
                .put("role_id", req.opt("role_id")).put("reason_type", req.param("reason_type"))
                .put("reason", req.opt("reason")).put("created_at", System.currentTimeMillis() / 1000);
        store.list("reports").put(entry);
        return ApiServer.ok(entry);
    }

    /** Counts a download of a sticker topic or emoticon group by its id. */
    private Object count(Req req) throws Exception {
        JSONObject counts = store.table("statistics");
        String key = req.path() + "#" + req.param("id");
        counts.put(key, counts.optLong(key) + 1);
        return ApiServer.ok(new JSONObject().put("id", req.param("id")).put("count", counts.getLong(key)));
    }

    /** The newest version is the highest version code any client has reported to this server. */
    private Object latestVersion(Req req) throws Exception {
        JSONObject versions = store.table("versions");
        String platform = req.param("platform");
        long latest = Math.max(versions.optLong(platform), req.optLong("version_code", 0));
        versions.put(platform, latest);
        return ApiServer.ok(new JSONObject().put("platform", platform).put("version_code", latest));
    }

    /** A code for a phone: registering wants a new phone, resetting a password a known one. */
    private Object sendCode(Req req) throws Exception {
        String phone = phoneKey(req);
        String type = req.param("type");
        if (type.equals("register") && store.table("phones").has(phone)) {
            throw new ApiError(PHONE_TAKEN, "This phone number is already registered, log in with it");
        }
        if (!type.equals("register") && !store.table("phones").has(phone)) {
            throw new ApiError(PHONE_UNKNOWN, "This phone number is not registered");
        }
        return ApiServer.ok(sms(phone, type));
    }

    /** A code to a new phone of the signed-in user, who confirms it with the password. */
    private Object sendCodeToOwnPhone(Req req) throws Exception {
        JSONObject user = req.user();
        checkPassword(user, req);
        String phone = phoneKey(req);
        if (store.table("phones").has(phone)) {
            throw new ApiError(PHONE_TAKEN, "This phone number is already registered");
        }
        return ApiServer.ok(sms(phone, "rebind_phone"));
    }

    private JSONObject sms(String phone, String type) throws Exception {
        String code = String.format("%06d", random.nextInt(1_000_000));
        store.table("codes").put(phone, new JSONObject().put("code", code).put("type", type)
                .put("sent_at", System.currentTimeMillis() / 1000));
        store.table("sms").put("last_code", code).put("last_phone", phone);
        System.out.println("sms to " + phone + ": Your verification code is " + code);
        return new JSONObject().put("phone", phone);
    }

    /** Uses up the code last sent to the phone for that type. */
    private void checkCode(String phone, String type, String code) throws Exception {
        JSONObject sent = store.table("codes").optJSONObject(phone);
        if (sent == null || !sent.optString("type").equals(type) || !sent.optString("code").equals(code)) {
            throw new ApiError(WRONG_CODE, "The verification code is wrong");
        }
        store.table("codes").remove(phone);
    }

    private Object registerUser(Req req) throws Exception {
        String phone = phoneKey(req);
        if (store.table("phones").has(phone)) {
            throw new ApiError(PHONE_TAKEN, "This phone number is already registered, log in with it");
        }
        checkCode(phone, "register", req.param("verify_code"));
        long id = store.nextId("users");
        JSONObject user = new JSONObject().put("id", id).put("username", "user" + id)
                .put("phone", req.param("phone")).put("phone_flag", req.param("phone_flag"))
                .put("created_at", System.currentTimeMillis() / 1000);
        store.table("users").put(String.valueOf(id), user);
        store.table("phones").put(phone, id);
        setPassword(id, password(req, "password"));
        return ApiServer.ok(login(user));
    }

    private Object accessToken(Req req) throws Exception {
        long id = store.table("phones").optLong(phoneKey(req), -1);
        if (id < 0) {
            throw new ApiError(PHONE_UNKNOWN, "This phone number is not registered");
        }
        checkPassword(store.user(id), req);
        return ApiServer.ok(login(store.user(id)));
    }

    /** A verified code for resetting a password becomes a token that ResetPassword hands back. */
    private Object verifyCodeToken(Req req) throws Exception {
        String phone = phoneKey(req);
        checkCode(phone, "reset_password", req.param("verify_code"));
        String token = UUID.randomUUID().toString();
        store.table("verify_tokens").put(token, phone);
        return ApiServer.ok(new JSONObject().put("verify_token", token));
    }

    private Object resetPassword(Req req) throws Exception {
        String phone = phoneKey(req);
        if (!phone.equals(store.table("verify_tokens").optString(req.param("verify_code_token"), null))) {
            throw new ApiError(WRONG_CODE, "The verification has expired, ask for a new code");
        }
        store.table("verify_tokens").remove(req.param("verify_code_token"));
        long id = store.table("phones").getLong(phone);
        setPassword(id, password(req, "password"));
        // the reset screen shows the answer's msg on success too
        return ApiServer.ok(userJson(store.user(id))).put("msg", "Your password is reset, log in with the new one");
    }

    /** Checks the current password; the flag it answers lets change_password set a new one. */
    private Object confirmPassword(Req req) throws Exception {
        JSONObject user = req.user();
        checkPassword(user, req);
        String flag = UUID.randomUUID().toString();
        store.table("password_flags").put(flag, user.getLong("id"));
        return ApiServer.ok(new JSONObject().put("password_verified_flag", flag));
    }

    /** Sets the new password and answers new tokens (the old ones end). */
    private Object changePassword(Req req) throws Exception {
        JSONObject user = req.user();
        String flag = req.param("origin_password_verified_flag");
        if (store.table("password_flags").optLong(flag, -1) != user.getLong("id")) {
            throw new ApiError(WRONG_PASSWORD, "Confirm the current password first");
        }
        store.table("password_flags").remove(flag);
        String password = password(req, "password");
        if (!password.equals(password(req, "confirm_password"))) {
            throw new ApiError(WRONG_PASSWORD, "The two passwords differ");
        }
        setPassword(user.getLong("id"), password);
        store.table("tokens").remove(req.param("access_token"));
        return ApiServer.ok(login(user));
    }

    private Object rebindPhone(Req req) throws Exception {
        JSONObject user = req.user();
        String phone = phoneKey(req);
        checkCode(phone, "rebind_phone", req.param("verify_code"));
        store.table("phones").remove(user.optString("phone_flag") + user.optString("phone"));
        store.table("phones").put(phone, user.getLong("id"));
        user.put("phone", req.param("phone")).put("phone_flag", req.param("phone_flag"));
        return ApiServer.ok(userJson(user));
    }

    private Object refreshToken(Req req) throws Exception {
        JSONObject entry = store.table("refresh_tokens").optJSONObject(req.param("refresh_token"));
        if (entry == null) {
            throw new ApiError(ApiError.BAD_TOKEN, "Invalid refresh token");
        }
        store.table("refresh_tokens").remove(req.param("refresh_token"));
        return ApiServer.ok(login(store.user(entry.getLong("user_id"))));
    }

    private Object updateUser(Req req) throws Exception {
        JSONObject user = req.user();
        for (String field : new String[] {"nickname", "gender", "description", "birthday", "lucky_color"}) {
            if (req.opt(field) != null) {
                user.put(field, req.opt(field));
            }
        }
        if (req.opt("avatar_url") != null) {
            user.put("avatar", req.opt("avatar_url"));
        }
        return ApiServer.ok(userJson(user));
    }

    /** The score grows with the days since sign-up; each level wants 100 more. */
    private Object myScore(Req req) throws Exception {
        JSONObject user = req.user();
        long days = (System.currentTimeMillis() / 1000 - user.optLong("created_at")) / 86400;
        long score = user.optLong("score") + days;
        return ApiServer.ok(new JSONObject().put("score", score).put("level", score / 100 + 1)
                .put("liked", user.optLong("liked")).put("next_level_score", (score / 100 + 1) * 100));
    }

    private Object setPrivacy(Req req) throws Exception {
        JSONObject user = req.user();
        for (String field : new String[] {"open_cp", "find_by_phone", "find_mobile_contact",
                "moment_visible_to_stranger"}) {
            if (req.opt(field) != null) {
                user.put(field, Integer.parseInt(req.opt(field)));
            }
        }
        return ApiServer.ok(userJson(user));
    }

    private Object uploadToken(Req req) throws Exception {
        return ApiServer.ok(server.uploadToken(req.userId(), req.opt("ext")));
    }

    private Object feedback(Req req) throws Exception {
        JSONObject user = req.user();
        JSONObject entry = new JSONObject().put("id", store.nextId("feedbacks")).put("user_id", user.getLong("id"))
                .put("content", req.param("content")).put("contact", req.opt("contact"))
                .put("os", req.opt("os")).put("created_at", System.currentTimeMillis() / 1000);
        store.list("feedbacks").put(entry);
        System.out.println("feedback from user " + user.getLong("id") + ": " + req.param("content"));
        return ApiServer.ok(entry);
    }

    /** New access and refresh tokens for the user, with the user, as parseLoginResponse reads them. */
    private JSONObject login(JSONObject user) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        String token = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        store.table("tokens").put(token, new JSONObject().put("user_id", user.getLong("id"))
                .put("expires_at", now + TOKEN_LIFE));
        store.table("refresh_tokens").put(refresh, new JSONObject().put("user_id", user.getLong("id")));
        return new JSONObject().put("access_token", token).put("expires_at", now + TOKEN_LIFE)
                .put("refresh_token", refresh).put("refresh_expires_at", now + 2 * TOKEN_LIFE)
                .put("user", userJson(user));
    }

    /** The user as the app reads it (UserManager.parseUserJson); role_info is the user's current role. */
    static JSONObject userJson(JSONObject user) throws Exception {
        JSONObject json = new JSONObject(user.toString());
        json.remove("created_at");
        return json;
    }

    private static String phoneKey(Req req) throws ApiError {
        return req.param("phone_flag") + req.param("phone");
    }

    private void checkPassword(JSONObject user, Req req) throws Exception {
        if (!digest(user.getLong("id"), password(req, "password"))
                .equals(store.table("passwords").optString(String.valueOf(user.getLong("id"))))) {
            throw new ApiError(WRONG_PASSWORD, "Wrong phone number or password");
        }
    }

    private void setPassword(long id, String password) throws Exception {
        if (password.length() < 6) {
            throw new ApiError(WRONG_PASSWORD, "The password must have at least 6 characters");
        }
        store.table("passwords").put(String.valueOf(id), digest(id, password));
    }

    static String digest(long id, String password) {
        return Store.digest((id + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    /** The password as typed: decrypted where the app encrypted it (password_encrypt_mode 1). */
    static String password(Req req, String field) throws ApiError {
        String value = req.param(field);
        if (!"1".equals(req.opt("password_encrypt_mode"))) {
            return value;
        }
        byte[] data = Base64.getMimeDecoder().decode(value);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int at = 0; at + 16 <= data.length; at += 16) {
            // a block is 02, nonzero padding, 00, then the data (its leading 00 is not in the number)
            byte[] block = new BigInteger(1, Arrays.copyOfRange(data, at, at + 16)).modPow(D, N).toByteArray();
            int start = 1;
            while (start < block.length && block[start] != 0) {
                start++;
            }
            plain.write(block, start + 1, block.length - start - 1);
        }
        return new String(plain.toByteArray(), StandardCharsets.UTF_8);
    }
}
