// Part of the stand-in for the app's HTTP API server (which can't be had here): its emoticons paths. The store's
// groups are the server's own data: stubs/server/emoticons/catalog.json names them and their pictures (plain
// placeholder PNGs, one solid shape each), loaded into table "emoticon_groups" (id -> group as the app's Emotion
// reads it, with its "emoticons", the items as EmotionItem reads them) the first time a path needs them. Each group's
// zip is what the app's download unpacks (ZipUtils.unzipVersioned into the emoticon folder's <group id>/, read by
// EmoticonManager): info.json with the items under "emotion_arr", and <group id>/<item id>/img.png and thumbnail.png.
// Also the masked video chat's daily window (the catalog's), its waiting queue and reports on its users, and the
// catalog's masks (video call) and sticker categories and topics (camera), each with its picture as cover and a
// package zip; and the explore tab's promotions, each opening a page of the server's in the app's browser.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EmoticonsArea implements Area {
    static final int NO_SUCH_GROUP = 30101;
    static final int NO_SUCH_EMOTICON = 30102;
    static final int NO_SUCH_USER = 30103;
    /** The code the app's match search reads as "not now", showing the message (SearchMaskUserResponseListener). */
    static final int VIDEO_CHAT_CLOSED = 9032001;
    private static final File DATA = new File("stubs/server/emoticons");

    private ApiServer server;
    private Store store;

    @Override
    public void register(ApiServer server) {
        this.server = server;
        store = server.store();
        server.route("/emoticons/hot_groups.json", this::hotGroups);
        server.route("/emoticons/latest_groups.json", this::latestGroups);
        server.route("/emoticons/group.json", this::group);
        server.route("/emoticons/item.json", this::item);
        server.route("/statistics/download_emoticon_group.json", this::downloaded);
        server.route("/video_chat/open_time.json", req -> ApiServer.ok(served(openTime())));
        server.route("/video_chat/register.json", this::registerVideoChat);
        server.route("/video_chat/leave.json", this::leaveVideoChat);
        server.route("/report_spam/video_chat.json", this::reportVideoChat);
        server.route("/video_chat/masks_list.json", this::masksList);
        server.route("/stickers/category_list.json", this::stickerCategories);
        server.route("/stickers/topics.json", this::stickerTopics);
        server.route("/activity/get_config.json", this::promotions);
    }

    /**
     * The explore tab's promotions (the catalog's "promotions"), each with its picture and a page kept for the user who
     * asks, which the app opens in its browser (open_type 1): a plain page whose links are the app's script commands
     * (who am I, my score through the API proxy, a shake for each of the newest other users, a moment, sending to
     * many, the share platforms, sharing the page).
     */
    private Object promotions(Req req) throws Exception {
        long uid = req.userId();
        JSONArray promotions = catalog().getJSONArray("promotions");
        JSONArray list = new JSONArray();
        for (int i = 0; i < promotions.length(); i++) {
            JSONObject promotion = promotions.getJSONObject(i);
            StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                    .append(promotion.getString("title")).append("</title></head><body>\n<h1>")
                    .append(promotion.getString("title")).append("</h1>\n")
                    .append("<p><a href=\"mtcommand://getCurrentUserInfo\">Who am I</a></p>\n")
                    .append("<p><a href=\"mtcommand://WTGetProxy?url=/users/my_score.json\">My score</a></p>\n");
            JSONObject users = store.table("users");
            for (long id = store.table("sequences").optLong("users"), shown = 0; id > 0 && shown < 5; id--) {
                JSONObject user = users.optJSONObject(String.valueOf(id));
                if (id != uid && user != null) {
                    JSONObject role = user.optJSONObject("role_info");
                    String name = !user.optString("nickname").isEmpty() ? user.getString("nickname")
                            : role != null ? role.getString("name") : user.getString("username");
                    page.append("<p><a href=\"shanliao://add_friend?username=").append(user.getString("username"))
                            .append("&amp;nickname=").append(java.net.URLEncoder.encode(name, "UTF-8").replace("+", "%20"))
                            .append("&amp;source=web\">Shake ").append(name).append(" (").append(user.getString("username"))
                            .append(")</a></p>\n");
                    shown++;
                }
            }
            String picture = "promotion-" + (i + 1) + ".png";
            store.keepFile(picture, Files.readAllBytes(new File(DATA, promotion.getString("picture")).toPath()));
            String jump = "promotion-" + (i + 1) + "-" + uid + ".html";
            page.append("<p><a href=\"shanliao://create_moment\">Post a moment</a></p>\n")
                    .append("<p><a href=\"shanliao://send_multi\">Send to many</a></p>\n")
                    .append("<p><a href=\"shanliao://share/?weixin=true&amp;qq=true\">Share on WeChat and QQ</a></p>\n")
                    .append("<p><a href=\"mtcommand://sharePageInfo?title=").append(java.net.URLEncoder.encode(promotion.getString("title"), "UTF-8").replace("+", "%20"))
                    .append("&amp;image=").append(server.url()).append(ApiServer.FILES).append(picture)
                    .append("\">Share this page</a></p>\n</body></html>\n");
            list.put(new JSONObject().put("id", i + 1).put("open_type", 1).put("pic_url", picture)
                    .put("jump_url", jump));
            store.keepFile(jump, page.toString().getBytes(StandardCharsets.UTF_8));
        }
        return ApiServer.ok(served(list));
    }

    /** The video call's masks (the catalog's "masks"), and their version: the newest mask's id. */
    private Object masksList(Req req) throws Exception {
        req.user();
        JSONObject table = store.table("masks");
        if (table.length() == 0) {
            JSONArray masks = catalog().getJSONArray("masks");
            for (int i = 0; i < masks.length(); i++) {
                long id = store.nextId("masks");
                table.put(String.valueOf(id), packaged(new JSONObject().put("id", id), masks.getJSONObject(i),
                        "configuration.plist", "res/"));
            }
        }
        JSONArray list = new JSONArray();
        long version = 0;
        for (Iterator<String> ids = table.keys(); ids.hasNext(); ) {
            JSONObject mask = table.getJSONObject(ids.next());
            list.put(served(new JSONObject(mask.toString())));
            version = Math.max(version, mask.getLong("id"));
        }
        return ApiServer.ok(new JSONObject().put("masks_version", version).put("masks_list", list));
    }

    /** The camera's sticker categories (the catalog's "stickers"), each versioned by its newest topic's id. */
    private Object stickerCategories(Req req) throws Exception {
        req.user();
        JSONArray list = new JSONArray();
        for (JSONObject category : stickers()) {
            list.put(new JSONObject().put("id", category.getLong("id")).put("name", category.getString("name"))
                    .put("version", category.getLong("version")));
        }
        return ApiServer.ok(list);
    }

    /** The topics of the asked categories ("category_ids", comma separated), keyed by category id. */
    private Object stickerTopics(Req req) throws Exception {
        req.user();
        List<String> asked = java.util.Arrays.asList(req.param("category_ids").split(","));
        JSONObject topics = new JSONObject();
        for (JSONObject category : stickers()) {
            if (asked.contains(String.valueOf(category.getLong("id")))) {
                topics.put(String.valueOf(category.getLong("id")), served(new JSONArray(category.getJSONArray("topics").toString())));
            }
        }
        return ApiServer.ok(topics);
    }

    /** Every sticker category, the catalog's loaded into table "sticker_categories" the first time. */
    private List<JSONObject> stickers() throws IOException, JSONException {
        JSONObject table = store.table("sticker_categories");
        if (table.length() == 0) {
            JSONArray categories = catalog().getJSONArray("stickers");
            for (int i = 0; i < categories.length(); i++) {
                long id = store.nextId("sticker_categories");
                JSONObject category = new JSONObject().put("id", id).put("name", categories.getJSONObject(i).getString("name"))
                        .put("topics", new JSONArray());
                JSONArray topics = categories.getJSONObject(i).getJSONArray("topics");
                for (int t = 0; t < topics.length(); t++) {
                    long topic = store.nextId("sticker_topics");
                    category.getJSONArray("topics").put(theme(topic, topics.getJSONObject(t)));
                    category.put("version", topic);
                }
                table.put(String.valueOf(id), category);
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (Iterator<String> keys = table.keys(); keys.hasNext(); ) {
            list.add(table.getJSONObject(keys.next()));
        }
        list.sort(Comparator.comparingLong(category -> category.optLong("id")));
        return list;
    }

    /**
     * A mask of the catalog: its name, its picture as the cover, and its package, a zip of its config plist (format
     * version, id, name) and the picture in the folder given.
     */
    private JSONObject packaged(JSONObject item, JSONObject entry, String config, String folder)
            throws IOException, JSONException {
        byte[] picture = Files.readAllBytes(new File(DATA, entry.getString("picture")).toPath());
        String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><array><dict>"
                + "<key>version</key><string>1.0.0</string><key>ID</key><string>" + item.getLong("id") + "</string>"
                + "<key>name</key><string>" + entry.getString("name") + "</string><key>DefaultAlpha</key><integer>100</integer>"
                + "</dict></array></plist>\n";
        byte[] zip = zipped(config, plist, folder + entry.getString("picture"), picture);
        return item.put("name", entry.getString("name")).put("cover_url", save(picture, "png"))
                .put("package_url", save(zip, "zip")).put("package_size", zip.length);
    }

    /** A package: a zip of its config plist and its picture, under the entry names given. */
    private static byte[] zipped(String config, String plist, String pictureEntry, byte[] picture) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(config));
            zip.write(plist.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(pictureEntry));
            zip.write(picture);
        }
        return bytes.toByteArray();
    }

    /**
     * A sticker topic as the picture preview applies it (ThemeParser.parseSingleTheme, PicturePreviewPresenter's
     * no-face stickers): its zip, kept as sticker-ID.zip, unpacks into the folder sticker-ID (the app's theme folder is
     * the zip's name) its config.plist, one suit whose one texture is the picture in the middle of a 100x100 frame, and
     * the picture; the topic's cover is the picture.
     */
    private JSONObject theme(long id, JSONObject entry) throws IOException, JSONException {
        byte[] picture = Files.readAllBytes(new File(DATA, entry.getString("picture")).toPath());
        String folder = "sticker-" + id + "/";
        String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><array><dict>"
                + "<key>version</key><string>1.0.0</string><key>ID</key><string>" + id + "</string><key>name</key><string>"
                + entry.getString("name") + "</string><key>frameSize</key><string>100,100</string>"
                + "<key>humanFaceMaterialSuitArray</key><array><dict><key>facePointsIndex</key><string>0</string>"
                + "<key>suitId</key><string>" + id + "</string><key>suitName</key><string>" + entry.getString("name")
                + "</string><key>texture</key><array><dict><key>textureFile</key><string>" + entry.getString("picture")
                + "</string><key>location</key><string>30,70,30,70</string><key>editable</key><true/></dict></array>"
                + "</dict></array></dict></array></plist>\n";
        byte[] zip = zipped(folder + "config.plist", plist, folder + entry.getString("picture"), picture);
        store.keepFile("sticker-" + id + ".zip", zip);
        return new JSONObject().put("id", id).put("name", entry.getString("name")).put("cover_url", save(picture, "png"))
                .put("package_url", "sticker-" + id + ".zip").put("package_size", zip.length);
    }

    /** The daily window of the masked video chat (the catalog's "video_chat"), "HH:mm" as the app parses it. */
    private JSONObject openTime() throws IOException, JSONException {
        JSONObject open = store.table("video_chat_settings");
        if (open.length() == 0) {
            JSONObject setting = catalog().getJSONObject("video_chat");
            for (String key : new String[] {"start_time", "end_time", "button_text"}) {
                open.put(key, setting.getString(key));
            }
            open.put("activity_img", save(Files.readAllBytes(new File(DATA, setting.getString("activity_img")).toPath()), "png"));
        }
        return new JSONObject(open.toString());
    }

    /** The user waits to be matched (table "video_chat_queue"), inside the daily window only. */
    private Object registerVideoChat(Req req) throws Exception {
        JSONObject user = req.user();
        JSONObject open = openTime();
        String now = java.time.LocalTime.now().toString().substring(0, 5);
        if (now.compareTo(open.getString("start_time")) < 0 || now.compareTo(open.getString("end_time")) > 0) {
            throw new ApiError(VIDEO_CHAT_CLOSED, "Masked video chat opens from " + open.getString("start_time") + " to "
                    + open.getString("end_time"));
        }
        store.table("video_chat_queue").put(user.getString("username"), new JSONObject().put("user_id", user.getLong("id"))
                .put("match_gender", req.param("match_gender")).putOpt("city_name", req.opt("city_name"))
                .putOpt("matched_id", req.opt("matched_id")).put("since", System.currentTimeMillis()));
        return ApiServer.ok(new JSONObject().put("waiting", store.table("video_chat_queue").length()));
    }

    private Object leaveVideoChat(Req req) throws Exception {
        req.user();
        store.table("video_chat_queue").remove(req.param("username"));
        return ApiServer.ok(new JSONObject().put("waiting", store.table("video_chat_queue").length()));
    }

    /** A report on the user of a video chat, kept in list "video_chat_reports". */
    private Object reportVideoChat(Req req) throws Exception {
        JSONObject user = req.user();
        boolean known = false;
        for (Iterator<String> ids = store.table("users").keys(); ids.hasNext() && !known; ) {
            known = store.table("users").getJSONObject(ids.next()).optString("username").equals(req.param("username"));
        }
        if (!known) {
            throw new ApiError(NO_SUCH_USER, "This user does not exist");
        }
        store.list("video_chat_reports").put(new JSONObject().put("reporter_id", user.getLong("id"))
                .put("username", req.param("username")).put("reason_type", req.param("reason_type"))
                .put("video_id", req.param("video_id")).putOpt("reason", req.opt("reason")));
        return ApiServer.ok(null);
    }

    /** The groups downloaded most first (each with its emoticons), a page of count. */
    private Object hotGroups(Req req) throws Exception {
        req.user();
        List<JSONObject> groups = groups();
        groups.sort(Comparator.comparingLong((JSONObject group) -> -group.optLong("downloads"))
                .thenComparingLong(group -> group.optLong("id")));
        JSONArray page = new JSONArray();
        for (JSONObject group : page(groups, req)) {
            page.put(brief(group).put("emoticons", served(new JSONArray(group.getJSONArray("emoticons").toString()))));
        }
        return ApiServer.ok(page);
    }

    /** The newest groups first, a page of count. */
    private Object latestGroups(Req req) throws Exception {
        req.user();
        List<JSONObject> groups = groups();
        groups.sort(Comparator.comparingLong((JSONObject group) -> -group.optLong("id")));
        JSONArray page = new JSONArray();
        for (JSONObject group : page(groups, req)) {
            page.put(brief(group));
        }
        return ApiServer.ok(page);
    }

    /** A group with its emoticons (detail=1), the other groups (other_groups=1) and its copyright note. */
    private Object group(Req req) throws Exception {
        req.user();
        JSONObject group = groupOf(req.param("id"));
        JSONObject answer = brief(group).put("ext", new JSONObject().put("copyright", group.optString("copyright")));
        if (req.optLong("detail", 0) == 1) {
            answer.put("emoticons", served(new JSONArray(group.getJSONArray("emoticons").toString())));
        }
        if (req.optLong("other_groups", 0) == 1) {
            JSONArray others = new JSONArray();
            for (JSONObject other : groups()) {
                if (other.getLong("id") != group.getLong("id") && other.optLong("user_id") == 0) {
                    others.put(brief(other));
                }
            }
            answer.put("other_groups", others);
        }
        return ApiServer.ok(answer);
    }

    /** One emoticon and the group it belongs to. */
    private Object item(Req req) throws Exception {
        req.user();
        long id = req.optLong("id", -1);
        for (JSONObject group : groups()) {
            JSONArray items = group.getJSONArray("emoticons");
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).getLong("id") == id) {
                    return ApiServer.ok(served(new JSONObject(items.getJSONObject(i).toString())).put("group", brief(group)));
                }
            }
        }
        throw new ApiError(NO_SUCH_EMOTICON, "This emoticon does not exist");
    }

    /** A download of a group counts towards its place among the hot groups. */
    private Object downloaded(Req req) throws Exception {
        req.user();
        JSONObject group = groupOf(req.param("id"));
        group.put("downloads", group.optLong("downloads") + 1);
        return ApiServer.ok(new JSONObject().put("id", group.getLong("id")).put("downloads", group.getLong("downloads")));
    }

    private JSONObject groupOf(String id) throws ApiError {
        JSONObject group = store.table("emoticon_groups").optJSONObject(id);
        if (group == null) {
            throw new ApiError(NO_SUCH_GROUP, "This emoticon group does not exist");
        }
        return group;
    }

    private static List<JSONObject> page(List<JSONObject> groups, Req req) {
        int count = (int) Math.max(1, req.optLong("count", 10));
        int from = (int) Math.max(0, req.optLong("page", 1) - 1) * count;
        return groups.subList(Math.min(from, groups.size()), Math.min(from + count, groups.size()));
    }

    /** Keeps a file; the store holds its name, answers give its URL at this run's address (served()). */
    private String save(byte[] data, String ext) throws IOException {
        String url = store.saveFile(data, ext);
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** A stored group, item or author with the URL of each of its files (fields *_url and avatar). */
    private <T> T served(T stored) throws JSONException {
        if (stored instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) stored).length(); i++) {
                served(((JSONArray) stored).get(i));
            }
        } else if (stored instanceof JSONObject) {
            JSONObject object = (JSONObject) stored;
            for (int i = 0; object.names() != null && i < object.names().length(); i++) {
                String key = object.names().getString(i);
                if ((key.endsWith("_url") || key.endsWith("_img") || key.equals("avatar")) && !object.getString(key).contains("/")) {
                    object.put(key, server.url() + ApiServer.FILES + object.getString(key));
                } else {
                    served(object.get(key));
                }
            }
        }
        return stored;
    }

    /** The group as the lists show it: everything but its emoticons and the server's own notes. */
    private JSONObject brief(JSONObject group) throws JSONException {
        JSONObject brief = served(new JSONObject(group.toString()));
        brief.remove("emoticons");
        brief.remove("copyright");
        brief.remove("downloads");
        return brief;
    }

    private static JSONObject catalog() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(DATA, "catalog.json").toPath()), StandardCharsets.UTF_8));
    }

    /** Every group, the catalog's loaded into the store the first time. */
    private List<JSONObject> groups() throws IOException, JSONException {
        JSONObject table = store.table("emoticon_groups");
        if (table.length() == 0) {
            JSONObject catalog = catalog();
            JSONObject author = catalog.getJSONObject("author");
            author.put("avatar", save(Files.readAllBytes(new File(DATA, author.getString("avatar")).toPath()), "png"));
            JSONArray groups = catalog.getJSONArray("groups");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject entry = groups.getJSONObject(i);
                List<byte[]> pictures = new ArrayList<>();
                JSONArray files = entry.getJSONArray("items");
                for (int f = 0; f < files.length(); f++) {
                    pictures.add(Files.readAllBytes(new File(DATA, files.getString(f)).toPath()));
                }
                JSONObject group = new JSONObject().put("name", entry.getString("name"))
                        .put("short_desc", entry.getString("short_desc")).put("description", entry.getString("description"))
                        .put("copyright", entry.getString("copyright")).put("author", author)
                        .put("cover_url", save(Files.readAllBytes(new File(DATA, entry.getString("cover")).toPath()), "png"));
                addGroup(group, pictures);
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (Iterator<String> keys = table.keys(); keys.hasNext(); ) {
            list.add(table.getJSONObject(keys.next()));
        }
        return list;
    }

    /** Stores a new group of these PNG pictures: ids, each picture served, and the zip the app downloads. */
    private void addGroup(JSONObject group, List<byte[]> pictures) throws IOException, JSONException {
        long id = store.nextId("emoticon_groups");
        group.put("id", id).put("status", 1).put("ver", 1).put("style", 0).put("create_at", System.currentTimeMillis() / 1000)
                .put("author_id", group.getJSONObject("author").optLong("id")).put("emoticons", new JSONArray());
        for (byte[] picture : pictures) {
            String url = save(picture, "png");
            group.getJSONArray("emoticons").put(new JSONObject().put("id", store.nextId("emoticons")).put("gid", id)
                    .put("type", "png").put("format", "png").put("width", 48).put("height", 48)
                    .put("thumb_url", url).put("img_url", url));
        }
        zip(group, pictures);
        store.table("emoticon_groups").put(String.valueOf(id), group);
    }

    /** The group's zip as the app unpacks it; its size and URL go into the group, each item's own zip into the item. */
    private void zip(JSONObject group, List<byte[]> pictures) throws IOException, JSONException {
        JSONArray items = group.getJSONArray("emoticons");
        for (int i = 0; i < items.length(); i++) {
            // A message that sends an item names its zip.
            JSONObject item = items.getJSONObject(i);
            item.put("zip_url", save(pack(group, new JSONArray().put(item), pictures.subList(i, i + 1)), "zip"));
        }
        byte[] zip = pack(group, items, pictures);
        group.put("emo_count", items.length()).put("zip_size", zip.length).put("zip_url", save(zip, "zip"));
    }

    /** info.json with the items (their files' URLs, which a message passes on) and <group>/<item>/img.png, thumbnail.png. */
    private byte[] pack(JSONObject group, JSONArray items, List<byte[]> pictures) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("info.json"));
            zip.write(new JSONObject().put("emotion_arr", served(new JSONArray(items.toString()))).toString()
                    .getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < items.length(); i++) {
                String folder = group.getLong("id") + "/" + items.getJSONObject(i).getLong("id") + "/";
                for (String name : new String[] {"img.png", "thumbnail.png"}) {
                    zip.putNextEntry(new ZipEntry(folder + name));
                    zip.write(pictures.get(i));
                }
            }
        }
        return bytes.toByteArray();
    }
}
