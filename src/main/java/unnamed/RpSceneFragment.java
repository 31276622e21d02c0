/*
 * Fragment that implements the scene screen's View: an intro text field, a two-column scene grid
 * that starts hidden, and a top bar whose "start play" button starts disabled. onViewCreated binds
 * the views, creates an empty adapter, configures the views and attaches listeners, in that order,
 * because the later steps use fields set by the earlier ones. Most result callbacks post Runnables
 * to the main thread, while closePage, setIntroText and the loading methods act directly. The
 * presenter must be set before onViewCreated and is cancelled in onDestroy.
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

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.NameEditText;

import java.util.ArrayList;
import java.util.List;

public class RpSceneFragment extends BaseFragment implements RpSceneContract.View {

    private RelativeLayout containerLayout;
    private NameEditText introEdit;
    RecyclerView sceneListView;
    RpSceneAdapter adapter;

    RpSceneContract.Presenter presenter;
    public static final String TAG = RpSceneFragment.class.getSimpleName();

    @Override
    public void setPresenter(RpSceneContract.Presenter presenter) {
        // Delegates to setPresenterImpl, which only stores the reference.
        setPresenterImpl((RpSceneContract.Presenter) presenter);
    }

    public static RpSceneFragment newInstance() {
        return new RpSceneFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rpscene, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupAdapter();
        setupViews();
        setupListeners();
        // hideLoading is called on the presenter, which extends LoadingView, so the presenter must
        // already be set when the view is created.
        this.presenter.hideLoading();
    }

    private void initViews(View view) {
        initTopBarViews();
        containerLayout = (RelativeLayout) view.findViewById(R.id.rp_scene_fragment_container_rl);
        introEdit = (NameEditText) view.findViewById(R.id.rp_scene_edit_intro_et);
        sceneListView = (RecyclerView) view.findViewById(R.id.rp_scene_name_list_rv);
    }

    /**
     * Starts with an empty list so the grid can be attached before any scene data exists.
     */
    private void setupAdapter() {
        adapter = new RpSceneAdapter(new ArrayList(0));
    }

    private void setupViews() {
        setTopBarLeftBackground(R.drawable.top_bar_close);
        setTopBarTitleRes(R.string.rpscene_add_scene_title_name);
        // Places the start-play icon beside the right top-bar text, 5 dp away from it.
        CursorUtils.setCompoundDrawables(topBarRightText, getResources().getDrawable(R.drawable.rpscene_start_play), null, null, null);
        topBarRightText.setCompoundDrawablePadding(ScreenUtils.dpToPx(5f));
        topBarRightText.setText(R.string.rpscene_add_scene_start_play);
        // Disabled at first; the override below dims the text to half alpha while disabled.
        setTopBarRightEnabled(false);
        // The intro field itself limits input to 600 characters.
        introEdit.setMaxLength(600);
        introEdit.setNameTextType(NameEditText.NameType.NICK_NAME);
        introEdit.disableClearIcon();
        sceneListView.setAdapter(adapter);
        sceneListView.setLayoutManager(new GridLayoutManager(context, 2));
        // The grid is hidden when the screen is created.
        sceneListView.setVisibility(View.GONE);
    }

    /**
     * Runs after setupAdapter because the item-click listener is attached to the adapter created
     * there.
     */
    private void setupListeners() {
        containerLayout.setOnClickListener(new SceneClickListener(this));
        topBarLeft.setOnClickListener(new RpSceneCloseClickListener(this));
        topBarRight.setOnClickListener(new SendClickListener3(this));
        adapter.setOnItemClickListener(new ItemSelectListener(this));
        introEdit.setTextChangeListener(new InputEmptyListener(this));
    }

    @Override
    protected void setTopBarRightEnabled(boolean enabled) {
        topBarRightText.setAlpha(enabled ? 1.0f : 0.5f);
        topBarRight.setEnabled(enabled);
    }

    /**
     * Trimmed, so input made only of whitespace reads as empty.
     */
    final String getIntroText() {
        return introEdit.getText().toString().trim();
    }

    @Override
    public void showEmptyNameError() {
        ToastUtils.showGrayToastRes(context, R.string.rpscene_add_scene_edit_text_should_not_null);
    }

    @Override
    public void showNameTooLongError() {
        ToastUtils.showGrayToastRes(context, R.string.rpscene_add_scene_edit_text_too_long);
    }

    @Override
    public void showStartPlayFailed() {
        // Result callbacks are posted through postToMain rather than touching views directly.
        postToMain(new PlayFailedToast(this));
    }

    @Override
    public void onSceneStarted() {
        postToMain(new SceneStartedTask(this));
    }

    @Override
    public void showNetworkError() {
        postToMain(new NetworkDisableToast(this));
    }

    @Override
    public void showToast(final String message) {
        // The message is captured by the runnable and shown later on the main thread.
        postToMain(new ShowToastRunnable(this, message));
    }

    /**
     * Finishes the hosting Activity directly, so the fragment must still be attached when this is
     * called.
     */
    @Override
    public void closePage() {
        getActivity().finish();
    }

    @Override
    public void showSceneList(final List<RpScene> rpSceneList) {
        postToMain(new ListUpdateRunnable2(this, rpSceneList));
    }

    @Override
    public void showSceneListFailed() {
        postToMain(new SceneListFailedToast(this));
    }

    /**
     * Sets the text and then places the cursor through setSafeSelection. This runs directly rather
     * than being posted.
     */
    @Override
    public void setIntroText(String intro) {
        introEdit.setText(intro);
        introEdit.setSafeSelection();
    }

    @Override
    public void showLoading() {
        // Shows a dialog with the start-play loading text, using the fragment's context field.
        showLoadingDialog(context, R.string.rpscene_add_scene_start_play_loading);
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    public void setPresenterImpl(RpSceneContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (introEdit != null) {
            introEdit.release();
        }
        presenter.cancel();
    }
}
