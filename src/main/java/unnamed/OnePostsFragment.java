/*
 * Android fragment that shows one user's moments in a two-column staggered list, with a toolbar
 * header, an empty-state prompt and a load-more footer. It must be built through newInstance so
 * onCreate can read the user type and UserEntity, and a MomentsContract2 presenter must be bound
 * before onViewCreated, which calls it. The presenter drives it through the View2 methods, which
 * post small Runnable task classes to the main thread; the footer has its own PostsPresenterImpl.
 * EventBus events, received on the main thread from onViewCreated until onDestroy, insert, replace
 * or remove single moments, and leaving the page returns at most three moments as the activity
 * result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.widget.RoundImageView;
import com.renvozo.shanliao.widget.trecyclerview.TRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 自己/好友/陌生人朋友圈列表页，通过静态方法
 * {@linkplain #newInstance(int, com.prirara.msg.relation.entity.UserEntity)}传入不同参数创建。
 */
public class OnePostsFragment extends BaseFragment implements MomentsContract2.View2 {

    public static final String TAG = OnePostsFragment.class.getSimpleName();

    /**
     * Page type code compared with 1001, 1002 and 1003: 1001 gets the own-posts title and a
     * working publish button, 1002 and 1003 hide the menu, and 1003 also forces the stranger-limit
     * footer.
     */
    int userType;
    private long userId;
    private String userName;
    /**
     * Package-visible so the title listener can pass it to the presenter; bindTitle dereferences
     * it, so it must be non-null once onCreate has run.
     */
    UserEntity user;

    private Toolbar toolbar;
    private ImageView backButton;
    private LinearLayout titleLayout;
    private RoundImageView titleIcon;
    private EmojiconTextView titleText;
    private ImageView menuButton;
    /**
     * These views, the adapter and the presenters below are package-visible because the separate
     * listener and task classes reach into them directly.
     */
    TRecyclerView recyclerView;
    RelativeLayout loadingContainer;
    RelativeLayout noPostContainer;
    ImageView noPostIcon;
    TextView noPostMessage;
    TextView publishButton;

