/*
 * Bottom panel of chat options shown in a four-column grid. The two flags passed to newInstance
 * travel in the fragment arguments and decide, through ChatOptionFactory, which options appear.
 * Each click is dispatched by the option's type to one OptionListener callback.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.app.input.data.OptionBean;

import java.util.List;

public class RolePlayOptionFragment extends BaseFragment implements OptionAdapter.OnOptionClickListener {
    public static final String TAG = RolePlayOptionFragment.class.getSimpleName();

    /**
     * Argument key for the no-role-play flag. The video flag uses an inline key, which must be the
     * same in newInstance and onViewCreated.
     */
    private static String NO_ROLE_PLAY_KEY = "is_no_role_play";
    private boolean noRolePlay;
    private boolean videoEnabled;

    private RecyclerView optionList;
    /**
     * Checked on every click, so it may be set before or after the view exists; clicks with no
     * listener are ignored.
     */
    private OptionListener listener;
    /**
     * Null until onViewCreated. Click positions index into this list, which is the same list given
     * to the adapter.
     */
    private List<OptionBean> options;

    public static RolePlayOptionFragment newInstance(boolean noRolePlay,boolean videoEnabled) {
        Bundle args = new Bundle();
        args.putBoolean(NO_ROLE_PLAY_KEY,noRolePlay);
        args.putBoolean("is_video_enable",videoEnabled);
        RolePlayOptionFragment fragment = new RolePlayOptionFragment();
        // The framework keeps fragment arguments across recreation, so the flags survive it,
        // unlike plain fields.
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnOptionListener(OptionListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is created in code. Its RelativeLayout params center it vertically only when
        // the container is a RelativeLayout.
        optionList = new RecyclerView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        optionList.setLayoutParams(params);
        return optionList;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flags are read here, after the view exists, and default to false when absent.
        noRolePlay = getArguments().getBoolean(NO_ROLE_PLAY_KEY);
        videoEnabled = getArguments().getBoolean("is_video_enable");
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        optionList.setLayoutManager(layoutManager);
        ChatOptionFactory factory = new ChatOptionFactory(context);
        options = factory.getVisibleOptions(noRolePlay,videoEnabled);
        OptionAdapter adapter = new OptionAdapter(options);
        adapter.setOnOptionClickListener(this);
        optionList.setAdapter(adapter);
        int spacing = ScreenUtils.dpToPx(35.0F);
        // The decoration's span count of 4 matches the grid's column count, and items are spaced
        // 35 dp apart.
        optionList.addItemDecoration(new TopSpacingDecoration(spacing, 4));
    }

    @Override
    public void onOptionClick(int position) {
        if (position < 0 || position > options.size()) {
            return;
        }
        OptionBean optionBean = options.get(position);
        // Dispatch goes by the option's type, not its position, so the factory may hide or reorder
        // options without changing which callback fires. Unknown types are ignored.
        switch (optionBean.getType()) {
            case 0:
                if (listener != null) {
                    listener.onDoodleOption();
                }
                break;
            case 1:
                if (listener != null) {
                    listener.onVoiceOption();
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onEffectOption();
                }
                break;
            case 3:
                if (listener != null) {
                    listener.onCameraOption();
                }
                break;
            case 4:
                if (listener != null) {
                    listener.onVideoCallOption();
                }
                break;
            case 5:
                if (listener != null) {
                    listener.onAlbumOption();
                }
                break;
            case 6:
                if (listener != null) {
                    listener.onRpSceneOption();
                }
                break;
            default:
                break;
        }
    }

    /**
     * One callback per option type; onOptionClick maps OptionBean.getType() 0 to 6 to them in
     * declaration order.
     */
    public interface OptionListener {
        void onDoodleOption();

        void onVoiceOption();

        void onEffectOption();

        void onCameraOption();

        void onVideoCallOption();

        void onAlbumOption();

        void onRpSceneOption();
    }
}
