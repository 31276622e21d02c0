/*
 * Shows a user's moments in a staggered grid. A date-stamp row (type -101) goes before each new
 * day, and in mode 1001 a new-post row (type -102) leads the list. Two lists are kept: wrappers
 * holds only the real moments, while items holds the displayed rows, and every position-based
 * method reads items. setItems, appendItems, prependItem, replaceItem and removeItem update both
 * lists and then call notifyDataSetChanged. At bind time, placeholder rows and moments alone in
 * their day span the full width, and full-span moments get double height and larger padding.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.selravik.effects.animate.model.Effect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OnePostsListAdapter extends MomentAdapter {
    /**
     * 1001 puts a new-post row first; any other value starts the list directly with a date stamp.
     */
    private int mode;
    /**
     * 真正绑定到RecyclerView的items
     */
    private List<MomentEntityWrapper> items = new ArrayList<>(20);
    /**
     * Receives clicks on the new-post row through PositionClickListener; moment rows report to
     * itemClickListener instead.
     */
    OnItemClickListener clickListener;

    public OnePostsListAdapter(Context context, List<MomentEntityWrapper> moments, int mode) {
        super(context, moments);
        this.mode = mode;
        // With an empty list, items stays empty, so even mode 1001 shows no new-post row until
        // setItems or prependItem adds one.
        if (moments.size() > 0) {
            rebuildItems(moments);
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Rebuilds the display rows from scratch. The leading stamp takes the first moment's time, and
     * appendMomentItems continues from that time through getLastCreateTime, so the first moment
     * joins that stamp instead of getting a second one. Example in mode 1001 with moments on days
     * A, A, B: new-post, stamp A, A, A, stamp B, B.
     */
    private void rebuildItems(List<MomentEntityWrapper> moments) {
        items.clear();
        // Mode 1001 starts the list with a new-post item
        if (mode == 1001) {
            MomentEntityWrapper newPostItem = createNewPostItem(System.currentTimeMillis());
            items.add(newPostItem);

            if (moments != null && moments.size() > 0) {
                MomentEntityWrapper stampItem = createStampItem(moments.get(0).getCreateTime());
                items.add(stampItem);
            }
        } else if (moments != null && moments.size() > 0) {
            MomentEntityWrapper stampItem = createStampItem(moments.get(0).getCreateTime());
            items.add(stampItem);
        }
        appendMomentItems(items, getLastCreateTime(), moments);
    }

    @Override
    public void setItems(List<MomentEntityWrapper> moments) {
        // A null list is ignored, leaving both lists and the view unchanged.
        if (moments != null) {
            Logger3.debug("OnePostsListAdapter", "replaceData# moments = " + moments.size());
            rebuildItems(moments);
            // wrappers becomes the caller's list object itself, so later appends and removals
            // change that list as well.
            this.wrappers = moments;
            notifyDataSetChanged();
        }
    }

    @Override
    public void replaceItem(int index, MomentEntityWrapper moment) {
        Logger3.debug("OnePostsListAdapter", "replaceIndex# index = " + index);
        if (moment != null) {
            // index is a display position; findDataIndex converts it to the wrappers index by
            // moment id before the row in items is replaced.
            this.wrappers.set(findDataIndex(index), moment);
            items.set(index, moment);
            notifyDataSetChanged();
        }
    }

    @Override
    public void appendItems(List<MomentEntityWrapper> moments) {
        Logger3.debug("OnePostsListAdapter", "addData# moments = " + moments.size());
        this.wrappers.addAll(moments);
        // Continues from the last displayed row's time, so moments on the same day as the current
        // tail get no new stamp. The returned count includes any stamps added.
        int itemCount = appendMomentItems(items, getLastCreateTime(), moments);
        Logger3.debug("OnePostsListAdapter", "addData# itemCount = " + itemCount);
        // An empty batch adds no rows and skips the refresh.
        if (itemCount != 0) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void prependItem(MomentEntityWrapper moment) {
        if (moment != null) {
            long momentId = moment.getId();
            int size = this.wrappers.size();
            // A moment whose id is already present is not inserted again; the view is only
            // refreshed.
            for (int i = 0; i < size; i++) {
                if (this.wrappers.get(i).getId() == momentId) {
                    notifyDataSetChanged();
                    return;
                }
            }

            List<MomentEntityWrapper> tempList = new ArrayList<>(1);
            tempList.add(moment);
            this.wrappers.add(0, moment);

            // In mode 1001, row 0 is the new-post item, so the newest stamp sits at row 1 and the
            // new moment goes in at row 2.
            if (mode == 1001) {
                MomentEntity nextItem = null;
                if (items.size() > 1) {
                    nextItem = items.get(1);
                }

                // A new stamp is added when there is no stamp yet or the top stamp is on another
                // day. Example: a top stamp for yesterday plus a moment from today gives new-post,
                // stamp today, moment, stamp yesterday, and so on.
                if (nextItem == null || !TimeUtils.isSameDay(nextItem.getCreateTime(), moment.getCreateTime())) {
                    // Only an empty list lacks the new-post row; it is added first so that the
                    // stamp lands at row 1.
                    if (items.size() == 0) items.add(createNewPostItem(System.currentTimeMillis()));

                    MomentEntityWrapper stampItem = createStampItem(moment.getCreateTime());
                    items.add(1, stampItem);
                    items.add(2, moment);
                } else {
                    items.add(2, moment);
                }
            } else {
                // Without a new-post row, the first row is the newest stamp, and it is compared by
                // day with the new moment.
                MomentEntity firstItem = this.items.isEmpty() ? null : this.items.get(0);
                if (firstItem != null && TimeUtils.isSameDay(firstItem.getCreateTime(), moment.getCreateTime())) {
                    this.items.add(1, moment);
                } else {
                    MomentEntityWrapper stampItem = createStampItem(moment.getCreateTime());
                    this.items.add(0, stampItem);
                    this.items.add(1, moment);
                }
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public void removeItem(int index) {
        // Maps the display position to the moment's slot in wrappers by moment id.
        int dataIndex = findDataIndex(index);
        if (index >= 0 && dataIndex < this.wrappers.size()) {
            this.wrappers.remove(dataIndex);

            // 2 also removes the date stamp left without items
            int removeMode = 1;
            // Mode 2 is chosen when the removed moment is the only one under its stamp: either it
            // is the last row and follows a stamp, or it sits between two stamps. Example: with
            // rows stamp A, m1, stamp B, m2, removing m1 at row 1 also removes stamp A.
            if (index == getItemCount() - 1) {
                MomentEntity prevItem = items.get(index - 1);
                if (prevItem.getType() == -101) {
                    removeMode = 2;
                }
            } else {
                MomentEntity prevItem = items.get(index - 1);
                MomentEntity nextItem = items.get(index + 1);
                if (prevItem.getType() == -101 && nextItem.getType() == -101) {
                    removeMode = 2;
                }
            }

            if (removeMode == 1) {
                items.remove(index);
            } else {
                // The moment row is removed before its stamp at index - 1, so the earlier index
                // still points at the stamp after the first removal.
                items.remove(index);
                items.remove(index - 1);
            }

            notifyDataSetChanged();
        }
    }

    private MomentEntityWrapper createNewPostItem(long createTime) {
        MomentEntityWrapper tag = new MomentEntityWrapper();
        // The new-post row uses -102 both as its id and as its view type.
        tag.setMomentId(-102L);
        tag.setType(-102);
        tag.setCreateTime(createTime);
        return tag;
    }

    private MomentEntityWrapper createStampItem(long createTime) {
        MomentEntityWrapper tag = new MomentEntityWrapper();
        // Each stamp gets a negative id derived from its time. For example, createTime 5000 gives
        // -5101, so stamps with different times have different ids and the same time always gives
        // the same id.
        tag.setMomentId(-101L - createTime);
        tag.setType(-101);
        tag.setCreateTime(createTime);
        return tag;
    }

    /**
     * Adds each moment to items, putting a stamp first whenever the moment is on a different day
     * than lastDateTime, which then moves to that moment's time. Returns the number of rows added,
     * stamps included. Example: lastDateTime on day A and moments on A, B, B give rows A, stamp B,
     * B, B and return 4; null or empty input returns 0.
     */
    private int appendMomentItems(List<MomentEntityWrapper> items, long lastDateTime, List<MomentEntityWrapper> moments) {
        if (moments == null) return 0;

        int count = moments.size();
        if (count == 0) return 0;

        int oldSize = items.size();
        for (int i = 0; i < count; i++) {
            MomentEntityWrapper itemEntity = moments.get(i);
            Long createTime = itemEntity.getCreateTime();

            if (TimeUtils.isSameDay(lastDateTime, createTime)) {
                items.add(itemEntity);
            } else {
                MomentEntityWrapper stampEntity = createStampItem(createTime);
                items.add(stampEntity);
                items.add(itemEntity);
                lastDateTime = createTime;
            }
        }
        return items.size() - oldSize;
    }

    /**
     * 判断当前Item是否应该全屏显示
     */
    private boolean isFullSpanItem(int index, long createTime, int type) {
        // A moment is full span when it is the only moment of its day. Placeholders never are, and
        // a lone row always is. Row 0 is when the next row is on another day; a middle row is when
        // it follows a placeholder and the next row is on another day; the last row is when it
        // follows a placeholder. A following stamp ends the group because it carries the time of
        // its own day's first moment.
        int itemCount = getItemCount();
        if (itemCount == 0 || type == -102 || type == -101) {
            return false;
        } else if (itemCount == 1) {
            return true;
        } else {
            int previousIndex = index - 1;
            int nextIndex = index + 1;
            if (index == 0 && itemCount > 1) {
                MomentEntityWrapper nextItem = getItem(nextIndex);
                return !TimeUtils.isSameDay(createTime, nextItem.getCreateTime());
            } else if (itemCount > nextIndex) {
                MomentEntityWrapper previousItem = getItem(previousIndex);
                MomentEntityWrapper nextItem = getItem(nextIndex);
                if (previousItem.getType() == -101 || previousItem.getType() == -102) {
                    return !TimeUtils.isSameDay(createTime, nextItem.getCreateTime());
                }
            } else {
                MomentEntityWrapper previousItem = getItem(previousIndex);
                return previousItem.getType() == -101 || previousItem.getType() == -102;
            }
        }
        return false;
    }

    private long getLastCreateTime() {
        int size = items.size();
        // An empty list uses time 0, so the first moment always gets its own stamp.
        return size == 0 ? 0L : items.get(size - 1).getCreateTime();
    }


    @Override
    public long getLastItemId() {
        return super.getLastItemId();
    }

    /**
     * Looks up the row's moment id in wrappers and returns the first matching index, or -1 when
     * none matches.
     */
    public int findDataIndex(int currentPosition) {
        long id = getItemId(currentPosition);
        for (int i = 0, size = this.wrappers.size(); i < size; i++) {
            if (id == this.wrappers.get(i).getMomentId()) return i;
        }
        return -1;
    }

    /**
     * Scans items from index defValue onward and returns the first row with this moment id, or -1
     * when none is found; defValue is a start index, not a fallback.
     */
    public int findPositionByMomentId(long momentId, int defValue) {
        for (int i = defValue, iSize = items.size(); i < iSize; i++) {
            if (momentId == items.get(i).getMomentId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan using getId; rows whose getId is null never match.
     */
    public int findPositionById(long id, int defValue) {
        for (int i = defValue, iSize = items.size(); i < iSize; i++) {
            Long pointId = items.get(i).getId();
            if (pointId != null && id == pointId) {
                return i;
            }
        }
        return -1;
    }

    /** -------ViewHolder related---------*/

    @Override
    public MomentEntityWrapper getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the row itself: -101 or -102 for placeholders, the moment's own
        // type otherwise.
        return items.get(position).getType();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getMomentId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private boolean isPlaceholderType(int type) {
        return type == -101 || type == -102;
    }

    @Override
    public MomentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Placeholder types get their own holders; every other type is left to MomentAdapter.
        if (viewType == -101)
            return createStampViewHolder(LayoutInflater.from(parent.getContext()), parent);
        if (viewType == -102)
            return createNewPostViewHolder(LayoutInflater.from(parent.getContext()), parent);
        return (MomentViewHolder) super.onCreateViewHolder(parent, viewType);
    }

    public MomentViewHolder createStampViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.mycircles_oneposts_list_item_stamp, viewGroup, false);
        return new StampViewHolder(view);
    }

    public MomentViewHolder createNewPostViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.mycircles_oneposts_list_item_post_new, viewGroup, false);
        return new NewPostViewHolder(view);
    }

    @Override
    public MomentViewHolder createDefaultHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.mycircles_oneposts_list_item_unknown, viewGroup, false);
        return new UnknownViewHolder(view);
    }

    @Override
    public MomentViewHolder createTypeOneHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.mycircles_oneposts_list_item_text, viewGroup, false);
        return new TextViewHolder(view);
    }

    @Override
    public MomentViewHolder createTypeTwoHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.mycircles_oneposts_list_item_doodle, viewGroup, false);
        return new DoodleViewHolder(view);
    }

    @Override
    public MomentViewHolder createTypeFourHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.mycircles_oneposts_list_item_image, viewGroup, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewHolder, int position) {
        MomentViewHolder holder = (MomentViewHolder) viewHolder;
        int type = holder.getItemViewType();
        // Only moment rows get an item click listener here; the new-post row gets its own in
        // bindNewPostViewHolder, and stamps get none.
        if (!isPlaceholderType(type)) {
            holder.itemView.setOnClickListener(new ItemClickListener3(this, holder));
        } else {
            // Placeholder rows always span every column of the staggered grid.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }

        if (type == -101) {
            bindStampViewHolder((StampViewHolder) holder, position);
        } else if (type == -102) {
            bindNewPostViewHolder((NewPostViewHolder) holder, position);
        } else {
            super.onBindViewHolder(holder, position);
            MomentEntity entity = getItem(position);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // Full-span moments take twice the base itemHeight. Narrow image rows (type 4) keep
            // whatever height their layout params already carry.
            if (isFullSpanItem(position, entity.getCreateTime(), type)) {
                layoutParams.setFullSpan(true);
                layoutParams.height = itemHeight * 2;
            } else {
                layoutParams.setFullSpan(false);
                if (type != 4) {
                    layoutParams.height = itemHeight;
                }
            }
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    public void bindStampViewHolder(StampViewHolder holder, int position) {
        MomentEntity entity = getItem(position);
        holder.stampText.setText(formatStampTime(context, entity.getCreateTime()));
    }

    /**
     * Picks today, yesterday, month/day within this year, or year/month/day for older times.
     * Calendar.MONTH is zero-based, so a March time gives 2 and the string receives 3.
     */
    public static String formatStampTime(Context context, long createTime) {
        String stampText = null;
        if (TimeUtils.isToday(createTime)) {
            stampText = context.getString(R.string.my_circles_stamp_today);
        } else if (TimeUtils.isYesterday(createTime)) {
            stampText = context.getString(R.string.my_circles_stamp_yesterday);
        } else if (TimeUtils.isThisYear(createTime)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(createTime);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            stampText = context.getString(R.string.my_circles_stamp_this_year_format, month + 1, day);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(createTime);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            stampText = context.getString(R.string.my_circles_stamp_year_format, year, month + 1, day);
        }
        return stampText;
    }

    public void bindNewPostViewHolder(NewPostViewHolder holder, int position) {
        // The listener captures the position at bind time and reports that value to clickListener.
        holder.itemView.setOnClickListener(new PositionClickListener(this, position));
    }

    /**
     * ---------------Binders and Renderers related-----------------
     */

    @Override
    public void bindDefaultHolder(MomentViewHolder viewHolder, int position) {
    }

    /**
     * 获取动态文本
     * Binding data to holder
     */
    @Override
    public void bindTypeOneHolder(MomentViewHolder viewHolder, int position) {
        TextViewHolder holder = (TextViewHolder) viewHolder;
        AnimatedModel binder = holder.textBinder;
        MomentEntityWrapper entity = getItem(position);
        binder.setWrapper(entity);
        // When the binder rejects the wrapper, only a debug toast is shown and nothing is rendered
        // into the holder.
        if (!binder.hasWrapper()) {
            DebugHelper.showToast(context, "数据异常！" + binder.getDebugInfo());
        } else {
            Effect animEffect = binder.getEffectObject();
            String text = binder.getText();
            AvatarColor avatarColor = binder.getColor();
            EffectPadding renderer = holder.textRenderer;
            int paddingTop;
            int paddingBottom;
            // Full-span cells get more vertical padding: 20 above and 18 below, against 10 and 12
            // in a grid cell.
            if (isFullSpanItem(position, entity.getCreateTime(), viewHolder.getItemViewType())) {
                paddingTop = 20;
                paddingBottom = 18;
            } else {
                paddingTop = 10;
                paddingBottom = 12;
            }
            // The returned view is stored back in the holder, so the next bind passes it in again.
            holder.textLayout = renderer.bindEffectText(context, holder.container, holder.textLayout, text, animEffect, paddingTop, paddingBottom, avatarColor.getColor(), binder.isNormalText(), binder.isContainsUrl());
        }
    }

    /**
     * 获取涂鸦
     */
    @Override
    public void bindTypeTwoHolder(MomentViewHolder holder, int position) {
        DoodleViewHolder doodleHolder = (DoodleViewHolder) holder;
        DoodleModel binder = doodleHolder.doodleBinder;
        binder.setWrapper(getItem(position));
        if (!binder.hasWrapper()) {
            DebugHelper.showToast(context, "数据异常！" + binder.getDebugInfo());
        } else {
            doodleHolder.doodleRenderer.displayImage2(doodleHolder.doodleView, binder.getImageUri(), 1, binder.getDisplayOptions(), binder.getLocalId());
        }
    }

    /**
     * 获取大图
     */
    @Override
    public void bindTypeFourHolder(MomentViewHolder holder, int position) {
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        EffectModel binder = imageHolder.imageBinder;
        MomentEntityWrapper entity = getItem(position);
        binder.setWrapper(entity);
        if (!binder.hasWrapper()) {
            DebugHelper.showToast(context, "数据异常！" + binder.getDebugInfo());
        } else {
            String imageUrl = binder.getUrl();
            String text = binder.getText();
            Effect animEffect = binder.getEffectObject();
            int width = binder.getWidth();
            int height = binder.getHeight();
            ImageEffectLoader renderer = imageHolder.imageRenderer;

            int alignPosition;
            // Full-span rows use alignPosition 20 and grid cells use 10, the same split as the
            // text padding.
            if (isFullSpanItem(position, entity.getCreateTime(), holder.getItemViewType())) {
                alignPosition = 20;
            } else {
                alignPosition = 10;
            }
            renderer.bindImage(context, imageHolder.imageView, imageUrl, imageHolder.container, width, height, 1, text, animEffect, alignPosition, binder.getLocalId(), null);
        }
    }

    public static class TextViewHolder extends TypeFourViewHolder {
        public RelativeLayout container;
        /**
         * 文本item Binder & Renderer.
         */
        public EffectView textLayout;
        public AnimatedModel textBinder = new AnimatedModel();
        public EffectPadding textRenderer = new EffectPadding(0, ScreenUtils.dpToPx(35f), 0, ScreenUtils.dpToPx(25), ScreenUtils.dpToPx(5), 0, ScreenUtils.dpToPx(5), 0);

        public TextViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.one_posts_list_item_text_container_rl);
        }
    }

    public static class ImageViewHolder extends TypeTwoViewHolder {
        public RelativeLayout container;
        public ImageView imageView;
        /**
         * 大图item Binder & Renderer.
         */
        public EffectModel imageBinder = new EffectModel();

        public ImageEffectLoader imageRenderer;
        /**
         * Computed once for the class from the application's grid cell size, so every image loader
         * is a square of that size.
         */
        private static final int imageSize = ScreenUtils.getGridItemSize(AppForegroundTracker.getApplication());

        {
            imageRenderer = new ImageEffectLoader(imageSize, imageSize);
        }

        public ImageViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.one_posts_list_item_image_container_rl);
            imageView = (ImageView) itemView.findViewById(R.id.one_posts_list_item_image_iv);
        }
    }

    public static class DoodleViewHolder extends TypeOneViewHolder {
        public DoodleModel doodleBinder;
        public ImageView doodleView;
        public DoodleImageLoader doodleRenderer;

        {
            doodleBinder = new DoodleModel();
            doodleRenderer = new DoodleImageLoader();
        }

        public DoodleViewHolder(View itemView) {
            super(itemView);
            doodleView = (ImageView) itemView.findViewById(R.id.one_posts_list_item_doodle_iv);
        }
    }


    public static class UnknownViewHolder extends DefaultViewHolder {
        public TextView textView;

        public UnknownViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.one_posts_list_item_unknown_tv);
        }
    }

    public static class NewPostViewHolder extends MomentViewHolder {
        public NewPostViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class StampViewHolder extends MomentViewHolder {
        TextView stampText;

        public StampViewHolder(View itemView) {
            super(itemView);
            stampText = (TextView) itemView.findViewById(R.id.one_posts_list_item_stamp_tv);
        }
    }

    /**
     * Listener for the new-post row, which reports only the view and its bound position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
