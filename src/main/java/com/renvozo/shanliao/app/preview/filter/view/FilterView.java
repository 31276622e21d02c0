/*
 * Shows theme items as a horizontal filter list and reports taps to the object passed to
 * setPresenter. setAdapter must be called before selectTheme, which marks the position in the
 * adapter and then scrolls to it through a posted runnable. setPresenter must be called before any
 * tap reaches onFilterClick.
 */
package com.renvozo.shanliao.app.preview.filter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.renvozo.shanliao.R;

import java.util.List;

import unnamed.FilterAdapter;
import unnamed.FilterScrollRunnable;
import unnamed.Logger3;
import unnamed.ThemeItem;
import unnamed.ThemeListContract;

/**
 * 滤镜列表
 */
public class FilterView extends RecyclerView implements ThemeListContract.ThemeListPresenter, FilterAdapter.OnFilterClickListener {
    private static final String TAG = FilterAdapter.class.getSimpleName();

    private FilterAdapter adapter;
    ThemeListContract.ThemeListView presenter;
    private int selectedIndex;

    public FilterView(Context context) {
        super(context);
        initView();
    }

    public FilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Every constructor runs this, so the list is horizontal whichever way the view is created.
     */
    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.texture_theme_bg));
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void setAdapter(List<ThemeItem> list) {
        adapter = new FilterAdapter(list);
        super.setAdapter(adapter);
        // This view registers itself as the listener, so taps come back to onFilterClick.
        adapter.setOnFilterClickListener(this);
    }

    @Override
    public void selectTheme(int index) {
        this.selectedIndex = index;
        adapter.setSelectedPosition(index);
        // Posting runs the scroll later from the view's message queue rather than inside this
        // call.
        post(new FilterScrollRunnable(this, index));
    }

    @Override
    public void onFilterClick(ThemeItem item, int position) {
        Logger3.debug(TAG, "onItemClick" + position);
        // Every tap from this list passes true as the final argument.
        presenter.onThemeSelected(item, position, true);
    }

    @Override
    public void setPresenter(ThemeListContract.ThemeListView presenter) {
        this.presenter = presenter;
    }
}
