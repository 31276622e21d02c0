/*
 * Emoticon input panel that pages the built-in emoji grid and, when enabled, the emoticon packs
 * from EmoticonManager through one PagingViewPager, with an EmoController tab strip for groups and
 * an indicator for the pages inside the current group. onCreateView wires the views and builds an
 * EmoticonPagerData in which the emoji grid is group 0 and each pack follows in list order. Pager
 * positions are absolute, so selecting a group sums the page counts of the groups before it.
 * Listeners save the selected group and page to CommonPreferences, and EventBus events rebuild the
 * data and reselect a group once the tabs are refreshed.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.input.emoticon.emoji.model.Emojicon;
import com.renvozo.shanliao.app.input.emoticon.emoji.model.EmojiconDel;
import com.renvozo.shanliao.app.input.emoticon.intergration.EmoController;
import com.renvozo.shanliao.app.input.widget.CommonIndicator;
import com.renvozo.shanliao.app.input.widget.viewpager.PagingViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 智能表情输入视图
 *
 */
public class EmoticonInputFragment extends BaseFragment {
    public static final String TAG = EmoticonInputFragment.class.getSimpleName();
    EmoController emoController;
    PagingViewPager viewPager;
    CommonIndicator indicator;
    EmoticonPagerAdapter2 adapterConfig;


    /**
     * Null until initData runs from onCreateView; scrollToGroup and selectGroupItem return early
     * while it is null.
     */
    EmoticonPagerData dataSet;
    private ImageView homeButton;
    private RelativeLayout rootView;

    /**
     * Read only in buildEmojiPages, so a change takes effect at the next initData.
     */
    private boolean compact = false;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Read in onCreateView, in initData and in the change-event handler; set it before the view is
     * created, as newInstance(boolean) does, so that the layout matches.
     */
    private boolean enabled = true;//是否有智能表情

    public static EmoticonInputFragment newInstance() {
        return new EmoticonInputFragment();
    }

    public static EmoticonInputFragment newInstance(boolean enabled) {
        EmoticonInputFragment fragment = new EmoticonInputFragment();
        fragment.setEnabled(enabled);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger3.debug(TAG, "onCreateView");
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_chat_emoji_input, null);
        emoController = (EmoController) rootView.findViewById(R.id.emo_controller);
        homeButton = (ImageView) rootView.findViewById(R.id.emoticon_home_iv);
        viewPager = (PagingViewPager) rootView.findViewById(R.id.chat_input_emoticon_vp);
        // The listener reaches the pager only here, so setOnEmoClickListener must be called before
        // the view is created to have any effect.
        if (null != emoClickListener) {
            viewPager.setOnEmoClickListener(emoClickListener);
        }
        indicator = (CommonIndicator) rootView.findViewById(R.id.chat_input_emotion_indicator);


        emoController.setEmoticonSets(EmoticonManager.getInstance().getEmoticonSets(), EmoticonManager.getInstance().getEmotionItemList());


        // Without packs, the home button and the tab strip are hidden and the indicator is aligned
        // to the parent's bottom instead.
        if (!enabled) {
            homeButton.setVisibility(View.GONE);
            emoController.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            indicator.setLayoutParams(params);
        }


        // The adapter class is given to the pager before reloadData supplies its items, and the
        // listeners are bound only after the first data load.
        setupPagerAdapter();
        reloadData();
        bindListeners();
        // The isRegistered check keeps a recreated view from registering this fragment twice; it
        // stays registered until unregisterEventBus is called.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }


    public EmoController getEmoController() {
        return emoController;
    }

    private void bindListeners() {
        emoController.setOnItemClickListener(new EmoticonSelectListener(this));
        homeButton.setOnClickListener(new OpenEmotionPageClickListener(this));
        viewPager.addOnPageChangeListener(new EmoticonPageChangeListener(this));
    }

    private void setupPagerAdapter() {
        adapterConfig = new EmoticonPagerAdapter2();
        // Mode 1 is what EmoticonPageChangeListener tests to keep the group tab and the saved
        // group index in step with paging.
        adapterConfig.setMode(1);
        adapterConfig.setAdapterClass(EmoticonAdapter.class);
        if (adapterConfig.getAdapter() != null) {
            viewPager.setViewClass(adapterConfig.getAdapter());
        }
    }

    private void initData() {
        Logger3.debug(TAG, "initData");
        // A fresh data set is built on every call. The emoji group is added first, so it is always
        // group 0, and pack j becomes group j + 1.
        dataSet = new EmoticonPagerData();
        buildEmojiPages();
        if (enabled) {
            loadEmotionPacks();
        }
        dataSet.build();
    }

