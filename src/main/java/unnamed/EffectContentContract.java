/*
 * Effect content contract: the presenter adds start and stop hooks, and the view applies, previews
 * or removes an Effect for a uri and key index, reports the shown effect's name, and stops or
 * releases effects.
 */
package unnamed;

import com.selravik.effects.animate.model.Effect;

public interface EffectContentContract extends ContentContract {

    public interface EffectPresenter extends MomentListener {
        void onStart();

        void onStop();
    }

    interface EffectView extends ContentView {

        void applyEffect(Effect effect, String uri, int keyIndex);


        /**
         * 得到当前显示的特效名称
         */
        public String getEffectName();


        void removeEffect(Effect effect, String uri, int keyIndex);

        void previewEffect(Effect effect, String uri, int keyIndex);

        void stopEffect();

        void releaseEffect();
    }


}
