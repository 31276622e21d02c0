/*
 * ViewPager for emoticon pages that creates its own EmoAdapter when constructed and passes items,
 * the page view class and the click callback on to it. The first size change is skipped; each
 * later size change posts an adapter refresh so pages are rebuilt for the new size.
 */
package com.renvozo.shanliao.app.input.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.List;

import unnamed.EmoAdapter;
import unnamed.EmoticonPageConfig;
import unnamed.EmotionSelectCallback;

/**
 * 分页显示表情的viewPager
 *
 */
public class PagingViewPager extends ViewPager {
    private EmoAdapter adapter;

    private List<EmoticonPageConfig> items = null;

    public PagingViewPager(Context context) {
        super(context);
        setupAdapter();
    }

    public PagingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAdapter();
    }

    private void setupAdapter() {
        // The adapter starts with no items until setItems is called.
        adapter = new EmoAdapter<>(null, getContext());
        setAdapter(adapter);
    }

    private boolean firstLayout = true;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size change comes from the initial layout and needs no refresh; only later
        // resizes rebuild pages.
        if (!firstLayout) {

            // Posted rather than run inline, so the refresh happens after the current size change
            // has finished.
            this.post(new Runnable() {
                @Override
                public void run() {
                    adapter.refresh();
                }
            });

        }
        firstLayout = false;
    }

    public void setItems(List<EmoticonPageConfig> items){
        // The adapter receives the list first; the same list is also kept in the items field.
        adapter.setItems(items);
        this.items = items;
    }

    public void setViewClass(Class clazz) {
        adapter.setViewClass(clazz);
    }

    public void setOnEmoClickListener(EmotionSelectCallback listener) {
        adapter.setClickListener(listener);
    }
}