    private void buildEmojiPages() {
        // Each page holds perPage - 1 emojis plus a delete key: 28 cells (4 rows of 7) normally,
        // or 21 cells (3 rows) when compact.
        int perPage = compact ? 21 : 28;
        int emojiLength = EmojiconData.EMOJIS.length;
        List<Object> eList = new ArrayList<Object>();
        for (int i = 0; i < emojiLength; i++) {
            // Inserts a delete key before every (perPage - 1)th emoji. With perPage 28 and 60
            // emojis this gives e0–e26 + delete, e27–e53 + delete, e54–e59 + delete, so the pages
            // hold 28, 28 and 7 cells. An empty emoji table adds no delete key at all.
            if (i > 0 && i % (perPage - 1) == 0) {
                // 每页的最后一个是表情删除键
                Emojicon emojicon = new EmojiconDel(-1, '1', "-1");
                emojicon.setType("emoji");
                eList.add(emojicon);
            }
            eList.add(EmojiconData.EMOJIS[i]);
            if (i == emojiLength - 1) {
                // 最后一个需要补上表情删除键，保持每页的末尾都是一个删除键
                Emojicon emojicon = new EmojiconDel(-1, '1', "-1");
                emojicon.setType("emoji");
                eList.add(emojicon);
            }

        }
        EmoticonPageConfig ePageConfig = new EmoticonPageConfig();
        ePageConfig.setTag("emoji");
        // The emoji group declares 5 pages regardless of how many pages the list fills.
        ePageConfig.setPageCount(5);
        ePageConfig.setColumnCount(7);
        // The row count follows the page size: 28 / 7 = 4, or 21 / 7 = 3 in compact mode.
        ePageConfig.setRowCount(perPage / 7);
        dataSet.addGroup(ePageConfig);
        dataSet.addItems(ePageConfig, (List<?>) eList);
    }

    private void loadEmotionPacks() {
        // Each pack group gets 8 items per page. Its tag comes from the pack index j, not from its
        // data set group index, which is j + 1.
        if (EmoticonManager.getInstance().hasEmotionItems()) {
            ArrayList<ArrayList<EmotionItem>> lstSet = EmoticonManager.getInstance().getEmotionItemList();
            if (lstSet != null) {
                for (int j = 0; j < lstSet.size(); j++) {
                    ArrayList<EmotionItem> eList = lstSet.get(j);
                    int emotionIconPageCount = pageCount(eList, 8);
                    EmoticonPageConfig ePageConfig = new EmoticonPageConfig();
                    ePageConfig.setTag(String.valueOf(j));
                    ePageConfig.setPageCount(emotionIconPageCount);
                    dataSet.addGroup(ePageConfig);
                    dataSet.addItems(ePageConfig, (List<?>) eList);
                }
            }
        }
    }

    /**
     * 恢复上次选中的emo组别菜单
     */
    public void restoreSelection() {
        // selectGroup reuses the saved page index here, because the requested group is the saved
        // one.
        int groupIndex = CommonPreferences.getEmoticonGroupIndex();
        selectGroup(groupIndex, true);
        getEmoController().setCurrentItem(groupIndex);
    }

    public void setCompact(boolean pIsCompact) {
        compact = pIsCompact;
    }

    public void selectGroupPage(int indexGroup, boolean smoothScroll) {
        scrollToGroup(indexGroup, smoothScroll);
    }

    public void selectGroup(int index, boolean smoothScroll) {
        // The saved page index applies only to the saved group. For example, with saved group 2
        // and page 3, group 2 opens at page 3 and group 1 opens at page 0.
        int value = CommonPreferences.getEmoticonPageIndex();
        if (index != CommonPreferences.getEmoticonGroupIndex()) {
            value = 0;
        }
        selectGroupItem(index, value, smoothScroll);
    }

    public void scrollToGroup(int indexGroup, boolean smoothScroll) {
        // Returns without moving when there is no data yet or when indexGroup exceeds the group
        // count.
        if (dataSet == null || indexGroup > dataSet.getGroups().size()) {
            return;
        }
        int pageNumber = 0;
        // The group's first absolute page is the sum of the earlier groups' page counts. With 5
        // emoji pages and a 3-page first pack, group 2 starts at page 8.
        for (int i = 0; i < indexGroup; i++) {
            EmoticonPageConfig config = dataSet.getGroup(i);
            if (config != null) {
                pageNumber += config.getPageCount();
            }
        }
        // The indicator is set to the target group's page count, with the first position selected.
        EffectGroupInfo pageEntity = dataSet.getPage(pageNumber);
        if (pageEntity != null) {
            if (indicator != null) {
                indicator.setCount(pageEntity.getPageCount());
                indicator.setSelectedIndex(0);
            }
        }
        viewPager.setCurrentItem(pageNumber, smoothScroll);
    }

    public void selectGroupItem(int indexGroup, int indexItem, boolean smoothScroll) {
        if (dataSet == null || indexGroup > dataSet.getGroups().size()) {
            return;
        }
        int pageNumber = 0;
        for (int i = 0; i < indexGroup; i++) {
            EmoticonPageConfig config = dataSet.getGroup(i);
            if (config != null) {
                pageNumber += config.getPageCount();
            }
        }
        EffectGroupInfo pageEntity = dataSet.getPage(pageNumber);
        // indexItem is a page offset inside the group and is applied only when it lies strictly
        // between 0 and the group's page count. If group 2 starts at page 8 and has 3 pages,
        // indexItem 2 lands on page 10, while 3 or -1 stays on page 8.
        int target = pageNumber + indexItem;
        // only move inside the pages of the selected group
        if (pageEntity != null && target > pageNumber && target < pageEntity.getPageCount() + pageNumber) {
            pageNumber = target;
        }
        if (pageEntity != null) {
            int count = pageEntity.getPageCount();
            if (indicator != null) {
                indicator.setCount(count);

                // An out-of-range offset resets the indicator to 0, which matches the fallback to
                // the group's first page above.
                if (indexItem >= count || indexItem < 0) {
                    indexItem = 0;
                }
                indicator.setSelectedIndex(indexItem);
            }
        }
        viewPager.setCurrentItem(pageNumber, smoothScroll);
    }

