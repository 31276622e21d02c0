/*
 * Supplies Gson with the EffectMessage type for the parsing done in EffectUtils.fromJson.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.selravik.effects.animate.model.EffectMessage;

final class EffectMessageTypeToken extends TypeToken<EffectMessage> {
	// do nothing
}
