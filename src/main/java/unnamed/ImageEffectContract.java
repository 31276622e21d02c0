package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selravik.effects.animate.model.Effect;

/**
 * Content contract for image moments with effects. onScroll receives the first visible index and
 * the visible count.
 */
public interface ImageEffectContract extends ContentContract {

    public interface ImageEffectPresenter extends MomentListener {
        void onScroll(int first, int visible);
    }

    public interface ImageEffectView extends ContentView {

        public void loadImageAt(String uri, int width, int height, DisplayImageOptions options);

        public void applyEffectWithParams(Effect effect, String imageUri, int w, int h, int position);

        /**
         * 设置特效缩放大小
         * @param zoom 缩放比例
         */
        public void setZoom(float  zoom);
    }
}
