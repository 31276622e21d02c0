/*
 * Adapts a text moment's content entity for display. setWrapper casts the wrapper's content entity
 * to a text entity and caches its effect string, text and color, and the getters return those
 * cached values. hasWrapper is true only after all of content, text and color were filled, so
 * check it before relying on getText or getColor.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;
import com.renvozo.shanliao.app.mycircles.data.db.entity.TextMomentContentEntity;
import com.selravik.effects.animate.model.Effect;

public class AnimatedModel extends MomentEntityHolder {

	private TextMomentContentEntity content;
	private String text;
	private AvatarColor color;
	private String effect;

	public AnimatedModel() {
	}

	@Override
	public void setWrapper(MomentEntityWrapper wrapper) {
		super.setWrapper(wrapper);
		if (wrapper != null) {
			// The cast throws ClassCastException if the wrapper holds a different content type.
			content = (TextMomentContentEntity) wrapper.getContentEntity();
			if (content != null) {
				effect = content.getEffect();
				text = content.getContent();
				// A null result from AvatarColor.fromId leaves color null, which makes hasWrapper
				// return false.
				color = AvatarColor.fromId(content.getColor());
			}
		}
	}

	@Override
	public boolean hasWrapper() {
		return super.hasWrapper()
				&& (content != null && text != null && color != null);
	}

	public boolean isNormalText() {
		return content != null ? content.isNormalText() : false;
	}

	public boolean isContainsUrl() {
		return content != null ? content.isContainsUrl() : false;
	}



	/**
	 * Parses the cached effect string again on every call; the result is not kept.
	 */
	public Effect getEffectObject() {
		return EffectUtils.parseEffect(effect);
	}

	public String getText() {
		return text;
	}

	public AvatarColor getColor() {
		return color;
	}
}
