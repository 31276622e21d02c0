/*
 * Drives a sectioned emoticon list. Position 0 holds an optional banner with an auto-swiping pager
 * of EmotionDetail entries, followed by one row per Emotion, and then either a loading or error
 * footer or a "no more" tip. Paging is pulled by getView: binding the loading footer while no
 * request is running calls loadNextPage, which asks EmoticonApi for the next hot or latest page.
 * The response is parsed on the callback, cached, and appended through EmotionListUpdater posted
 * to handler. A failure steps nextPage back, sets loadFailed and redraws later, and scrolling at
 * the bottom clears it again. The helper classes read package fields directly, and release stops
 * the pager and unregisters the row presenters.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionDetail;
import com.renvozo.shanliao.app.emoticon.widget.model.Section;
import com.renvozo.shanliao.widget.AutoSwipeViewPager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表情获取页面的适配器.
 *
 */
public class EmoticonSectionAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, SectionProvider {
    /** 数据. */
    List<Emotion> emotions;

    /** section部分. */
    private Object[] sections;

    /** 上下文. */
    private Context context;

    /** 主线程Handler. */
    private Handler handler;

    /** banner信息. */
    List<EmotionDetail> details;

    /** 持有对象. */
    private ArrayList<LegacyView> holders;

    /** 下拉刷新. */
    SwipeRefreshLayout refreshLayout;

    /** 启用footer. */
    private boolean hasLoadingFooter = false;

    /** 是否正在加载. */
    boolean isLoading = false;

    /** banner轮播的适配器. */
    EmoticonPagerAdapter pagerAdapter;

    /** The loading bar. */
    private ProgressBar loadingBar;

    /** The error text. */
    private TextView errorText;

    /** 请求方式: 1为热门分组请求，其他为最新分组请求. 默认为1 */
    private int requestMode = 1;

    /** 下一页的页码. */
    private volatile int nextPage = 2;

    /** 是否到底. */
    private boolean noMore = false;

    /** 加载失败. */
    private boolean loadFailed = false;

    /** 是否滚动到底部. */
    private boolean atBottom = false;

    /** 用于防止频繁刷新. */
    private long lastScrollTime = 0;

    /**
     * 表情点击回调接口.
     */
    public interface EmoticonClickCallback {

        /**
         * 点击表情.
         */
        public void onEmoticonSelected(Emotion emoticon);
    }

    /** 点击回调. */
    EmoticonClickCallback clickListener;

    /**
     * 成功请求的回调.
     *
     */
    static class SuccessCallbackHandler implements VolleyListeners.ResponseListener<String> {
        /** 持有. */
        private WeakReference<EmoticonSectionAdapter> ownerRef;

        /**
         * 构造方法.
         */
        public SuccessCallbackHandler(EmoticonSectionAdapter adapter) {
            // A weak reference means a pending request does not keep the adapter alive, and a
            // response arriving after it was collected is dropped.
            ownerRef = new WeakReference<EmoticonSectionAdapter>(adapter);
        }

        @Override
        public void onResponse(String response) {
            EmoticonSectionAdapter owner = ownerRef.get();
            if (owner != null) {
                // Parsing runs on the thread that delivers the response, and parseResponse posts
                // the list change to handler.
                owner.parseResponse(response);
            }
        }
    }

    /**
     * 错误处理.
     *
     */
    static class ErrorCallbackHandler implements VolleyListeners.ErrorListener {

        /** 持有. */
        private WeakReference<EmoticonSectionAdapter> ownerRef;

        /**
         * 构造方法.
         */
        public ErrorCallbackHandler(EmoticonSectionAdapter adapter) {
            ownerRef = new WeakReference<EmoticonSectionAdapter>(adapter);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            EmoticonSectionAdapter owner = ownerRef.get();
            if (owner != null) {
                // onLoadError resets the loading flag and page counter, so a later scroll can
                // retry the same page.
                owner.onLoadError();
            }
        }
    }

    /**
     * 初始化列表适配器。
     *
     * @param emotions 列表数据
     * @param sections section部分
     * @param details  banner部分
     * @param context  上下文
     */
    public EmoticonSectionAdapter(final List<Emotion> emotions,
                                  final Object[] sections,
                                  final ArrayList<EmotionDetail> details,
                                  final Context context) {
        this.emotions = emotions;
        this.sections = sections;
        this.context = context;
        this.details = details;
        // The Handler binds to the Looper of the constructing thread, so the adapter must be built
        // on a thread that has one, and every posted update runs there.
        this.handler = new Handler();
        // Every list-row presenter created in getView is collected here so release can unregister
        // them all.
        holders = new ArrayList<LegacyView>();
    }

