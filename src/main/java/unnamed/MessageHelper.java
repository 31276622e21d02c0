/*
 * Static helpers for chat messages. They map a MessageEntity to a list view type, build preview
 * and notice text, send read acks, destroy messages and manage their media files. Text builders
 * parse the body content as JSON and fall back to resource strings. Group notice text is cached in
 * the "ext_parsed_text" extra and saved back through GroupManager, so later calls skip the
 * formatting. destroyMessage swaps the body for a minimal one, may hand an image or video path to
 * a DeferredFileTask for scanning, and persists the change through the session's manager.
 * decryptMediaStream reads a whole stream into memory before decrypting it with the body's file
 * key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.utils.secret.JniManager;
import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.emoticon.model.EmoticonMessage;
import com.selravik.effects.animate.model.EffectMessage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MessageHelper {
    private static final String TAG = MessageHelper.class.getSimpleName();

    /**
     * Sends a read ack through the manager that matches the session type; single and anonymous
     * sessions both use IMMessageManager. Group and circle sessions cast the entity, so there it
     * must be a GroupMessageEntity or an RpCircleMessageEntity. Any other session type does
     * nothing. The read status is only logged.
     */
    public static void processIncoming(MessageEntity message) {
        int isRead;
        isRead = message.getReadStatus();
        Logger3.debug(TAG, "message: " + message.getMessageBody() + "isRead: " + isRead);

        if (message.getSessionType() == SessionType.SESSION_TYPE_SINGLE.getValue()) {
            IMMessageManager.getInstance().ackReadMessage(message);
        } else if (message.getSessionType() == SessionType.SESSION_TYPE_GROUP.getValue()) {
            GroupMessageManager.getInstance().ackReadMsg((GroupMessageEntity) message);
        } else if (message.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getValue()) {
            IMMessageManager.getInstance().ackReadMessage(message);
        } else if (message.getSessionType() == SessionType.SESSION_TYPE_CIRCLE.getValue()) {
            RpCircleMessageManager.getInstance().ackReadMessage((RpCircleMessageEntity) message);
        }
    }

    /**
     * Reads the "message_should_destroy" extra and defaults to false when it is absent;
     * destroyIfNeeded and hasDestroyDuration both rely on this.
     */
    public static boolean shouldDestroy(MessageEntity message) {
        return message.getExtraBoolean("message_should_destroy", false);
    }

    public static void destroyIfNeeded(MessageEntity message) {
        if (shouldDestroy(message)) {
            destroyMessage(message);
        }
    }

    public static boolean isDoodleText(MessageEntity message) {
        return MessageTypeChecker.isDoodleMessage(message);
    }

    public static boolean isEmoticonText(MessageEntity message) {
        return MessageTypeChecker.isEmoticonMessage(message);
    }

    /**
     * Whatever the name says, this is true exactly when MessageTypeChecker classes the message as
     * an effect message; getMessageViewType, isNormalOrLinkText and getEffectText build on that.
     */
    public static boolean isPlainText(MessageEntity message) {
        return MessageTypeChecker.isEffectMessage(message);
    }

    public static boolean isImageMessage(MessageEntity message) {
        return message.getMessageType() == MessageType.IMAGE;
    }

    /**
     * Same check as shouldDestroy; destroyMessage uses it to skip the media refresh for messages
     * flagged to be destroyed.
     */
    public static boolean hasDestroyDuration(MessageEntity message) {
        return shouldDestroy(message);
    }

    /**
     * True for the logged-in user's own messages whose status equals 3. The user id is read from
     * LoginManager2 on every call.
     */
    public static boolean isSelfSpecial(MessageEntity message) {
        return message.getFromId() == LoginManager2.getInstance().getUserId() &&
                message.getStatus() == 3;
    }

    /**
     * True only for the user's own messages whose status is not 3.
     */
    public static boolean isSelfNonSpecial(MessageEntity message) {
        return isSelfMessage(message) && !isSelfSpecial(message);
    }

    /**
     * Compares the sender id with the logged-in user's id, which is read fresh on each call.
     */
    public static boolean isSelfMessage(MessageEntity message) {
        return message.getFromId() == LoginManager2.getInstance().getUserId();
    }

    /**
     * Only effect messages can qualify, and then the "is_normal_text" extra or the
     * "text_contains_url" extra must be true. Any other message returns false, whatever its extras
     * hold.
     */
    public static boolean isNormalOrLinkText(MessageEntity message) {
        if (isPlainText(message)) {
            boolean isNormal = message.getExtraBoolean("is_normal_text", false);
            boolean isLink = message.getExtraBoolean("text_contains_url", false);
            return isNormal || isLink;
        }
        return false;
    }

    /**
     * Returns -1 for a null message. Otherwise the sender is compared with user_id, and most kinds
     * give one view type for other users and another for the user's own messages. Notification
     * kinds return early, chosen by their result code, with 4 as the fallback.
     */
    public static int getMessageViewType(MessageEntity message,
            long user_id) {
        if (message == null) {
            return -1;
        }
        boolean isOther = message.getFromId() != user_id;
        int msgViewType;

        MessageType kind = message.getMessageType();
        if (kind == MessageType.SYSNOTIFICATION || kind == MessageType.NOTIFICATION_GROUP) {
            // Both notification kinds must carry a ResultMessageBody, or this cast throws.
            int type = ((ResultMessageBody) message.getMessageBody()).getCode();
            if (type == 3000) {
                msgViewType = 15;
            } else if (type == 3001) {
                msgViewType = 16;
            } else if (type == 1006) {
                msgViewType = 19;
            } else if (type == 4001 || type == 4000) {
                // 4000 and 4001 are the only notification codes whose view type depends on the
                // sender: 4 for other users and 21 for the user's own messages.
                msgViewType = isOther ? 4 : 21;
            } else if (type == 1401) {
                msgViewType = 4;
            } else if (type == 1402) {
                msgViewType = 4;
            } else if (type == 1601) {
                msgViewType = 25;
            } else if (type == 1501 || type == 1502 || type == 1503) {
                msgViewType = 26;
            } else {
                msgViewType = 4;
            }
            return msgViewType;
        }

        // Text is checked in the order effect, doodle, emoticon, so a message that matches several
        // takes the first. For example, another user's effect message with "is_normal_text" true
        // returns 14, and without either flag it returns 0.
        if (kind == MessageType.TEXT) {
            if (isOther) {
                if (isPlainText(message)) {
                    if (isNormalOrLinkText(message)) {
                        return 14;
                    } else {
                        return 0;
                    }
                } else if (isDoodleText(message)) {
                    return 12;
                } else if (isEmoticonText(message)) {
                    return 9;
                }
            } else {
                if (isPlainText(message)) {
                    if (isNormalOrLinkText(message)) {
                        return 13;
                    } else {
                        return 1;
                    }
                } else if (isDoodleText(message)) {
                    return 11;
                } else if (isEmoticonText(message)) {
                    return 10;
                }
            }
            // Reached only when none of the three text checks matched.
            msgViewType = 20;
        } else if (kind == MessageType.IMAGE) {
            // The image, video and audio pairs give the higher number to other users.
            msgViewType = isOther ? 3 :
                    2;
        } else if (kind == MessageType.VIDEO) {
            msgViewType = isOther ? 8 :
                    7;
        } else if (kind == MessageType.AUDIO) {
            msgViewType = isOther ? 6 :
                    5;
        } else if (kind == MessageType.ANONYREJECT ||
                kind == MessageType.ANONYINVITE ||
                kind == MessageType.ANONYWARNING) {
            // Anonymous reject, invite and warning messages use 4 for both sides.
            msgViewType = 4;
        } else if (kind == MessageType.ANONYREMOVE) {
            msgViewType = isOther ? 18
                    : 17;
        } else if (kind == MessageType.UNKNOWN) {
            msgViewType = 20;
        } else if (kind == MessageType.EMOJICON) {
            // EMOJICON and DOODLE reuse the view types of emoticon and doodle text messages, so
            // both kinds render alike.
            msgViewType = isOther ? 9 :
                    10;
        } else if (kind == MessageType.DOODLE) {
            msgViewType = isOther ? 12 :
                    11;
        } else if (MessageType.INVITE == kind) {
            // INVITE gives 23 for other users and 24 for the user's own messages.
            msgViewType = isOther ? 23 :
                    24;
        } else {
            msgViewType = 20;
        }
        return msgViewType;
    }

    /**
     * True only for emoticon text whose body decodes to an emoticon with a local URL; the body is
     * cast to ContentMessageBody.
     */
    public static boolean isEmoticonMessage(MessageEntity message) {
        if (isEmoticonText(message)) {
            ContentMessageBody messageBody = (ContentMessageBody) message.getMessageBody();
            return hasEmoticonItem(messageBody);
        }
        return false;
    }

    /**
     * Decodes the content with EmoticonMessageCodec and looks up the local URL by item id and
     * group id. Returns false for a null body, for content that does not decode, or for an empty
     * lookup result.
     */
    public static boolean hasEmoticonItem(ContentMessageBody messageBody) {
        if (messageBody == null) {
            return false;
        }
        EmoticonMessage emoticonMessage = EmoticonMessageCodec.fromJson(messageBody.getContent());
        if (emoticonMessage != null) {
            String iid = emoticonMessage.getEmoticonGroupId();
            String emoticonUrl = EmoticonMessageCodec.findLocalUrl(emoticonMessage.getEmoticonItemId(),
                    iid);
            if (!TextUtils.isEmpty(emoticonUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a raw map with only the "Secret" key, taken from a video or an image body. Any other
     * body gives the empty string. The URL is read only for the debug log.
     */
    public static Map getSecretMapFromMessage(MessageEntity item) {

        String secret = "";
        String url = "";
        if (item.getMessageBody() instanceof VideoMessageBody) {
            VideoMessageBody vmbody = (VideoMessageBody) item.getMessageBody();
            secret = vmbody.getSecret();
            url = vmbody.getUrl();
        } else if (item.getMessageBody() instanceof ImageMessageBody) {
            ImageMessageBody imbody = (ImageMessageBody) item.getMessageBody();
            secret = imbody.getSecret();
            url = imbody.getUrl();
        }
        Map param = new HashMap();
        param.put("Secret", secret);
        Logger3.debug(TAG, "url is: " + url);
        return param;
    }

    /**
     * Same one-key map as getSecretMapFromMessage, for a secret the caller already holds.
     */
    public static Map createSecretMap(String secret){
        Map param = new HashMap();
        param.put("Secret", secret);
        return param;
    }

    /**
     * Appends the last segment of remoteFullURL to filePath, then cuts the joined path at its
     * first "?". Example: "a/b/clip.mp4?t=1" with "/v/" gives "clip.mp4?t=1", then
     * "/v/clip.mp4?t=1", then "/v/clip.mp4". No separator is added, so filePath must end with one.
     */
    public static String buildLocalPath(final String remoteFullURL, String filePath) {
        String url = remoteFullURL;
        if (url.contains("/")) {
            int len = url.lastIndexOf("/");
            url = url.substring(len + 1);
        }
        filePath = filePath + url;

        if (filePath.contains("?")) {
            int len = filePath.indexOf("?");
            filePath = filePath.substring(0, len);
        }
        return filePath;
    }

    /**
     * 读取数据流并用消息密钥解密，没有密钥时直接返回原数据流
     */
    public static InputStream decryptMediaStream(Object object, MessageEntity item,
                                  ProgressListener progressListener) {
        // Anything that is not an InputStream returns null. The body must be a FileMessageBody,
        // and a null file key returns the stream untouched. Otherwise the whole stream is read
        // into memory and decrypted in one step. An IOException while reading is printed and
        // yields null.
        if (object instanceof InputStream) {
            try {
                InputStream in = null;
                byte[] iv = ((FileMessageBody) item.getMessageBody()).getFileKey();
                if (iv == null) {
                    return (InputStream) object;
                } else {
                    in = (InputStream) object;
                }

                // available() only estimates the size, so the buffer may have to grow below. If it
                // returns 0, the percentage log is skipped until the buffer grows.
                int totalSize = in.available();
                // Reads in chunks of 4096 bytes; copied counts every byte read so far.
                byte[] tempByte = new byte[4096];
                int copied = 0;
                int readSize = 0;
                // Sized from the estimate; when that is 0 the buffer has no room, so the first
                // read forces it to grow.
                java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(totalSize);
                while ((readSize = in.read(tempByte)) != -1) {
                    copied += readSize;
                    if (totalSize > 0) {
                        Logger3.debug(TAG, (copied * 100 / totalSize) + "%");
                    }
                    // 缓冲区没有被增长
                    if (buffer.remaining() >= readSize) {
                        buffer.put(tempByte, 0, readSize);
                    }
                    // 缓冲区增长
                    else {
                        // The new capacity is exactly what the bytes so far plus this chunk need.
                        // Example: with an estimate of 5000, a 4096-byte read fits and leaves 904;
                        // a following 2000-byte read gives 5000 + 2000 - 904 = 6096, which equals
                        // the total copied.
                        int newCapacity = buffer.capacity() + readSize - buffer.remaining();
                        // totalSize follows the grown capacity, so later progress calls and the
                        // percentage log use the new figure.
                        totalSize = newCapacity;
                        java.nio.ByteBuffer tmp = java.nio.ByteBuffer.allocate(newCapacity);
                        // 原始数据
                        tmp.put(buffer.array(), 0, buffer.position());
                        buffer.clear();
                        // 扩充的数据
                        tmp.put(tempByte, 0, readSize);
                        // tmp keeps its position after the copied bytes, so the next put appends.
                        buffer = tmp;
                    }
                    // The listener gets the bytes copied so far first and the current expected
                    // total second; the total can rise as the buffer grows.
                    if (progressListener != null) {
                        progressListener.onProgress(copied, totalSize);
                    }
                }

                byte[] secKey = iv;
                byte[] tt = null;

                // The buffer's backing array is decrypted in one call, with the file key read
                // above as the key.
                tt = JniManager.aesDecrypt(buffer.array(), secKey);
                // A failed decrypt is reported and returns null.
                if (tt == null) {
                    SessionErrorReporter.reportDownloadFail(AppForegroundTracker.getApplication(), "crypto_error");
                    return null;
                }
                // The plaintext is returned as an in-memory stream in place of the stream that was
                // passed in.
                return new ByteArrayInputStream(tt);

            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Callback for decryptMediaStream. Whatever the parameter names say, the first argument is the
     * bytes read so far and the second is the current expected total.
     */
    public interface ProgressListener {
        void onProgress(int total, int size);
    }

    /**
     * Uses the body's stored file path when that file exists; otherwise it builds a path in the
     * video directory from the URL with buildLocalPath. The body must be a VideoMessageBody. The
     * elapsed milliseconds are only logged.
     */
    public static String getVideoLocalPath(MessageEntity mMsg) {
        long time = System.currentTimeMillis();
        VideoMessageBody m = (VideoMessageBody) mMsg.getMessageBody();
        String fileName = m.getFilePath();
        String filePath = fileName;
        if (!FileUtils.fileExists(filePath)) {
            filePath = buildLocalPath(m.getUrl(), StorageHelper.getVideoDir());
            fileName = filePath;
        }
        Logger3.debug(TAG, "getVideoLocalPath####" + (System.currentTimeMillis() - time));
        return fileName;
    }

    /**
     * Stops with a toast and an SDCardStateException when the available external space is at most
     * 52428800 (50 × 1024 × 1024). Otherwise it saves the bitmap as a JPEG at quality 90 in the
     * chat directory, then copies it into the storage directory and scans it.
     */
    public static void saveBitmapToAlbum(Bitmap bitmap, Context context) throws SDCardStateException {
        long pictureSize = StorageUtils.getExternalStorageAvailableSize();
        if (pictureSize <= 52428800L) {
            ToastUtils.showGrayToastRes(context, R.string.sdcard_not_available);
            throw new SDCardStateException("sdcard is not available");
        }

        Date curDate = new Date(System.currentTimeMillis());
        // The name is the current time to the second plus ".jpeg", so two saves in the same second
        // share a name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String tPicName = sdf.format(curDate).toString() + ".jpeg";
        String picPath = ChatPathManager.getChatDir() + tPicName;
        BitmapSaver.saveBitmapToDir(ChatPathManager.getChatDir(), tPicName, bitmap, 90);
        String pictureDir = null;
        // A failure to resolve the storage directory is not rethrown. A toast for that kind of
        // failure is posted to the main thread, pictureDir stays null and the copy is skipped, so
        // the picture stays only in the chat directory.
        try {
            pictureDir = StorageUtils2.getStorageDir() + tPicName;
        } catch (SDCardStateException e) {
            ThreadHelper.getInstance().postToMain(new NotEnoughStorageToast5());
            e.printStackTrace();
        } catch (NotEnoughSpaceException e) {
            ThreadHelper.getInstance().postToMain(new LowStorageToast2());
            e.printStackTrace();
        }

        if (pictureDir != null) {
            FileUtils.copyAndScanMedia(context, picPath, pictureDir);
        }
    }

    /**
     * True for any message whose body is a ResultMessageBody, whatever its session type.
     */
    public static boolean isCircleNotice(MessageEntity item) {
        return (item.getMessageBody() instanceof ResultMessageBody);
    }

    public static boolean isAudioMessage(MessageEntity message) {
        return message.getMessageType() == MessageType.AUDIO;
    }

    /**
     * Builds notice text for a circle message; item must be an RpCircleMessageEntity with a
     * ResultMessageBody. The content is parsed as JSON, and invalid JSON returns "". The code
     * picks the template, and unhandled codes return "" from the empty builder.
     */
    public static String getCircleNoticeText(Context context, MessageEntity item, long userId) {
        StringBuilder default_builder = new StringBuilder();
        RpCircleMessageEntity entity = (RpCircleMessageEntity) item;
        ResultMessageBody body = (ResultMessageBody) item.getMessageBody();
        String data = body.getContent();
        int code = body.getCode();

        JSONObject json = null;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            return "";
        }
        // optString gives "" when circle_name is missing.
        String circleName = json.optString("circle_name");
        // The role is null when the sender is not loaded. Only code 5001 uses it.
        RoleEntity roleInfo = entity.getFromUser() != null ? entity.getFromUser().getRole() : null;
        switch (code) {
            case 5001: {
                // Code 5001 writes the sender's role name followed by the tip formatted with the
                // circle name.
                default_builder.append(roleInfo.getName());
                default_builder.append(String.format(context.getString(R.string.rp_circle_notification_add_circle_session_tips), circleName));
            }
            break;

            case 5002: {
                // Example: with circle_name "Book" the text is the circle label, then "\"Book\"",
                // then the reject reason.
                default_builder.append(context.getString(R.string.session_item_rpcircle_text));
                default_builder.append("\"");
                default_builder.append(circleName);
                default_builder.append("\"");
                default_builder.append(context.getString(R.string.rp_circle_notification_reject_reason));
            }
            break;
            // The content was already parsed above, so getCircleJoinText returns either its "text"
            // field or the join tip.
            case 1201:
            case 1202:
            case 1203:
            case 1601:
            case 1701:
            case 1702:
            case 1703:
            case 1704: {
                return getCircleJoinText(context, data);
            }
            case 1205: {
                // The tip names the user when userId equals the sender, and the circle master
                // otherwise.
                String msg = context.getString(R.string.chat_message_notice_circle_info_update,
                        (userId == item.getFromId()) ? context.getString(R.string.chat_message_notice_you)
                                : context.getString(R.string.chat_message_notice_circle_master));
                return msg;
            }
            default: {
            }
        }
        return default_builder.toString();
    }

    /**
     * Maps a ResultMessageBody code to the preview text for the last message. Any other body type,
     * an unknown code, or a 4000 whose JSON fails returns "". Branches whose helper meets invalid
     * JSON can return null.
     */
    public static String getLastMessageText(Context context, MessageEntity messageEntity, long user_id) {
        JsonMessageBody messageBody = messageEntity.getMessageBody();
        if (messageBody instanceof ResultMessageBody) {
            ResultMessageBody body = (ResultMessageBody) messageBody;
            int type = body.getCode();
            switch (type) {
                case 1000: {
                    // Code 1000 returns the raw "text" field, or null when the content is not
                    // valid JSON.
                    String text = extractTextField(body.getContent());
                    return text;
                }
                case 1001: {
                    String roleName = "";
                    // For 1001 the name is looked up in this order: the role name on the sender
                    // entity, then the friend record's role name, or its shown name when it has no
                    // role. If all are empty, the literal "Unknown" is used.
                    if (messageEntity.getFromUser() != null && messageEntity.getFromUser().getRole() != null) {
                        RoleEntity roleInfo = messageEntity.getFromUser().getRole();
                        if (!TextUtils.isEmpty(roleInfo.getName())) {
                            roleName = roleInfo.getName();
                            String text = context.getString(R.string.not_friend_tip, roleName);
                            return text;
                        }
                    }
                    UserEntity mUserEntity = FriendManager.getInstance().getUser(messageEntity.getFromId());
                    if (mUserEntity != null) {
                        if (mUserEntity.getRole() != null) {
                            roleName = mUserEntity.getRole().getName();

                        } else {
                            roleName = PeerNames.getUserShownName(mUserEntity);
                        }
                        if (!TextUtils.isEmpty(roleName)) {
                            String text = context.getString(R.string.not_friend_tip, roleName);
                            return text;
                        }
                    }

                    String text = context.getString(R.string.not_friend_tip, "Unknown");
                    return text;
                }
                case 1002: {
                    String text = context.getString(R.string.msg_we_are_friend);
                    return text;
                }
                case 1005: {
                    String text = context.getString(R.string.accept_friend_tip);
                    return text;
                }
                case 1201:
                case 1203:
                case 1701:
                case 1702:
                case 1703:
                case 1704: {
                    String text = getCircleJoinText(context, body.getContent());
                    return text;
                }
                case 1202: {
                    // Code 1202 falls back to the self-join tip when the text is empty or the JSON
                    // is invalid.
                    String text = getTextOrDefault(body.getContent(), context.getString(R.string.chat_message_notice_self_join_circle_tip));
                    return text;
                }
                case 1205: {
                    String text = context.getString(R.string.chat_message_notice_circle_info_update,
                            (user_id == messageEntity.getFromId()) ? context.getString(R.string.chat_message_notice_you)
                                    : context.getString(R.string.chat_message_notice_circle_master));
                    return text;
                }
                case 1302: {
                    // The default text reads the sender's role name before the content is checked,
                    // so the sender and its role must be loaded even when the content carries
                    // text.
                    String text = getTextIfPresent(body.getContent(), context.getString(R.string.chat_message_notice_friend_request_accept, messageEntity.getFromUser().getRole().getName()));
                    return text;
                }
                case 1303: {
                    String text = getTextIfPresent(body.getContent(), context.getString(R.string.chat_message_notice_cp_reject_tip));
                    return text;
                }
                case 1304: {
                    String text = getTextIfPresent(body.getContent(), context.getString(R.string.chat_message_notice_other_side_role_logout));
                    return text;
                }
                case 1305: {
                    String text = extractRoleChangeText(body.getContent());
                    return text;
                }
                case 1401:
                case 1402: {
                    String text = getTextIfPresent(body.getContent(), context.getString(R.string.chat_message_notice_shake_response_tip));
                    return text;
                }
                case 1501:
                case 1503: {
                    // 1501 and 1503 show the "text" field with its markup removed; 1502 shows the
                    // field as it is.
                    String text = extractMessageText(body.getContent());
                    return text;
                }
                case 1502: {
                    String text = getTextIfPresent(body.getContent(), "");
                    return text;
                }
                case 1601: {
                    String text = context.getString(R.string.chat_last_msg_rp_scene);
                    return text;
                }
                case 2001:
                case 2002:
                case 2004:
                case 2005: {
                    // These codes use the cached "ext_parsed_text" path. The body must be a
                    // NoticeMessageBody, and the entity must be a GroupMessageEntity when the
                    // cache gets filled.
                    String text = getParsedExtText(messageEntity, (NoticeMessageBody) messageBody);
                    return text;
                }
                case 2003: {
                    String text = getGroupNoticeText(messageEntity, body.getContent());
                    return text;
                }
                case 2006:
                case 2008: {
                    String text = getParsedExtText(messageEntity, (NoticeMessageBody) messageBody);
                    return text;
                }
                case 4000: {
                    String text = body.getContent();
                    JSONObject j;
                    try {
                        j = new JSONObject(text);
                        // The duration is raised to at least 1000 before formatting: a
                        // video_talk_time of 300 becomes 1000, while 65000 stays 65000. A missing
                        // key throws JSONException, which breaks out to the final "".
                        String msg = context.getString(R.string.chat_last_msg_video_call, TimeUtils.formatDuration(Math.max(j.getLong("video_talk_time"), 1000L)));
                        return msg;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 4001: {
                    // The inner text picks its name by sender: the user_default string when the
                    // message is from user_id, otherwise the you string.
                    String msg = context.getString(R.string.chat_last_msg_video_call,
                            messageEntity.isFromId(user_id) ? context.getString(R.string.conversation_video_talk_not_created, context.getString(R.string.user_default))
                                    : context.getString(R.string.conversation_video_talk_not_created, context.getString(R.string.you)));
                    return msg;
                }
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * Returns the "text" field when it is non-empty. The default covers empty or missing text and
     * invalid JSON.
     */
    public static String getTextOrDefault(String json, String defaultText) {
        try {
            JSONObject j = new JSONObject(json);
            String text = j.optString("text");
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultText;
    }

    /**
     * A missing text key gives ""; invalid JSON is printed and gives null.
     */
    private static String extractTextField(String content_data) {
        try {
            JSONObject json = new JSONObject(content_data);
            return json.optString("text", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Formats the role-changed string with "change_name", which is empty when absent; returns null
     * on invalid JSON.
     */
    private static String extractRoleChangeText(String content_data) {
        try {
            JSONObject j = new JSONObject(content_data);
            String changeName = j.optString("change_name", "");
            String text = AppEnv.getResources().getString(R.string.chat_message_notice_role_changed, changeName);
            return text;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty input or invalid JSON gives ""; otherwise the "text" field goes through stripXmlTags.
     */
    private static String extractMessageText(String content_data) {
        String result = "";
        if (TextUtils.isEmpty(content_data)) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(content_data);
            String text = json.optString("text");
            result = stripXmlTags(text);
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Keeps only TEXT events from a namespace-aware pull parse and drops the tags, so "<p>Hi
     * <b>you</b></p>" gives "Hi you". An IOException while advancing ends the loop and keeps the
     * text gathered so far. A parse error throws past the assignment, so the method returns "".
     */
    private static String stripXmlTags(String content_text) {
        String result = "";
        if (TextUtils.isEmpty(content_text)) {
            return result;
        }
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(content_text));
            int eventType = xpp.getEventType();
            StringBuilder builder = new StringBuilder();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        builder.append(xpp.getText());
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                try {
                    eventType = xpp.next();
                } catch (java.io.IOException e) {
                    break;
                }
            }
            result = builder.toString();

        } catch (XmlPullParserException e) {
        }
        return result;
    }

    /**
     * Returns the "text" field or, when that is empty, the join tip formatted with "role_name" (""
     * if that is missing). Returns null when the JSON is invalid.
     */
    private static String getCircleJoinText(Context context, String json) {
        String text = null;
        JSONObject j;
        try {
            j = new JSONObject(json);
            text = j.optString("text");
            if (TextUtils.isEmpty(text)) {
                text = context.getString(R.string.chat_message_notice_someone_join_circle_tip, j.optString("role_name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * The text parameter is reused to hold the "text" field. With empty text, only sub_code 1 with
     * a non-empty "name" returns, giving the rename string. With text present, the formatted
     * notice comes from the cache or is built and saved, but it is returned only for sub_code 1
     * with a non-empty name. Every other path returns null.
     */
    private static String getGroupNoticeText(MessageEntity messageEntity, String text) {
        try {
            JSONObject j = new JSONObject(text);
            text = j.optString("text");
            if (TextUtils.isEmpty(text)) {
                int sub_code = j.optInt("sub_code");
                if (sub_code == 1) {
                    String name = j.optString("name");
                    if (!TextUtils.isEmpty(name)) {
                        String cont = AppEnv.getResources().getString(R.string.you_rename_group, name);
                        return cont;
                    }
                }
            } else {
                int sub_code = j.optInt("sub_code");
                String group_notice_data = null;
                try {
                    // A JSONException from the strict lookup leaves the value null, which counts
                    // as a cache miss below.
                    group_notice_data = messageEntity.getExtraStringStrict("ext_parsed_text");
                } catch (JSONException e) {
                }
                if (TextUtils.isEmpty(group_notice_data)) {
                    group_notice_data = MessageTextBuilder.formatUserNames(AppForegroundTracker.getApplication(), text, j);
                    if (!TextUtils.isEmpty(group_notice_data)) {
                        try {
                            // Stores the built text in the extra and persists the entity, which
                            // must be a GroupMessageEntity, so later calls read the cache. A
                            // database init failure is printed and the built text is still used.
                            messageEntity.putExtraString("ext_parsed_text", group_notice_data);
                            GroupManager.getInstance().saveGroupMessage((GroupMessageEntity) messageEntity);
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (sub_code == 1) {
                    String name = j.optString("name");
                    if (!TextUtils.isEmpty(name)) {
                        return group_notice_data;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same cache pattern as getGroupNoticeText, with MessageTextBuilder.getMessageText as the
     * builder. The value is returned whether or not it was saved, and it may be empty or null.
     */
    private static String getParsedExtText(MessageEntity messageEntity, NoticeMessageBody messageBody) {
        String group_notice_data = null;
        try {
            group_notice_data = messageEntity.getExtraStringStrict("ext_parsed_text");
        } catch (JSONException e) {
        }
        if (TextUtils.isEmpty(group_notice_data)) {
            group_notice_data = MessageTextBuilder.getMessageText(AppForegroundTracker.getApplication(), messageBody);
            if (!TextUtils.isEmpty(group_notice_data)) {
                try {
                    messageEntity.putExtraString("ext_parsed_text", group_notice_data);
                    GroupManager.getInstance().saveGroupMessage((GroupMessageEntity) messageEntity);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
            }
        }
        return group_notice_data;
    }

    /**
     * The default is used only when json is null or not valid JSON. A parsed object with no text
     * key gives the empty string from optString.
     */
    private static String getTextIfPresent(String json, String defaultText) {
        if (json != null) {
            try {
                JSONObject j = new JSONObject(json);
                String text = j.optString("text");
                if (text != null) {
                    return text;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultText;
    }

    /**
     * Derives the preview from the view type. 0 and 1 give the generic effect string. 13 and 14
     * return the decoded effect text when the body is a ContentMessageBody that EffectUtils can
     * decode; otherwise they fall through to "". Example: another user's effect message flagged
     * "text_contains_url" maps to 14 and returns its effect text.
     */
    public static String getEffectText(Context context, MessageEntity messageEntity, long user_id) {
        int type;
        type = getMessageViewType(messageEntity, user_id);
        switch (type) {
            case 0:
            case 1: {
                return context.getString(R.string.chat_last_msg_effect_text);
            }
            case 13:
            case 14: {
                EffectMessage effectMessage;
                JsonMessageBody messageBody = messageEntity.getMessageBody();
                if (messageBody instanceof ContentMessageBody) {
                    effectMessage = EffectUtils.fromJson(((ContentMessageBody) messageBody).getContent());
                    if (effectMessage != null) {
                        return effectMessage.getText();
                    }
                }
            }
            default:
                // Also reached by 13 and 14 when no effect text could be decoded.
                return "";
        }
    }

    // 销毁一条消息
    public static void destroyMessage(MessageEntity item) {
        if (item == null) {
            return;
        }
        // Incoming messages keep the media info, URL and media extra in the new body; the user's
        // own messages keep only the file path.
        boolean isIncoming = !item.isSentByMe();
        if (item.getMessageType() == MessageType.IMAGE) {
            ImageMessageBody newmessage = new ImageMessageBody();
            ImageMessageBody mb = (ImageMessageBody) item.getMessageBody();
            newmessage.setFilePath(mb.getFilePath());
            if (isIncoming) {
                newmessage.setMediaInfo(mb.getMediaInfo());
                newmessage.setUrl(mb.getUrl());
                newmessage.setMediaExtra(mb.getMediaExtra());
            }
            // The destroyed flag is set and the destroying flag cleared before the body swap. The
            // new body carries a fixed constant text.
            item.putExtraBoolean("message_destroyed", true);
            item.putExtraBoolean("message_is_destroying", false);
            newmessage.setText("U2FsdGVkX184PKgd1OOHVSicB2QR3u5JrBzvgTiwAvwGa3NOXqYkF47g5o7VRSL5");
            item.setMessageBody(newmessage);
            // The media path is refreshed only when the message is not flagged for destruction and
            // was not resent by the user; mb still holds the old body's path and URL.
            if (!hasDestroyDuration(item) && item.getResendState() != SendMode.USER_RESEND) {
                refreshMediaPath(MessageType.IMAGE, isIncoming, item, mb.getFilePath(),
                        mb.getUrl());
            }
        } else if (item.getMessageType() == MessageType.TEXT) {
            // A text message gets a new ContentMessageBody holding the same constant, with no
            // media handling.
            ContentMessageBody newmessage = new ContentMessageBody("U2FsdGVkX184PKgd1OOHVSicB2QR3u5JrBzvgTiwAvwGa3NOXqYkF47g5o7VRSL5");
            item.putExtraBoolean("message_destroyed", true);
            item.putExtraBoolean("message_is_destroying", false);
            item.setMessageBody(newmessage);
        } else if (item.getMessageType() == MessageType.VIDEO) {
            VideoMessageBody newmessage = new VideoMessageBody();
            VideoMessageBody mb = (VideoMessageBody) item.getMessageBody();
            newmessage.setFilePath(mb.getFilePath());
            if (isIncoming) {
                newmessage.setMediaInfo(mb.getMediaInfo());
                newmessage.setUrl(mb.getUrl());
                newmessage.setMediaExtra(mb.getMediaExtra());
            }
            item.putExtraBoolean("message_destroyed", true);
            item.putExtraBoolean("message_is_destroying", false);
            newmessage.setText("U2FsdGVkX184PKgd1OOHVSicB2QR3u5JrBzvgTiwAvwGa3NOXqYkF47g5o7VRSL5");
            item.setMessageBody(newmessage);
            if (!hasDestroyDuration(item) && item.getResendState() != SendMode.USER_RESEND) {
                refreshMediaPath(MessageType.VIDEO, isIncoming, item, mb.getFilePath(),
                        mb.getUrl());
            }
        }

        // update message
        if (item.getSessionType() == SessionType.SESSION_TYPE_GROUP.getValue()) {
            // Group sessions are saved through GroupMessageManager and single sessions through
            // IMMessageManager. For any other session type, and for message types left untouched
            // above, the entity changes only in memory.
            GroupMessageManager.getInstance().updateMessage(item);
        } else if (item.getSessionType() == SessionType.SESSION_TYPE_SINGLE.getValue()) {
            IMMessageManager.getInstance().updateMessage(item);
        }
    }

    /**
     * Chooses the path to scan. Incoming images use the thumbnail path for the message id; own
     * images use the local file when it exists, else that thumbnail path. Videos use
     * buildLocalPath from the URL in the video directory, or the existing local file for own
     * messages. The scan is handed to ThreadHelper.execute as a DeferredFileTask, and for any
     * other type the path stays null.
     */
    private static void refreshMediaPath(MessageType type, boolean isIncoming,
            MessageEntity item, String localpath, String remotepath) {
        String path = null;
        if (MessageType.IMAGE == type) {
            if (isIncoming) {
                path = ThumbnailUtils2.getThumbPath(
                        Long.toString(item.getMsgId()), shouldDestroy(item));
            } else {
                if (!FileUtils2.isFileExists(localpath)) {
                    path = ThumbnailUtils2.getThumbPath(
                            Long.toString(item.getMsgId()), shouldDestroy(item));
                } else {
                    path = localpath;
                }
            }
        } else if (MessageType.VIDEO == type) {
            if (isIncoming) {
                path = buildLocalPath(remotepath,
                        StorageHelper.getVideoDir());
            } else {
                if (!FileUtils2.isFileExists(localpath)) {
                    path = buildLocalPath(remotepath,
                            StorageHelper.getVideoDir());
                } else {
                    path = localpath;
                }
            }
        }
        ThreadHelper.getInstance().execute(new DeferredFileTask(path));
    }
}