    /**
     * True only when the page at position 0, that is the emoji group, spans more than one page;
     * false when there is no data.
     */
    private boolean hasMultiplePages() {
        boolean result = false;
        if (dataSet != null) {
            EffectGroupInfo pageEntity = dataSet.getPage(0);
            if (pageEntity == null || pageEntity.getPageCount() <= 1) {
            } else {
                result = true;
            }
        }

        return result;
    }

    public void reloadData() {
        // Rebuilds the data, then resets the pager to page 0 with the new groups.
        initData();
        setData(dataSet, true);
    }

    public void setData(EmoticonPagerData dataSet, boolean resetPageIndex) {
        this.dataSet = dataSet;
        // The indicator is sized for the group at page 0, not for the page currently shown.
        EffectGroupInfo pageEntity = this.dataSet.getPage(0);
        if (pageEntity != null) {
            if (indicator != null) {
                indicator.setCount(pageEntity.getPageCount());
                indicator.setSelectedIndex(0);
            }
        }
        // When the first group has a single page the indicator is hidden; INVISIBLE keeps its
        // layout space.
        if (!hasMultiplePages()) {
            indicator.setVisibility(View.INVISIBLE);
        }
        // When resetPageIndex is false the pager keeps its old items, so the caller must supply
        // the new groups later, as ReloadAndSelectGroupRunnable does.
        if (resetPageIndex) {
            viewPager.setCurrentItem(0);
            viewPager.setItems(dataSet.getGroups());
        }
    }


    /**
     * Rounds up: 17 items at 8 per page gives 3 pages, and null or empty gives 0. countPerPage
     * must be positive.
     */
    public static int pageCount(ArrayList<EmotionItem> stickerItems, int countPerPage) {
        int pageCount = 0;
        if (stickerItems != null) {
            pageCount = (int) Math.ceil((double) stickerItems.size() / countPerPage);
        }

        return pageCount;
    }

    /**
     * POSTING delivers the event on the poster's thread, and this handler touches views, so the
     * event must be posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EmoticonChangedEvent event) {
        if (enabled) {
            int groupIndex = CommonPreferences.getEmoticonGroupIndex();
            ArrayList<ArrayList<EmotionItem>> lstItems = EmoticonManager.getInstance().getEmotionItemList();
            // Pack j is data set group j + 1, so clamping to the pack count selects the last
            // pack's group. With 3 packs, a saved index of 5 becomes 3.
            if (lstItems != null && groupIndex > lstItems.size()) {
                groupIndex = lstItems.size();//已经被删掉了，就移到最后一组
            }
            // Type 1 rebuilds the data without touching the pager, whose items are replaced later
            // by the posted runnable. Other types reload fully and reset the pager to page 0.
            if (event.getType() == 1) {
                initData();
                setData(dataSet, false);
            } else {
                reloadData();
            }

            if (null != emoController) {
                if (event.getType() == 1) {
                    // For type 1 the tab index is shifted by one for any nonzero group: 0 stays 0
                    // and 3 becomes 4.
                    emoController.addEmoticonSet(lstItems);
                    int currentItem = groupIndex > 0 ? groupIndex + 1 : groupIndex;
                    emoController.setCurrentItem(currentItem);
                    // post runs the selection from the controller's message queue, after this
                    // handler returns and after the controller has already taken the new sets.
                    emoController.post(new ReloadAndSelectGroupRunnable(this, groupIndex));
                } else {
                    emoController.setEmoticonSets(EmoticonManager.getInstance().getEmoticonSets(), lstItems);
                    emoController.setCurrentItem(groupIndex);
                    //选中页
                    emoController.post(new SelectGroupRunnable(this, groupIndex));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EmoticonGroupEvent event) {
        int group = event.getGroupIndex();
        // Only type 1 is handled: the tab moves and the group index is saved, but the pager is not
        // scrolled.
        if (event.getType() == 1) {
            emoController.setCurrentItem(group);
            CommonPreferences.setEmoticonGroupIndex(event.getGroupIndex());
        }
    }

    /**
     * Counterpart of the registration in onCreateView; it does nothing when the fragment is not
     * registered.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);

        }
    }


    private EmotionSelectCallback emoClickListener;

    /**
     * Only stores the callback; a pager that already exists keeps whatever listener it received in
     * onCreateView.
     */
    public void setOnEmoClickListener(EmotionSelectCallback listener) {
        emoClickListener = listener;
    }

}
