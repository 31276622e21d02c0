/*
 * Shows the effect pager with a page indicator and reports chosen effects to an outer listener.
 * newInstance stores the effect to preselect in a static field, which onCreateView applies after
 * inflating the pager, so the latest call wins across instances. Helper listeners update the
 * indicator on page changes and forward selections.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.widget.EffectsIndicator;
import com.renvozo.shanliao.app.input.widget.EffectsViewPager;
import com.selravik.effects.animate.model.Effect;

public class EffectsFragment extends Fragment {
    private static final String TAG = EffectsFragment.class.getSimpleName();

    /**
     * Static, so it is shared by every instance and is not kept in the fragment's arguments; a
     * recreated fragment uses whatever value the class still holds.
     */
    private static int selectedEffectId;

    private RelativeLayout rootLayout;
    private EffectsViewPager pager;
    EffectsIndicator indicator;

    /**
     * Read by EffectSelectionForwarder at each selection; it may stay null.
     */
    EffectSelectionListener listener;

    public void setListener(EffectSelectionListener listener) {
        this.listener = listener;
    }

    public static EffectsFragment newInstance(int effectId) {
        EffectsFragment fragment = new EffectsFragment();
        selectedEffectId = effectId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger3.debug(TAG, "onCreateView");
        rootLayout = (RelativeLayout) inflater.inflate(
                R.layout.fragment_chat_input_effect, container, false);
        pager = (EffectsViewPager) rootLayout.findViewById(R.id.effects_pager);
        indicator = (EffectsIndicator) rootLayout.findViewById(R.id.effects_indicator);

        // initData needs pager and indicator to be found first.
        initData();
        setupListeners();
        return rootLayout;
    }

    private void setupListeners() {
        // 更新光点
        pager.setPageChangeListener(new EffectsPageChangeListener(this));
        // 处理选中的表情
        pager.setOnEffectSelectedListener(new EffectSelectionForwarder(this));
    }

    /**
     * Element 1 of the pager's info sets the indicator count and element 0 the selected dot; the
     * preselection by effect id runs after that.
     */
    private void initData() {
        Logger3.debug(TAG, "initData");
        int[] groupSelectedInfo = pager.getGroupSelectedInfo();
        indicator.setCount(groupSelectedInfo[1]);
        indicator.setSelectedIndex(groupSelectedInfo[0]);
        pager.setItemSelectedByEffectId(selectedEffectId);
    }

    public interface EffectSelectionListener {
        void onEffectSelected(int groupIndex, Effect effect, int posInGroup);
    }

}
