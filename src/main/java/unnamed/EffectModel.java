/*
 * Adapts a picture moment for display using only the first media item of its content entity: its
 * width, height, url, overlay text and numeric effect id. hasWrapper is true only when both the
 * content entity and that first item were found. With a null or empty media list the fields keep
 * their defaults of null and 0. getEffectObject builds a new Effect from the stored id on each
 * call.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;
import com.renvozo.shanliao.app.mycircles.data.db.entity.PictureMomentContentEntity;
import com.selravik.effects.animate.model.Effect;

import java.util.List;

public class EffectModel extends MomentEntityHolder {
	private String localPicturePath;// local picture
	private PictureMomentContentEntity content;
	private PictureMomentContentEntity.MediaInfo mediaInfo;// backend picture
	private String url;
	private int width;
	private int height;
	private String text;
	private int effect;

	@Override
	public void setWrapper(MomentEntityWrapper wrapper) {
		super.setWrapper(wrapper);
		if (wrapper != null) {
			// The cast throws ClassCastException if the wrapper holds a different content type.
			content = (PictureMomentContentEntity) wrapper.getContentEntity();
			if (content != null) {
				// first media item
				List<PictureMomentContentEntity.MediaInfo> infos = content.getMediaInfo();
				// Any items after the first are ignored.
				if (infos != null && infos.size() > 0) {
					mediaInfo = infos.get(0);
					width = mediaInfo.getW();
					height = mediaInfo.getH();
					url = mediaInfo.getUrl();
					text = mediaInfo.getText();
					effect = mediaInfo.getEffect();
				}
				// Read whenever a content entity exists, even when there are no media items.
				localPicturePath = content
						.getStringAttrs("local_picture_path");
			}
		}
	}

	@Override
	public boolean hasWrapper() {
		return super.hasWrapper()
				&& (content != null && mediaInfo != null);
	}

	public String getUrl() {
		return url;
	}

	public int getEffect() {
		return effect;
	}

	public Effect getEffectObject() {
		return EffectUtils.createEffect(effect);
	}

	public String getText() {
		return text;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

}
