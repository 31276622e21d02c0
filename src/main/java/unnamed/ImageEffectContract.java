package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selravik.effects.animate.model.Effect;

/**
 * Content contract for image moments with effects. showEffect receives the image width and
 * height.
 */
public interface ImageEffectContract extends ContentContract {

    public interface ImageEffectPresenter extends MomentListener {
        void showEffect(int imageWidth, int imageHeight);
    }

    public interface ImageEffectView extends ContentView {

        public void loadImageAt(String uri, int width, int height, DisplayImageOptions options);

        public void applyEffectWithParams(Effect effect, String effectText, int color, int width, int height);

        /**
         * 设置特效缩放大小
         * @param zoom 缩放比例
         */
        public void setZoom(float  zoom);
    }
}
