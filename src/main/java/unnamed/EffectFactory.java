/*
 * Builds the effect list the boards show and picks defaults. getAllGroups returns a fresh single
 * group of thirteen cells: the default cell first, then types 1000 to 1011 in order. createDefault
 * picks uniformly among those twelve types.
 */
package unnamed;

import android.content.Context;

import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.model.EffectGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The text effects the input boards offer. They form one group: its first cell (id -1) stands
 * for the default, a random pick among the others, which are the effect types 1000 to 1011.
 */
public class EffectFactory {
    private static final int DEFAULT_ID = -1;
    private static final int FIRST_TYPE = 1000;
    private static final int LAST_TYPE = 1011;
    /**
     * One Random is shared by all default picks.
     */
    private static final Random random = new Random();

    public List<EffectGroup> getAllGroups() {
        List<Effect> effects = new ArrayList<Effect>();
        effects.add(EffectUtils.createEffect(DEFAULT_ID));
        for (int type = FIRST_TYPE; type <= LAST_TYPE; type++) {
            effects.add(EffectUtils.createEffect(type));
        }
        List<EffectGroup> groups = new ArrayList<EffectGroup>();
        groups.add(new EffectGroup(null, effects));
        return groups;
    }

    /** The default effect: a random one of the effect types. */
    public static Effect createDefault() {
        // nextInt(12) gives 0 to 11, so the result is one of 1000 to 1011, each equally likely;
        // 1007 is among them, and EffectViewFactory maps it to its default BlankView.
        return EffectUtils.createEffect(FIRST_TYPE + random.nextInt(LAST_TYPE - FIRST_TYPE + 1));
    }

    public static Effect getDefaultEffect() {
        return createDefault();
    }

    public static EffectView create(Context context, String text, int fontSize, Effect effect) {
        // Same as EffectViewFactory.create, so forImage is false.
        return EffectViewFactory.create(context, text, fontSize, effect);
    }
}
