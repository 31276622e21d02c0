/*
 * Reads per-device camera values from a bundled JSON asset and exposes the front and back picture
 * values for the device this app runs on. The class initializer runs load once. load reads and
 * URL-decodes the asset, parses its devices array, keeps the entries whose model list names this
 * device, and caches the match in currentConfig. Each getter calls load first and returns 0 when
 * no config was found.
 */
package unnamed;

import com.renvozo.library.application.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraConfigLoader {
    private static final String TAG = CameraConfigLoader.class.getSimpleName();
    private static HashMap<String, CameraDeviceConfig> configMap = new HashMap<>();
    private static CameraDeviceConfig currentConfig = null;

    public CameraConfigLoader() {
    }

    /**
     * Reparses only while currentConfig is null, so a device with no matching entry reads and
     * parses the asset again on every getter call.
     */
    private static void load() {
        if (currentConfig == null) {
            configMap = parseConfigs();
            // parseConfigs returns null when the asset could not be read or the JSON failed before
            // the map was created, so the map is checked before the lookup.
            if (configMap != null) {
                currentConfig = configMap.get(MemoryUtils.getDeviceModel());
            }
        }

    }

    public static int getFrontPictureValue() {
        load();
        // A result of 0 means no config exists for this model.
        return currentConfig != null ? currentConfig.frontPictureValue : 0;
    }

    public static int getBackPictureValue() {
        load();
        return currentConfig != null ? currentConfig.backPictureValue : 0;
    }

    // Keeps only the entries whose ";"-separated model list contains the current device model.
    private static HashMap<String, CameraDeviceConfig> parseConfigs() {
        // A JSONException thrown partway through the loop is caught below, and the entries
        // collected before it are still returned.
        String content = readConfigFile();
        HashMap<String, CameraDeviceConfig> configs = null;
        if (content != null) {
            try {
                JSONObject root = new JSONObject(content);
                JSONArray devices = root.getJSONArray("devices");
                if (devices != null) {
                    int count = devices.length();
                    configs = new HashMap<>();

                    for (int index = 0; index < count; ++index) {
                        JSONObject device = devices.getJSONObject(index);
                        String modes = device.getString("mode");
                        boolean matches = false;
                        // Model names are compared exactly, with no trimming, so a list written
                        // "A; B" does not match a device named "B".
                        String[] models = modes.split(";");
                        if (models != null) {
                            int modelCount = models.length;

                            for (int modelIndex = 0; modelIndex < modelCount; ++modelIndex) {
                                if (models[modelIndex].equals(MemoryUtils.getDeviceModel())) {
                                    matches = true;
                                    break;
                                }
                            }
                        }

                        if (matches) {
                            CameraDeviceConfig config = new CameraDeviceConfig();
                            // Every match is keyed by the device's own model, not by the listed
                            // name, so when several entries match, each overwrites the previous
                            // one and the last one wins.
                            config.deviceModel = MemoryUtils.getDeviceModel();
                            // getInt throws JSONException when a key is missing or not numeric,
                            // which ends parsing at this entry.
                            config.frontPreviewValue = device.getInt("front_camera_preview_value");
                            config.frontPictureValue = device.getInt("front_camera_picture_value");
                            config.backPreviewValue = device.getInt("back_camera_preview_value");
                            config.backPictureValue = device.getInt("back_camera_picture_value");
                            // Only the value 1 enables effect mode. Any other integer disables it.
                            config.supportsEffectMode = device.getInt("is_support_effect_mode") == 1;
                            configs.put(config.deviceModel, config);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return configs;
    }

    private static String readConfigFile() {
        String content = null;

        try {
            // Opens the asset through the application's AssetManager. An IOException here leaves
            // content null.
            InputStream stream = BaseApplication.getApplication().getAssets().open("real_filter/shader/Shader_CameraValue.mtls2");
            StringBuffer buffer = new StringBuffer();
            byte[] bytes = new byte[4096];

            int read;
            while ((read = stream.read(bytes)) != -1) {
                // Each chunk becomes text through the platform default charset, and the joined
                // string is URL-decoded afterwards.
                buffer.append(new String(bytes, 0, read));
            }

            content = buffer.toString();
            // URLDecoder turns %XX escapes into UTF-8 characters and '+' into spaces before the
            // text reaches the JSON parser.
            return URLDecoder.decode(content, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            // UnsupportedEncodingException from decode is an IOException, so in that case the
            // undecoded text is returned. A failure while opening or reading returns null.
            return content;
        }
    }

    static {
        // Runs the first lookup when the class is initialized, so the asset is read before any
        // getter's own call to load.
        load();
    }
}
