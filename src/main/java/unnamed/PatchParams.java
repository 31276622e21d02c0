/*
 * Mutable string map keyed by the KEY_ constants. put stores or replaces a value, get returns null
 * for an absent key, and toMap returns a snapshot of the current pairs.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The device and build fields sent with every patch check.
 */
public class PatchParams {
  public static final String KEY_CHANNEL = "channel";
  public static final String KEY_SDK_VERSION = "sdk_version";
  public static final String KEY_BRAND = "brand";
  public static final String KEY_CPU_ABI = "cpu_abi";
  public static final String KEY_GREY = "grey";
  public static final String KEY_VERSION_CODE = "version_code";
  public static final String KEY_SORT_ID = "sort_id";
  private final Map<String, String> values = new HashMap<String, String>();

  public void put(String key, String value) {
    // HashMap accepts null keys and values, and a second put for the same key replaces the first.
    values.put(key, value);
  }

  public String get(String key) {
    return values.get(key);
  }

  /** A copy, so later puts do not change a request already built. */
  public Map<String, String> toMap() {
    return new HashMap<String, String>(values);
  }
}
