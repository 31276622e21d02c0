/*
 * Base for message bodies that carry a file, keeping every file attribute as a field of the "body"
 * object in the shared JSON. Most setters write into that object and print any JSONException. Most
 * getters read with getString and return "" when the key or the body is missing. The media fields
 * go through getBodyString and putBodyString, whose reads use opt lookups and never throw. The
 * file key is stored as Base64 text and converted to and from bytes at the accessors.
 */
package unnamed;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 文件
 */
public abstract class FileMessageBody extends JsonMessageBody {
    /**
     * 此属性表示此文件的下载状态：未下载，下载中，下载成功，下载失败
     */
    private LoadState loadState;

    /**
     * Download states with the numeric codes 1 to 4, held in value.
     */
    public enum LoadState {
        UNLOAD(1), LOADING(2), LOAD_SUCCESS(3), LOAD_FAILURE(4);

        int value;

        LoadState(int type) {
            value = type;
        }
    }

    public FileMessageBody() {
        super();
    }

    /**
     * A body built from received JSON starts as not yet downloaded.
     */
    FileMessageBody(JSONObject json) {
        super(json);
        this.loadState = LoadState.UNLOAD;
    }

    /**
     * When the JSON has no "body" object, as after construction from null JSON, the put throws.
     * The exception is printed and nothing is stored, and the same happens in every setter of this
     * class.
     */
    public void setFilePath(String filePath) {
        try {
            json.getJSONObject("body").put("file_path", filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getFilePath() {
        try {
            return json.getJSONObject("body").getString("file_path");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setUrl(String url) {
        try {
            json.getJSONObject("body").put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        try {
            return json.getJSONObject("body").getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The media's description and extra data as the server sends them, and a text shown instead of it. */
    public String getMediaInfo() {
        return getBodyString("media_info");
    }

    public void setMediaInfo(String mediaInfo) {
        putBodyString("media_info", mediaInfo);
    }

    public String getMediaExtra() {
        return getBodyString("media_extra");
    }

    public void setMediaExtra(String mediaExtra) {
        putBodyString("media_extra", mediaExtra);
    }

    public void setText(String text) {
        putBodyString("text", text);
    }

    /**
     * Opt lookups turn a missing body or key into "" instead of an exception.
     */
    private String getBodyString(String key) {
        JSONObject body = json.optJSONObject("body");
        return body == null ? "" : body.optString(key);
    }

    private void putBodyString(String key, String value) {
        try {
            json.getJSONObject("body").put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setBackUrl(String url) {
        try {
            json.getJSONObject("body").put("back_url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setSecret(String secret) {
        try {
            json.getJSONObject("body").put("secret", secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSecret() {
        try {
            return json.getJSONObject("body").getString("secret");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setFileName(String filename) {
        try {
            json.getJSONObject("body").put("file_name", filename);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getFileName() {
        try {
            return json.getJSONObject("body").getString("file_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A null key leaves any stored key untouched. The bytes are kept as Base64 without line breaks
     * so they fit in one JSON string; getFileKey reverses this.
     */
    public void setFileKey(byte[] key) {
        if (key == null)
            return;
        try {
            String fileKey = new String(Base64.encode(key, Base64.NO_WRAP));
            json.getJSONObject("body").put("file_key", fileKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public byte[] getFileKey() {
        byte[] fileKey = null;
        try {
            JSONObject bodyObj = json.getJSONObject("body");
            String data = bodyObj.optString("file_key");
            // An absent or empty file_key gives null, not an empty array.
            if (data != null && data.length() > 0 && bodyObj.get("file_key") != null) {
                fileKey = Base64.decode(data, Base64.NO_WRAP);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileKey;
    }

    /**
     * True only when both the URL and the file name are non-empty. A missing key counts as empty,
     * because the getters return "" for it.
     */
    public boolean hasFileInfo() {
        if (getUrl() == null || getUrl().equals(""))
            return false;
        if (getFileName() == null || getFileName().equals(""))
            return false;
        return true;
    }


}
