/*
 * Captures the generic type HashMap<String, String> so Gson can parse a JSON object of string
 * values.
 */
package unnamed;

import java.util.HashMap;

// 解析 attributes JSON 时使用的类型标记
class AttributesTypeToken extends com.google.gson.reflect.TypeToken<HashMap<String, String>> {
    final CountCommand command;

    AttributesTypeToken(final CountCommand command) {
        this.command = command;
    }
}
