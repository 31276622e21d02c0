/*
 * Shows a flat list of items, building each row with EmotionManagerItemHolder and filling it
 * through an EmotionItemBinder kept in the row's tag. Before each bind, an Emotion item records
 * its own position with setIndex. The EventBus subscriber uses that index to find and remove the
 * emotion posted on the bus. The constructor registers with the default EventBus, so unregister
 * must be called when the adapter is no longer used. The list is shared with the caller: setItems
 * swaps it and redraws, while removeItem and addItem change it without redrawing.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 无section的表情列表适配器。
 */
public class EmoticonListAdapter extends BaseAdapter {
    /** 数据. */
    private ArrayList<Object> items;

    /** 上下文. */
    private Context context;

    /**
     * 初始化适配器。
     *
     * @param emotions 列表数据
     * @param context  上下文
     */
    public EmoticonListAdapter(final ArrayList<Object> emotions, final Context context) {
        // The caller's list is kept as given, so the caller's later changes to it show up here on
        // the next redraw.
        this.items = emotions;
        this.context = context;
        // From here on, the bus holds the adapter until unregister is called.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return (items != null ? items.size() : 0);
    }

    @Override
    public Object getItem(final int position) {
        // A position outside the list makes ArrayList.get throw IndexOutOfBoundsException.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        // A recycled view without a tag is treated like no view at all, and a fresh row with its
        // binder is built.
        if (convertView == null || convertView.getTag() == null) {
            EmotionManagerItemHolder viewHolder = new EmotionManagerItemHolder(context);
            viewHolder.inflateView(LayoutInflater.from(context));
            convertView = viewHolder.getRootView();
            EmotionItemBinder emotionItemBinder = new EmotionItemBinder();
            emotionItemBinder.bind(viewHolder);

            Object data = items.get(position);
            // The position is stored on the item so a later onEvent can locate the same emotion in
            // the list.
            setItemIndex(data, position);
            emotionItemBinder.setData(data);
            emotionItemBinder.refreshClickState();
            // Storing the binder in the tag lets the else branch rebind a recycled row without
            // inflating it again.
            convertView.setTag(emotionItemBinder);
        } else {
            EmotionItemBinder emotionItemBinder = (EmotionItemBinder) convertView.getTag();
            Object data = items.get(position);
            setItemIndex(data, position);
            emotionItemBinder.setData(data);
            emotionItemBinder.refreshClickState();
        }
        return convertView;
    }

    private void setItemIndex(Object data, int position) {
        // Items that are not Emotion are skipped and keep no index.
        if(data != null && data instanceof Emotion){
            ((Emotion) data).setIndex(position);
        }
    }

    /**
     * 更新列表的数据。
     *
     * @param items 列表的数据
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 删除指定位置的数据。
     *
     * @param index 对应位置。
     */
    public void removeItem(int index) {
        if (items != null) {
            // ArrayList.remove shifts later items down one place, so their stored indexes stay
            // stale until getView rebinds them. No redraw is triggered here.
            items.remove(index);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(Emotion emotion) {
        // Example: the posted emotion has id 7 and index 2. If index 4 also holds id 7, index 4 is
        // removed. If only index 2 holds id 7, index 2 is removed. If index 2 no longer holds id 7
        // and nothing else matches, nothing changes.
        int oldIndex = emotion.getIndex();
        long id = emotion.getId();
        int newIndex = oldIndex;
        // 查找id相同但索引不同的表情
        for (int i = 0; i < items.size(); i++) {
            // Each item is cast to Emotion here, so every entry must be an Emotion or a
            // ClassCastException is thrown.
            if (id == ((Emotion) items.get(i)).getId() && oldIndex != i) { //id相同但是索引位置不相同
                newIndex = i;
                break;
            }
        }
        // When no other match is found, the stored index is removed only if its id still matches.
        if (newIndex == oldIndex && (oldIndex < 0 || oldIndex >= items.size()
                || id != ((Emotion) items.get(oldIndex)).getId())) {
            return;
        }
        // Only one entry is removed per event, even if several items share the id.
        items.remove(newIndex);
        notifyDataSetChanged();
    }

    /**
     * 添加数据。
     *
     * @param emotion 数据
     * @param index   对应位置
     */
    public void addItem(Object emotion, int index) {
        // ArrayList.add accepts an index from 0 to size, and no redraw is triggered.
        items.add(index, emotion);
    }

    /**
     * 反注册该界面。
     */
    public void unregister() {
        // After this call, posted Emotion events no longer reach onEvent.
        EventBus.getDefault().unregister(this);
    }
}