    @Override
    public int getCount() {
        // Example: with a banner, 12 emotions and the loading footer on, the count is 1 + 12 + 1 =
        // 14. With no banner and 8 emotions, the footer is not added because the total stays under
        // 10.
        int count = 0;
        if (details != null && !details.isEmpty()) {
            count++;
        }
        if (emotions != null) {
            count += emotions.size();
        }
        if (hasLoadingFooter && count >= 10) {
            // 已经启用了下拉列表加载页面
            count++;
        }
        // The "no more" tip is decided on the count that may already include the loading footer
        // row.
        if (shouldShowFooter(count)) {
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(final int i) {
        return null;
    }

    @Override
    public long getItemId(final int i) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, final ViewGroup viewGroup) {
        // The count is taken from getCount so that the footer checks below use the same total that
        // the list sees.
        int size = getCount();

        // The banner occupies position 0 only while details is non-empty. Otherwise emotion rows
        // start at 0.
        if (pos == 0 && this.details != null && !this.details.isEmpty()) {
            // 第一个banner位置
            if (convertView == null || convertView.getTag() != null) {
                // Banner views carry no tag and emotion rows do, so a tagged recycled view cannot
                // be reused as a banner and a new one is built.
                convertView = createBannerView();
            } else if (convertView.getTag() == null) {
                if (pagerAdapter != null) {
                    // A reused banner keeps its pager, so only the details in its adapter are
                    // replaced.
                    pagerAdapter.setDetails(details);
                }
                LinearLayout indicatorLinearLayout = (LinearLayout) convertView.findViewById(R.id.emoticon_indicator_ll);
                if (indicatorLinearLayout != null) {
                    setupIndicators(indicatorLinearLayout, convertView);
                    // 跳转至banner的中间位置，使可以进行无线轮播
                    emoticonPager.setCurrentItem((details.size() * EmoticonPagerAdapter.LOOP_FACTOR) / 2, false);
                    // 刷新页面内容
                    int idx = emoticonPager.getCurrentItem() % details.size();
                    // Example: with 3 details and the pager at item 300, index 300 % 3 = 0 is
                    // refreshed.
                    pagerAdapter.refreshPage(emoticonPager, idx);
                }
            }
        } else if (hasLoadingFooter && pos == size - 1 && size >= 10) {
            // 最后一个
            int h = ScreenUtils.dpToPx(50.0F);
            // Footer rows are built fresh each time and never recycled. loadingBar and errorText
            // refer only to the most recent one.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
            View loaderView;
            if (!loadFailed) {
                loadingBar = new ProgressBar(context);
                loadingBar.setLayoutParams(layoutParams);
                loaderView = loadingBar;
                if (!isLoading) {
                    // Drawing the footer is what starts the next page. The isLoading check keeps
                    // repeated redraws from issuing more requests.
                    loadNextPage();
                }
            } else {
                // After a failure, the footer shows an error text and makes no request until
                // onScrollStateChanged clears loadFailed.
                errorText = new TextView(context);
                errorText.setGravity(Gravity.CENTER);
                errorText.setText(R.string.first_loading_error);
                errorText.setLayoutParams(layoutParams);
                loaderView = errorText;
            }
            convertView = loaderView;
        } else if (shouldShowFooter(size) && pos == size - 1) {
            // This is the end-of-list tip shown once noMore is set. It is also rebuilt on every
            // bind.
            TextView noMoreTV = new TextView(context);
            convertView = noMoreTV;
            noMoreTV.setText(context.getString(R.string.emoticon_list_no_more_tips));
            int textColor = context.getResources().getColor(R.color.color_grey_707171);
            noMoreTV.setTextSize(15);
            noMoreTV.setTextColor(textColor);
            noMoreTV.setGravity(Gravity.CENTER);
            // The same dimension is used for the top and bottom padding.
            int vTranslate = (int) context.getResources().getDimension(R.dimen.dp_8);
            noMoreTV.setPadding(0, vTranslate, 0, vTranslate);
        } else {
            // 列表内容
            LegacyView emoticonListPresenter;
            // Reaching this branch with a tagged view means it is an emotion row, since banners
            // and footers are untagged.
            if (convertView != null && convertView.getTag() != null) {
                emoticonListPresenter = (EmoticonListPresenter) convertView.getTag();
            } else {
                EmotionListItemHolder emotionListItemHolder = new EmotionListItemHolder(context);
                emotionListItemHolder.inflateView(LayoutInflater.from(context));
                emoticonListPresenter = new EmoticonListPresenter();
                emoticonListPresenter.bind(emotionListItemHolder);
                convertView = emotionListItemHolder.getView();
                convertView.setTag(emoticonListPresenter);
                // The presenter is recorded only when it is created, so each one appears once in
                // holders.
                holders.add(emoticonListPresenter);
            }
            if (details != null && !details.isEmpty()) {
                // With a banner, list position 1 maps to emotions[0].
                pos = pos - 1;
            }
            if (emotions != null) {
                emoticonListPresenter.setData(emotions.get(pos));
                emoticonListPresenter.refreshClickState();
                // The click listener is replaced on every bind so that a recycled row reports the
                // emotion it now shows.
                bindClickListener(convertView, emotions.get(pos));
            }
        }
        return convertView;
    }

    /**
     * Load next page.
     */
    private void loadNextPage() {
        // nextPage advances as soon as a request is issued, and onLoadError steps it back.
        // Example: the first call asks for page 2 and leaves nextPage at 3; a failure puts it back
        // to 2 for the retry.
        if (emotions.size() > 0 || !isLoading) {
            if (requestMode == 1) {
                // An offset of 0 goes out as max_id, with a count of 10 and is_slide of 0.
                requestPageRange(0, 10, nextPage, 0);
                nextPage += 1;
            } else {
                requestPage(0, 10, nextPage);
                nextPage += 1;
            }
        }
    }

    /** banner面页. */
    private AutoSwipeViewPager emoticonPager;

    /**
     * 创建banner面页.
     */
    private View createBannerView() {
        // 加载banner布局
        RelativeLayout view = (RelativeLayout) (LayoutInflater.from(context).inflate(R.layout.view_emoticon_pager, null));
        // Only the most recently built banner pager is kept, and setupIndicators, getView and
        // release all act on it.
        emoticonPager = (AutoSwipeViewPager) view.findViewById(R.id.emoticon_pager);
        LinearLayout indicatorLinearLayout = (LinearLayout) view.findViewById(R.id.emoticon_indicator_ll);
        // Each new banner gets its own pager adapter, replacing the reference used by getView and
        // PageChangeListener.
        pagerAdapter = new EmoticonPagerAdapter(details, context);
        emoticonPager.setAdapter(pagerAdapter);
        // 跳转至banner的中间位置
        emoticonPager.setCurrentItem((details.size() * EmoticonPagerAdapter.LOOP_FACTOR) / 2, false);
        // 设置计数
        emoticonPager.setCount(details.size());
        // 设置高度.根据屏幕的宽度设置间距
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int lspace = (int) context.getResources().getDimension(R.dimen.emoticon_left_padding);
        // The height fits two rows of four squares with five gaps across. Example: a width of 1080
        // and a gap of 20 give (1080 − 100) / 4 = 245, then 245 × 2 + 40 = 530.
        params.height = ((screenWidth - lspace * 5) / 4) * 2 + lspace * 2;
        emoticonPager.setLayoutParams(params);
        // 辅助设置
        setupIndicators(indicatorLinearLayout, view);
        // 触摸禁止下拉刷新的监听
        bindTouchListener(emoticonPager);
        // The banner root is returned without a tag, which is how getView later tells it apart
        // from emotion rows.
        return view;
    }

    /**
     * 设置轮播的当前信息.
     *
     * @param indicatorLinearLayout 辅助指示位置
     * @param parent 父视图
     */
    private void setupIndicators(LinearLayout indicatorLinearLayout, View parent) {

        // 构造底部的小圆点
        int circleSize = (int) context.getResources().getDimension(R.dimen.emoticon_banner_indicator_circle_size);
        // Clearing first stops dots from piling up when indicators are set up again on a reused
        // banner.
        indicatorLinearLayout.removeAllViews();
        // A single detail shows no dots at all.
        if (details.size() > 1) {
            // 当表情多于一个的时候才让显示辅助小圆点
            for (int i = 0; i < details.size(); i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(circleSize, circleSize);
                // The right margin equals the dot size, so the gap between dots matches their
                // width.
                layoutParams.rightMargin = circleSize;
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.input_effects_indicator_nomal);
                indicatorLinearLayout.addView(imageView);
            }
            ImageView imageView = (ImageView) indicatorLinearLayout.getChildAt(0);
            // The first dot starts highlighted, and PageChangeListener moves the highlight on each
            // page change.
            imageView.setImageResource(R.drawable.viewpager_indicator_circle_pink);
        }
        // 设置banner的滚动监听
        int curPos = emoticonPager.getCurrentItem();
        // The pager runs over a looped range, so the modulo maps its position back to a detail.
        // details must be non-empty here, which the callers ensure.
        int pos = curPos % (details.size());
        EmotionDetail emotionDetail = details.get(pos);
        TextView textView = (TextView) parent.findViewById(R.id.emotion_pager_des_tv);
        textView.setText(emotionDetail.getEmotion().getName());
        // ViewPager keeps one listener through this setter, so each setup replaces the previous
        // one.
        bindPageChangeListener(emoticonPager, indicatorLinearLayout, textView);
    }

