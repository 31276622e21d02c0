// Part of the stand-in for the app's HTTP API server (which can't be had here): its stored state, one JSON document
// in a file under the build folder (saved after each request, so users and data outlive a run), and the files
// uploaded to it. Access it under synchronized (store): the frame holds that lock while a handler runs.
package server;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Store {
    private final File file;
    private final File files;
    private final String filesUrl;
    private JSONObject doc;
    private long loaded;

    Store(File file, String filesUrl) {
        this.file = file;
        this.files = new File(file.getParentFile(), "files");
        this.filesUrl = filesUrl;
        reload();
    }

    /** Reads the file again if another run (or another test sandbox) wrote it since. */
    synchronized void reload() {
        if (doc != null && file.lastModified() == loaded) {
            return;
        }
        try {
            doc = file.exists() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    : new JSONObject();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("state file " + file, e);
        }
        loaded = file.lastModified();
    }

    synchronized void save() throws IOException {
        file.getParentFile().mkdirs();
        File temp = new File(file.getPath() + ".tmp");
        Files.write(temp.toPath(), doc.toString().getBytes(StandardCharsets.UTF_8));
        Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        loaded = file.lastModified();
    }

    /** A keyed table (keys are ids as strings), created when missing. */
    public synchronized JSONObject table(String name) {
        JSONObject table = doc.optJSONObject(name);
        if (table == null) {
            table = new JSONObject();
            put(name, table);
        }
        return table;
    }

    public synchronized JSONArray list(String name) {
        JSONArray list = doc.optJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            put(name, list);
        }
        return list;
    }

    public synchronized long nextId(String sequence) {
        JSONObject sequences = table("sequences");
        long id = sequences.optLong(sequence, 0) + 1;
        try {
            sequences.put(sequence, id);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return id;
    }

    /** The user of table "users" (keyed by id), or null. */
    public synchronized JSONObject user(long id) {
        return table("users").optJSONObject(String.valueOf(id));
    }

    /** The user whose access token this is (table "tokens": token -> {"user_id": id, ...}), or null. */
    public synchronized JSONObject userByToken(String token) {
        JSONObject entry = token == null ? null : table("tokens").optJSONObject(token);
        return entry == null ? null : user(entry.optLong("user_id"));
    }

    /** Keeps the bytes under a name made of their digest; returns the URL the server serves them at. */
    public String saveFile(byte[] data, String ext) throws IOException {
        String name = digest(data) + (ext == null || ext.isEmpty() ? "" : "." + ext);
        files.mkdirs();
        Files.write(new File(files, name).toPath(), data);
        return filesUrl + name;
    }

    /** Keeps an upload under the key its upload token named. */
    void keepFile(String name, byte[] data) throws IOException {
        files.mkdirs();
        Files.write(new File(files, name).toPath(), data);
    }

    /** The stored file of that name, or null. */
    File file(String name) {
        File stored = new File(files, name);
        return name.contains("/") || !stored.isFile() ? null : stored;
    }

    static String digest(byte[] data) {
        try {
            return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void put(String name, Object value) {
        try {
            doc.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