    OnePostsListAdapter adapter;
    MomentsContract2.Presenter presenter;
    /**
     * Created in addFooter, so footer calls only work once setupList has run.
     */
    PostsContract.Presenter footerPresenter;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((MomentsContract2.Presenter) presenter);
    }

    /**
     * The user entity travels as a Serializable argument, so it comes back with the arguments
     * Bundle when the fragment is re-created.
     */
    public static OnePostsFragment newInstance(int userType, UserEntity user) {
        OnePostsFragment instance = new OnePostsFragment();
        Bundle args = new Bundle();
        args.putInt("arg_user_type", userType);
        args.putSerializable("arg_user_entity", user);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger3.debug(TAG, "onCreate ");
        // Without arguments the fields keep their defaults and user stays null, which bindTitle
        // later dereferences.
        Bundle args = getArguments();
        if (args != null) {
            userType = args.getInt("arg_user_type");
            user = (UserEntity) args.getSerializable("arg_user_entity");
            // A missing user entity fails here at creation instead of later in the view setup.
            if (user == null)
                throw new IllegalArgumentException("User Entity is NULL!");
            else {
                userId = user.getPeerId();
                userName = user.getMainName();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_one_posts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views must be found before the title, listeners and list are bound, and
        // setupList creates the adapter and footer presenter that later callbacks use.
        initViews();
        bindTitle();
        setListeners();
        setupList();

        // presenter must already be bound here, or this call throws NullPointerException.
        presenter.hideLoading();

        // The isRegistered check keeps a re-created view from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger3.debug(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger3.debug(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger3.debug(TAG, "onPause");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger3.debug(TAG, "onDestroy");
        // Pairs with the registration in onViewCreated; the check skips unregistering when no
        // registration took place.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger3.debug(TAG, "onDetach");
    }

    protected void initViews() {
        toolbar = (Toolbar) findViewByIdSafe(R.id.one_posts_toolbar);
        backButton = (ImageView) findViewByIdSafe(R.id.one_posts_toolbar_back_iv);
        titleLayout = (LinearLayout) findViewByIdSafe(R.id.one_posts_toolbar_title_ll);
        titleIcon = (RoundImageView) findViewByIdSafe(R.id.one_posts_toolbar_title_icon_riv);
        titleText = (EmojiconTextView) findViewByIdSafe(R.id.one_posts_toolbar_title_content_tv);
        menuButton = (ImageView) findViewByIdSafe(R.id.one_posts_toolbar_menu_iv);
        loadingContainer = (RelativeLayout) findViewByIdSafe(R.id.one_posts_list_loading_container_rl);
        noPostContainer = (RelativeLayout) findViewByIdSafe(R.id.one_posts_list_no_post_container_rl);
        noPostIcon = (ImageView) findViewByIdSafe(R.id.one_posts_list_no_post_prompt_pic_iv);
        noPostMessage = (TextView) findViewByIdSafe(R.id.one_posts_list_no_post_prompt_message_tv);
        publishButton = (TextView) findViewByIdSafe(R.id.one_posts_list_no_post_publish_moments_tv);
        recyclerView = (TRecyclerView) findViewByIdSafe(R.id.one_posts_content_list_rcl);
    }

    private void bindTitle() {
        // The title prefers the user's remark and falls back to the shown name from PeerNames when
        // the remark is null or empty.
        String mainName = PeerNames.getUserShownName(user);
        String shownName = user.getRemark();
        if (TextUtils.isEmpty(shownName)) shownName = mainName;
        String avatarUrl = PeerNames.getUserAvatar(user);
        bindHeader(userType, userId, shownName, avatarUrl, user.getBackgroundColor().intValue());
    }

    private void setListeners() {
        backButton.setOnClickListener(new BackClickListener4(this));
        titleLayout.setOnClickListener(new TitleClickListener(this));
        menuButton.setOnClickListener(new MenuClickListener2(this));
        publishButton.setOnClickListener(new PublishClickListener2(this));
    }

    /**
     * 带结果关闭当前页面。
     *
     * @return 是否已经处理了返回键事件。
     */
    public boolean onBackPressed() {
        // Returns true every time, since finishWithResult already finishes the activity.
        finishWithResult();
        return true;
    }

    final void finishWithResult() {
        Intent data = new Intent();
        // Only the first three moments go back to the caller: a list of 5 yields items 0, 1 and 2,
        // while a list of 3 or fewer passes unchanged.
        ArrayList<MomentEntityWrapper> ids = (ArrayList<MomentEntityWrapper>) adapter.getItems();
        if (ids != null && ids.size() > 3) {
            ArrayList<MomentEntityWrapper> firstThree = new ArrayList<MomentEntityWrapper>(3);
            for (int i = 0; i < 3; i++)
                firstThree.add(ids.get(i));
            ids = firstThree;
        }
        data.putParcelableArrayListExtra("extra_moments", (ArrayList) ids);
        // getActivity is used without a null check, so this must run while the fragment is
        // attached.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    private void bindHeader(int method, long userId, String shownName, String avatarUrl, int theme) {
        toolbar.setBackgroundColor(context.getResources().getColor(R.color.common_topbar_bg_color));
        publishButton.setBackgroundDrawable(DrawableUtils.createPressedDrawable(context.getResources().getColor(R.color.primary_blue_light)));
        ThemeUtils.setThemeSolidColor(toolbar);
        if (!TextUtils.isEmpty(avatarUrl)) {
            // The suffix !thumb90 is appended before loading; an empty or null URL skips the load
            // and leaves the icon as it was.
            String roleUrl = avatarUrl + "!thumb90";
            ImageLoader.getInstance().displayImage(roleUrl, titleIcon, AppForegroundTracker.getDefaultOptions());
        }
        // 1001 replaces the name with the fixed own-posts string; 1002 and 1003 hide the menu and
        // may swap in a remark from FriendManager; other codes keep the passed name.
        switch (method) {
            case 1001:
                shownName = context.getString(R.string.my_circles_my_post);
                break;
            case 1002:
            case 1003:
                menuButton.setVisibility(View.GONE);
                // The FriendManager lookup runs only when a name is already present, and its
                // remark wins only when non-empty.
                if (!TextUtils.isEmpty(shownName)) {
                    UserEntity user = FriendManager.getInstance().getUser(userId);
                    if (user != null) {
                        String remark = user.getRemark();
                        if (!TextUtils.isEmpty(remark)) shownName = remark;
                    }
                }
                break;
            default:
                break;
        }
        setTitle(shownName);
    }

    private void setTitle(String text) {
        titleText.setText(text);
    }

    private void setupList() {
        // The adapter starts empty and is told the user type; moments arrive later through the
        // posted tasks.
        adapter = new OnePostsListAdapter(context, new ArrayList<MomentEntityWrapper>(0), userType);
        adapter.setOnItemClickListener(new MomentItemClickListener3(this));
        adapter.setOnItemClickListener(new AddClickListener(this));
        // Two columns laid out vertically in a staggered grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        addFooter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new LoadMoreListener(this));
        recyclerView.addOnScrollListener(new ImageScrollListener(ImageLoader.getInstance(), true, true));
    }

    private void addFooter() {
        // Inflating with recyclerView as parent but attachToRoot false gives the footer the list's
        // layout params without attaching it; addFooterView then adds it.
        View root = LayoutInflater.from(context).inflate(R.layout.mycircles_oneposts_list_item_footer, recyclerView, false);
        recyclerView.addFooterView(root);
        PostsContract.View2 footer = new FooterView(root);
        // The PostsPresenterImpl constructor binds itself to the footer view, and hideLoading
        // leaves the footer hidden until the first load-more.
        footerPresenter = new PostsPresenterImpl(footer);
        footerPresenter.hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MomentListItem event) {
        MomentEntity moment = event.getMoment();
        // Events for other users' moments are ignored; an event with no moment passes this filter,
        // so index 2 still looks up its moment id.
        if (moment == null || userId == moment.getUserId()) {
            switch (event.getIndex()) {
                // Index 1 prepends the new moment after showList, which swaps out an empty-state
                // prompt if one was showing.
                case 1:
                    if (moment != null) {
                        showList();
                        adapter.prependItem(MomentEntityWrapper.wrap(moment));
                    }
                    break;
                case 2:
                    long momentExactId = event.getMomentId();
                    // Index 2 searches by moment id from position 0 and replaces the item in place
                    // only when found; a negative result leaves the list unchanged.
                    int indexOf = adapter.findPositionById(momentExactId, 0);
                    if (indexOf >= 0)
                        adapter.replaceItem(indexOf, MomentEntityWrapper.wrap(moment));
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MomentItemState event) {
        // Only position 0 is handled, passing the moment and its count to the presenter's remove
        // action.
        switch (event.getPosition()) {
            case 0:
                MomentEntity moment = event.getMoment();
                int state = event.getCount();
                presenter.removeMoment(moment, state);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 300 carries a changed remark in remarkNameChanged; an empty value falls
        // back to the user's shown name from PeerNames.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 300:
                    String remarkNameChanged = data.getStringExtra("remarkNameChanged");
                    if (TextUtils.isEmpty(remarkNameChanged))
                        remarkNameChanged = PeerNames.getUserShownName(user);
                    setTitle(remarkNameChanged);
                    break;
            }
        }
    }

    @Override
    public void showList() {
        // All view updates are passed to postToMain as Runnables; each task class below holds the
        // actual view change.
        postToMain(new ShowListTask(this));
    }

    /**
     * 没有动态时显示相应的提示。
     *
     * @param state 决定显示的提示内容。
     */
    @Override
    public void showNoPost(final int state) {
        // The state code goes to ShowNoPostTask, where 1001 and 1002 or 1003 choose different
        // prompts.
        postToMain(new ShowNoPostTask(this, state));
    }

    @Override
    public void showLoading() {
        postToMain(new ShowLoadingTask(this));
    }

    @Override
    public void hideLoading() {
        postToMain(new HideLoadingTask4(this));
    }

    @Override
    public void showNetworkError() {
    }

    @Override
    public void showLoadMoreEnd() {
    }

    @Override
    public void showMoments(List<MomentEntity> moments) {
        // Moments are wrapped on the calling thread; only the adapter change is posted to the main
        // thread.
        List<MomentEntityWrapper> entities = MomentEntityWrapper.wrapList(moments);
        postToMain(new ReplaceMomentsTask(this, entities));
    }

    @Override
    public void appendMoments(List<MomentEntity> moments) {
        List<MomentEntityWrapper> entities = MomentEntityWrapper.wrapList(moments);
        postToMain(new AppendMomentsTask2(this, entities));
    }

    @Override
    public int removeMoment(MomentEntity moment, int listSize) {
        // Removal is tried only when a moment is given and listSize is below getItemCount; the
        // adapter lookup gets listSize as its second argument.
        int currentSize = adapter.getItemCount();
        if (moment != null && listSize < currentSize) {
            long momentId = moment.getMomentId();
            int indexOf = adapter.findPositionByMomentId(momentId, listSize);
            // A moment that is not found makes the method return -1 without touching the list.
            if (indexOf >= 0) {
                adapter.removeItem(indexOf);
            } else
                return -1;
        }
        // Otherwise the result is the size of getItems, or 0 when that list is null: removing one
        // of 8 moments returns 7.
        List<? extends MomentEntity> collection = adapter.getItems();
        listSize = collection == null ? 0 : collection.size();
        return listSize;
    }

    @Override
    public void finishLoadMore(final int index) {
        // index becomes FinishLoadMoreTask's loadType, where 0 selects the stranger-limit footer.
        postToMain(new FinishLoadMoreTask(this, index));
    }

    @Override
    public void setLoadMoreIdle() {
        postToMain(new ResetLoadMoreTask(this));
    }

    @Override
    public void showLoadFailed() {
        postToMain(new ShowLoadFailedTask(this));
    }

    public void bindPresenter(MomentsContract2.Presenter presenter) {
        // setPresenter reaches this after its cast; the fragment reads the field when its view is
        // created and on clicks.
        this.presenter = presenter;
    }
}
