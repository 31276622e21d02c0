/*
 * Captures EmoticonMessage as a Gson Type for EmoticonMessageCodec.fromJson.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renvozo.shanliao.app.input.emoticon.model.EmoticonMessage;

final class EmoticonMessageTypeToken extends TypeToken<EmoticonMessage> {
}
