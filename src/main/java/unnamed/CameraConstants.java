/*
 * Plain int constants with no behaviour; several share a value, so FLAG_AVATAR, TAKE_PHOTO_AVATAR
 * and TAKE_PHOTO_FLAG_CODE are all 3.
 */
package unnamed;

/**
 * What the camera screen is opened for ("flag_code_take_photo"): 1 a chat, 2 a multi-send
 * (broadcast) chat, 3 an avatar (with "avatar_dir" and "avatar_name"), 4 the login screen.
 */
public class CameraConstants {
    public static final int FLAG_CHAT = 1;
    public static final int FLAG_REGISTER = 2;
    public static final int FLAG_AVATAR = 3;
    public static final int FLAG_LOGIN = 4;

    public static final int TAKE_PHOTO_FLAG = 2;
    public static final int TAKE_PHOTO_AVATAR = 3;
    public static final int TAKE_PHOTO_FLAG_CODE = 3;
}