    /**
     * 绑定触摸禁用下拉刷新的监听.
     */
    private void bindTouchListener(ViewPager pager) {
        // The touch listener reads refreshLayout, so setRefreshLayout must be called before the
        // banner can be touched.
        pager.setOnTouchListener(new ListTouchListener2(this));
    }

    /**
     * listener when emotion clicked.
     */
    private void bindClickListener(View view, Emotion emotion) {
        // The emotion is captured now, so a click reports the item that was bound at that moment.
        view.setOnClickListener(new EmotionClickListener(this, emotion));
    }

    /**
     * 设置点击回调.
     */
    public void setOnEmoticonClickListener(EmoticonClickCallback listener) {
        // A null listener turns clicks into no-ops, because EmotionClickListener checks for it.
        clickListener = listener;
    }

    /**
     * 该监听用于注册滑动banner时候的回调.
     *
     * @param pager                 面页
     * @param indicatorLinearLayout 指示的辅助小圆点
     * @param textView              显示表情名称的
     */
    private void bindPageChangeListener(AutoSwipeViewPager pager, LinearLayout indicatorLinearLayout, TextView textView) {
        pager.setOnPageChangeListener(new PageChangeListener(
                this, pager, textView,
                indicatorLinearLayout));
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Every section maps to position 0, and every position maps back to section 0.
        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public View getSectionView(int section, final View convertView, ViewGroup parent) {
        // A null convertView is inflated fresh, and any other view passed in is reused as a
        // section header.
        View result = convertView;
        if (convertView == null) {
            result = LayoutInflater.from(context).inflate(R.layout.view_emoticon_section, null);
        }
        TextView sectionView = (TextView) result.findViewById(R.id.emoticon_share_section_tx);
        ImageView imageView = (ImageView) result.findViewById(R.id.emoticon_share_section_iv);

        // getSectionId clamps the index, so an out-of-range section shows the last one.
        Section sec = (Section) sections[(int) getSectionId(section)];
        sectionView.setText(sec.getName());
        // Type 1 gets the hot image, and every other type gets the share image.
        if (sec.getType() == 1) {
            imageView.setImageResource(R.drawable.emoticon_hot_section_img);
        } else {
            imageView.setImageResource(R.drawable.emoticon_share_section_img);
        }
        return result;
    }

    @Override
    public long getSectionId(int section) {
        // Example: with 3 sections, section 5 returns 2. When sections is null, or has one entry
        // and the index is out of range, it returns 0.
        if (sections != null && section < sections.length) {
            return section;
        } else if (sections != null && sections.length > 1) {
            // 超出section总数时直接用最后一个
            return sections.length - 1;
        }
        return 0;
    }

    /**
     * 设置数据.
     */
    public void setEmotions(List<Emotion> emotions) {
        // The list is replaced and redrawn, and the banner and sections are left as they are.
        this.emotions = emotions;
        notifyDataSetChanged();
    }

    /**
     * 更新结构化的数据.
     *
     * @param emotions 表情列表
     * @param sections section信息
     * @param details  banner信息
     */
    public void updateData(final List<Emotion> emotions, final Object[] sections, final List<EmotionDetail> details) {
        // A null emotions or details argument keeps the current value, but sections is always
        // replaced, even with null.
        if (emotions != null) {
            this.emotions = emotions;
        }
        this.sections = sections;
        if (details != null) {
            this.details = details;
            // The banner's own adapter is redrawn so the pager reflects the new details.
            if (this.pagerAdapter != null) {
                this.pagerAdapter.notifyDataSetChanged();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 重置指定表情的下载状态.
     */
    public void resetDownloadState(long emotionId) {
        if (emotions != null) {
            for (int i = 0; i < emotions.size(); i++) {
                // There is no break, so every emotion with that id is reset to state 0.
                if (emotions.get(i).getId() == emotionId) {
                    emotions.get(i).setDownloadState(0);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 设置是否启用底部footer.
     */
    public void setHasLoadingFooter(boolean hasLoadingFooter) {
        // This does not redraw, so the footer row appears or disappears on the next
        // notifyDataSetChanged.
        this.hasLoadingFooter = hasLoadingFooter;
    }

    /**
     * 切换列表的请求方式.
     */
    public void setRequestMode(int mode) {
        this.requestMode = mode;
    }

    /**
     * 热门分组的分页请求.
     */
    private void requestPageRange(final int offset, final int count, final int page, final int sort) {
        // isLoading is set before the request goes out and is cleared only by EmotionListUpdater
        // or onLoadError, so overlapping calls are ignored.
        if (!isLoading) {
            isLoading = true;
            EmoticonApi api = new EmoticonApi();
            // The offset is sent as max_id and sort as is_slide.
            api.requestHotGroups(offset, count, page, sort,
                    new SuccessCallbackHandler(this),
                    new ErrorCallbackHandler(this));
        }
    }

    /**
     * 最新分组的分页请求.
     */
    private void requestPage(final int offset, final int count, final int page) {
        if (!isLoading) {
            isLoading = true;
            EmoticonApi api = new EmoticonApi();
            api.requestLatestGroups(offset, count, page,
                    new SuccessCallbackHandler(this),
                    new ErrorCallbackHandler(this));
        }
    }

    /**
     * 解析数据.
     */
    private void parseResponse(String response) {
        JSONObject jsonObject;
        try {
            // Malformed JSON lands in the catch block and is handled like a network failure.
            jsonObject = new JSONObject(response);
            // A missing or non-array "data" field is treated as a failure.
            JSONArray jsonDetails = jsonObject.optJSONArray("data");
            if (jsonDetails != null) {
                JsonMapper mapper = new JsonMapper();
                Type t = new EmotionListType(this).getType();
                // The TypeToken subclass supplies the generic type List<Emotion> for the mapping.
                List<Emotion> emotionList = (List<Emotion>) mapper.parse(jsonDetails.toString(), t);
                // The page is cached before it is appended to the list.
                EmoticonCache.getInstance().saveEmotions(emotionList);

                // 加载的数量不够时撤销footer加载
                if (emotionList.size() < 10 || emotionList.size() <= 0) {
                    // A page with fewer than 10 items is the last one. Example: 7 items turn the
                    // loading footer off and show the "no more" tip.
                    hasLoadingFooter = false;
                    noMore = true;
                }
                // The list change runs later on handler's thread, and isLoading stays true until
                // then.
                handler.post(new EmotionListUpdater(this, emotionList));
            } else {
                onLoadError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // JSON errors take the same error path as network errors.
            onLoadError();
        }
    }

    /** 重置分页. */
    public void resetPage() {
        // Paging restarts from page 2 on the next load.
        this.nextPage = 2;
    }

    /**
     * 设置是否到底.
     */
    public void setNoMore(boolean end) {
        this.noMore = end;
    }

    /**
     * @return 是否应该显示没有更多的提示
     */
    private boolean shouldShowFooter(int size) {
        // True only when noMore is set and the size is not 0. Example: a size of 5 or 15 gives
        // true, and a size of 0 gives false.
        return (size >= 10 && noMore) || (size < 10 && size != 0 && noMore);
    }

    /**
     * 设置是否到底.
     */
    public void setEndReached(boolean hasNext) {
        // The argument is stored directly as noMore, so true shows the end-of-list tip.
        this.noMore = hasNext;
    }

    /** 加载失败的处理. */
    private void onLoadError() {
        isLoading = false;
        // Stepping the page back makes the retry ask for the page that failed.
        nextPage -= 1;
        loadFailed = true;
        // The redraw waits 1500 ms and runs on handler's thread, and then the footer shows the
        // error text.
        handler.postDelayed(new NotifyDataRunnable(this), 1500);
    }

    /**
     * 设置刷新对象.
     */
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * 释放资源.
     */
    public void release() {
        if (emoticonPager != null) {
            // Stops the banner's auto-swipe, if a banner was ever built.
            emoticonPager.stopAutoSwipe();
        }
        for (LegacyView p : holders) {
            // Each presenter created in getView is unregistered, and the list is then cleared so a
            // second release does nothing more.
            p.unregister();
        }
        holders.clear();
        // Once pagerAdapter is null, PageChangeListener's guard skips all its work.
        pagerAdapter = null;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // When a scroll starts while the list is at the bottom, at most once per second, the error
        // state is cleared and the list redrawn. The footer then becomes a progress bar and
        // requests the page again.
        if (i != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atBottom) {
            // 用lastScrollTime防止频繁刷新
            if (System.currentTimeMillis() - lastScrollTime >= 1000) {
                loadFailed = false;
                notifyDataSetChanged();
                lastScrollTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: a first visible item of 10 with 5 visible out of 15 total counts as the bottom.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }
}
