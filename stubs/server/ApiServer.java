// Stand-in for the app's HTTP API server (which can't be had here), our own code written from the app's callers:
// the JDK's HTTP server on 127.0.0.1 at a free port. The frame routes each path to its area's handler, checks each
// request's signature (the rule of com.prirara.secret.SigEntity), answers in the JSON form the app's listeners read
// ({"errcode": 0, "data": ...}; errors {"errcode": code, "msg": message}), keeps its state in a Store and takes and
// serves uploaded files. The IM server's replacement starts beside it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;
import org.jcodec.api.FrameGrab;
import org.jcodec.api.JCodecException;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {
    /** Where stored files are served: url() + FILES + name. */
    static final String FILES = "/stored/";

    private static ApiServer instance;

    private final HttpServer http;
    private final Store store;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final AtomicInteger busy = new AtomicInteger();
    private volatile long lastAnswer;
    private ImServer im;

    /** Starts the server once (per class loader): state file, areas, the IM server beside it. */
    public static synchronized ApiServer get() {
        if (instance == null) {
            try {
                instance = new ApiServer();
            } catch (IOException e) {
                throw new IllegalStateException("API server", e);
            }
            for (Area area : new Area[] {new AccountArea(), new ContactsArea(), new GroupsArea(), new MomentsArea(),
                    new RolesArea(), new EmoticonsArea()}) {
                area.register(instance);
            }
            instance.im = ImServer.start(instance);
        }
        return instance;
    }

    private ApiServer() throws IOException {
        File state = new File(System.getProperty("serverDir", System.getProperty("buildDir", "target") + "/server"), "state.json");
        // The port of the last run, so the file URLs that messages and posts keep still reach their files; else a free one.
        File port = new File(state.getParentFile(), "port");
        HttpServer bound;
        try {
            bound = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                    Integer.parseInt(new String(Files.readAllBytes(port.toPath()), StandardCharsets.UTF_8).trim())), 0);
        } catch (IOException | NumberFormatException e) {
            bound = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
        http = bound;
        state.getParentFile().mkdirs();
        Files.write(port.toPath(), String.valueOf(http.getAddress().getPort()).getBytes(StandardCharsets.UTF_8));
        store = new Store(state, url() + FILES);
        http.createContext("/", exchange -> {
            busy.incrementAndGet();
            try {
                serve(exchange);
            } finally {
                lastAnswer = System.nanoTime();
                busy.decrementAndGet();
            }
        });
        route("/", this::upload);
        http.setExecutor(Executors.newFixedThreadPool(8, runnable -> {
            Thread thread = new Thread(runnable, "api-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public ImServer im() {
        return im;
    }

    /** Routes a path as the app requests it, e.g. "/friends/invite.json". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The answer the app's listeners read for a success: {"errcode": 0, "data": data}. */
    public static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("errcode", 0).putOpt("data", data);
    }

    /**
     * An upload token for one file the user may upload, in the form the app's upload-token listeners read: Qiniu's
     * token form (access key, signature, base64 policy naming scope and deadline, as its SDK checks it), the key,
     * and this server as upload and download domain (the file is served at download_domain + "/" + key).
     */
    public JSONObject uploadToken(long userId, String ext) throws JSONException {
        String key = UUID.randomUUID().toString().replace("-", "") + (ext == null || ext.isEmpty() ? "" : "." + ext);
        String policy = new JSONObject().put("scope", "uploads:" + key)
                .put("deadline", System.currentTimeMillis() / 1000 + 3600).toString();
        // The middle part of this token is a random UUID, and upload only looks the whole token up
        // in the store, unlike Qiniu, whose tokens carry a URL-safe base64 HMAC-SHA1 signature of
        // the encoded policy, made with the secret key and checked by its upload server.
        String token = "server:" + UUID.randomUUID() + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        store.table("upload_tokens").put(token, new JSONObject().put("key", key).put("user_id", userId));
        return new JSONObject().put("token", token).put("key", key).put("upload_domain", url())
                .put("backup_upload_domain", url()).put("download_domain", url() + FILES.substring(0, FILES.length() - 1));
    }

    /** A file as Qiniu's SDK uploads it (multipart: token, key, file); its token is used up. */
    private Object upload(Req req) throws Exception {
        // The policy's deadline is never checked here, so a granted token stays good until its one
        // upload, unlike Qiniu, which refuses an upload token once its deadline has passed.
        JSONObject granted = store.table("upload_tokens").optJSONObject(req.param("token"));
        byte[] file = req.file("file");
        if (granted == null || file == null || !granted.getString("key").equals(req.opt("key"))) {
            throw new ApiError(ApiError.BAD_TOKEN, "Invalid upload token");
        }
        store.table("upload_tokens").remove(req.param("token"));
        store.keepFile(granted.getString("key"), file);
        return new JSONObject().put("key", granted.getString("key")).put("hash", Store.digest(file));
    }

    /** True when no request is being answered and none was answered in the last ms milliseconds. */
    public boolean quiet(long ms) {
        return busy.get() == 0 && System.nanoTime() - lastAnswer > ms * 1_000_000L;
    }

    /**
     * A stored video's frame, as the file server's view "vframe/png/offset/SECONDS/w/WIDTH" gives it: the picture at
     * that time, decoded with jcodec, scaled to the width and written as a PNG.
     */
    private static byte[] frame(File video, String view) throws IOException {
        String[] asked = view.split("/");
        Picture picture;
        try {
            picture = FrameGrab.getFrameAtSec(video, Double.parseDouble(asked[3]));
        } catch (JCodecException e) {
            throw new IOException("no frame in " + video, e);
        }
        Picture rgb = Picture.create(picture.getWidth(), picture.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(picture.getColor(), ColorSpace.RGB).transform(picture, rgb);
        BufferedImage image = new BufferedImage(rgb.getWidth(), rgb.getHeight(), BufferedImage.TYPE_INT_RGB);
        byte[] samples = rgb.getPlaneData(0);
        for (int i = 0; i < samples.length / 3; i++) {
            // jcodec keeps each sample less 128.
            image.setRGB(i % rgb.getWidth(), i / rgb.getWidth(),
                    (samples[3 * i] + 128) << 16 | (samples[3 * i + 1] + 128) << 8 | (samples[3 * i + 2] + 128));
        }
        int width = Integer.parseInt(asked[5]);
        BufferedImage scaled = new BufferedImage(width, rgb.getHeight() * width / rgb.getWidth(), BufferedImage.TYPE_INT_RGB);
        scaled.createGraphics().drawImage(image, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        ImageIO.write(scaled, "png", png);
        return png.toByteArray();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        Object answer;
        try {
            if (path.startsWith(FILES) && store.file(path.substring(FILES.length())) != null) {
                File file = store.file(path.substring(FILES.length()));
                String view = exchange.getRequestURI().getQuery();
                send(exchange, 200, view != null && view.startsWith("vframe/png/") ? frame(file, view)
                        : Files.readAllBytes(file.toPath()), "application/octet-stream");
                return;
            }
            Req req = new Req(exchange, store);
            Handler handler = routes.get(path);
            if (handler == null) {
                throw new ApiError(ApiError.NOT_FOUND, "No such path: " + path);
            }
            synchronized (store) {
                store.reload();
                if (!path.equals("/")) {
                    checkSignature(exchange, req);
                }
                answer = handler.handle(req);
                store.save();
            }
        } catch (ApiError e) {
            status = e.errcode == ApiError.NOT_FOUND ? 404 : path.equals("/") ? 401 : 200;
            answer = error(e.errcode, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = error(500, String.valueOf(e));
        }
        String text = String.valueOf(answer);
        System.out.println("api: " + path + " -> " + (text.length() > 300 ? text.substring(0, 300) + "..." : text));
        send(exchange, status, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static String error(int errcode, String msg) {
        try {
            return new JSONObject().put("errcode", errcode).put("msg", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The app signs (SigEntity) the last two segments of the URL's path and the values it sends, sorted, with the
     * time; the fields sig, sigTime and sigVersion carry the result.
     */
    private static void checkSignature(HttpExchange exchange, Req req) throws ApiError {
        Map<String, String> params = req.params();
        String sig = params.get("sig");
        String time = params.get("sigTime");
        if (sig == null || time == null) {
            throw new ApiError(ApiError.BAD_SIGNATURE, "Missing signature");
        }
        String[] segments = ("http://" + exchange.getRequestHeaders().getFirst("Host") + req.path()).split("/");
        List<String> values = new ArrayList<>();
        for (String[] field : req.fields()) {
            if (!field[0].equals("sig") && !field[0].equals("sigTime") && !field[0].equals("sigVersion")) {
                values.add(new String(field[1].getBytes(), StandardCharsets.ISO_8859_1));
            }
        }
        if (!sig.equals(sign(segments[segments.length - 2] + "/" + segments[segments.length - 1], values, time))) {
            throw new ApiError(ApiError.BAD_SIGNATURE, "Invalid signature");
        }
    }

    static String sign(String key, List<String> values, String time) {
        Collections.sort(values);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(key.getBytes(StandardCharsets.UTF_8));
            for (String value : values) {
                md5.update((byte) 0);
                md5.update(value.getBytes(StandardCharsets.ISO_8859_1));
            }
            md5.update((byte) 0);
            md5.update(time.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
