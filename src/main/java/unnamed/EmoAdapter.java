/*
 * Flattens the groups into a page list once per setItems, then builds each page's grid on demand
 * with a new adapter instance of the set class. Nothing shows until setViewClass is called, since
 * getCount is 0 while the class is null. Returning POSITION_NONE makes every notifyDataSetChanged,
 * including refresh, rebuild all pages.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the emoticon groups: each group gives its page count of pages, each page a grid shown
 * through the item adapter class. A click is reported as type 3, a long press as type 1, to the
 * listener or else on the event bus.
 */
public class EmoAdapter<T extends EmoticonPageConfig> extends PagerAdapter {
    private final Context context;
    private final List<EffectGroupInfo> pages = new ArrayList<EffectGroupInfo>();
    private Class<?> viewClass;
    private EmotionSelectCallback clickListener;

    public EmoAdapter(List<T> items, Context context) {
        this.context = context;
        setItems(items);
    }

    public void setItems(List<T> items) {
        EmoticonPagerData data = new EmoticonPagerData();
        // A null list adds no groups.
        if (items != null) {
            for (T item : items) {
                data.addGroup(item);
            }
        }
        data.build();
        pages.clear();
        // Pages are read in order until the first null, so pages after a gap in the numbering are
        // never shown.
        for (int i = 0; data.getPage(i) != null; i++) {
            pages.add(data.getPage(i));
        }
        notifyDataSetChanged();
    }

    public void setViewClass(Class<?> viewClass) {
        this.viewClass = viewClass;
        notifyDataSetChanged();
    }

    public void setClickListener(EmotionSelectCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return viewClass == null ? 0 : pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        EffectGroupInfo page = pages.get(position);
        final BaseListAdapter adapter;
        try {
            // A missing public no-argument constructor and a class that is not a BaseListAdapter
            // both end in an IllegalStateException, because the cast is inside the try as well.
            adapter = (BaseListAdapter) viewClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        adapter.setContext(context);
        // Each grid holds only its own page's items from the group, laid out with the group's
        // column count.
        adapter.setData(page.getGroup().getPageItems(page.getPageIndex()));
        GridView grid = new GridView(context);
        grid.setNumColumns(page.getGroup().getColumnCount());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos indexes this page's items, not the whole group.
                report(new EmoticonEvent(3, adapter.getData().get(pos), view));
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                report(new EmoticonEvent(1, adapter.getData().get(pos), view));
                // Returning true consumes the long press, so a click does not also fire for it.
                return true;
            }
        });
        container.addView(grid);
        return grid;
    }

    void report(EmoticonEvent event) {
        // Each event goes to exactly one place: the listener when it is set, and the default
        // EventBus otherwise.
        if (clickListener != null) {
            clickListener.onEmoticonSelected(event);
        } else {
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
