package unnamed;

import com.selravik.effects.animate.model.Effect;

public interface EffectPreviewContract extends MyCirclesContract {
    interface View2 extends MyCirclesContract.View2 {
        void showEffect(Effect effect, String path, int sequence, int userAction, int entryId, boolean sameId, boolean isComplete);
    }

    interface Presenter extends MyCirclesContract.Presenter {
    }
}
