/*
 * Renders a vertical list of tappable option buttons, one per OptionItem, and reports taps to a
 * single OptionClickListener. setOptions reuses the existing button rows, adding or removing rows
 * only at the tail so the row count matches the list, then binds each item's label, id and state.
 * Each row's holder is stored as the tag of both its container and its button, so click handling
 * and removal can find the holder from the view. The per-id methods and enable/disable act on the
 * rows that are currently bound.
 */
package com.renvozo.shanliao.app.chat.game.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.renvozo.shanliao.R;

import java.util.LinkedList;
import java.util.List;

import unnamed.ChatSizes;
import unnamed.ClickUtils;
import unnamed.DisplayUtils;
import unnamed.LogUtils;

public class GameOptionView extends LinearLayout implements View.OnClickListener {

    /**
     * Each option row is laid out at this fixed width, and the button's text is capped to it, so
     * long labels wrap instead of widening the list.
     */
    private static final int OPTION_MAX_WIDTH = ChatSizes.CONTENT_WIDTH;
    private static final int OPTION_TOP_MARGIN = DisplayUtils.dip2px(10f);

    /**
     * Holders are kept in the same order as the child views, so index i in this list is the row at
     * child index i.
     */
    private final List<OptionViewHolder> optionViews = new LinkedList<>();
    /**
     * After setOptions returns, this equals both the holder count and the child count.
     */
    private int optionCount;
    private LayoutInflater inflater;

    private OptionClickListener optionClickListener;

    public GameOptionView(Context context) {
        super(context);
        init();
    }


    public GameOptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public GameOptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        optionCount = 0;
        setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * Reuses rows rather than rebuilding them; for example, going from 3 to 5 options keeps the
     * first 3 rows and inflates 2 more at the end.
     */
    public void setOptions(@Nullable List<OptionItem> options) {

        // A null or empty list drops every row and holder, so later per-id calls find nothing to
        // change.
        if (options == null || options.size() == 0) {
            removeAllViews();
            optionViews.clear();
            optionCount = 0;
            requestLayout();
            return;
        }

        final int currentCount = this.optionCount;
        final int newCount = options.size();

        // New rows are appended, so rows that already exist keep their position and their holder.
        if (currentCount < newCount) {
            final int delta = newCount - currentCount;
            for (int i = 0; i < delta; i++) {
                OptionViewHolder holder = createOptionView();
                optionViews.add(holder);
                addView(holder.container);
            }
        } else if (currentCount > newCount) {
            final int delta = currentCount - newCount;
            // Rows are trimmed from the end: with 3 rows and 1 new option, delta is 2 and children
            // at index 2 and then 1 are removed.
            int index = getChildCount() - 1;
            for (int i = 0; i < delta; i++, index--) {
                View optionView = getChildAt(index);
                // The row's tag is its holder, so this takes the matching holder out of the list
                // before the view itself is removed.
                optionViews.remove(optionView.getTag());
                removeView(optionView);
            }
        }

        // Binding must come after the grow or shrink step, because bindOptions pairs items and
        // holders by index.
        bindOptions(options);
        optionCount = newCount;
        // Every row is inflated with a top margin, so the first row's margin is cleared to keep it
        // flush with the top of the list.
        resetFirstTopMargin();
        requestLayout();
    }

    /**
     * With no children this does nothing; otherwise it assumes the first child carries
     * LinearLayout params, which createOptionView sets.
     */
    private void resetFirstTopMargin() {
        if (getChildCount() != 0) {
            View view = getChildAt(0);
            LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.topMargin = 0;
            view.requestLayout();
        }
    }

    /**
     * Only the first row whose id equals optionId is restyled; rows with a null id never match,
     * and an unknown id changes nothing.
     */
    public void setOptionSelected(String optionId) {
        for (OptionViewHolder holder : optionViews) {
            if (holder.optionId != null && holder.optionId.equals(optionId)) {
                holder.applySelectedStyle();
                break;
            }
        }
    }

    /**
     * Shows the spinner on the first row with this id, which blanks its text until a selected or
     * free style is applied.
     */
    public void setOptionSelecting(String optionId) {
        for (OptionViewHolder holder : optionViews) {
            if (holder.optionId != null && holder.optionId.equals(optionId)) {
                holder.showLoading();
                break;
            }
        }
    }

    /**
     * Returns the first matching row to its normal style, which also hides any spinner and
     * restores its label.
     */
    public void setOptionFree(String optionId) {
        for (OptionViewHolder holder : optionViews) {
            if (holder.optionId != null && holder.optionId.equals(optionId)) {
                holder.applyFreeStyle();
                break;
            }
        }
    }

    /**
     * Expects exactly one holder per item, in the same order. Selected wins over loading, so an
     * item flagged as both is shown as selected.
     */
    private void bindOptions(@NonNull List<OptionItem> newList) {
        assert newList.size() == optionViews.size();

        for (int i = newList.size() - 1; i >= 0; i--) {
            OptionItem item = newList.get(i);
            OptionViewHolder holder = optionViews.get(i);
            holder.setLabel(item.getLabel());
            holder.optionId = item.getOptionId();

            if (item.isSelected()) {
                holder.applySelectedStyle();
            } else if (item.isLoading()) {
                holder.showLoading();
            } else {
                holder.applyFreeStyle();
            }
        }
    }


    private OptionViewHolder createOptionView() {

        // The row is inflated without attaching it (last argument false), because the caller adds
        // it only after its holder is created.
        View v = inflater.inflate(R.layout.chat_game_compound_option, this, false);

        LayoutParams lp = new LayoutParams(
                OPTION_MAX_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = OPTION_TOP_MARGIN;
        v.setLayoutParams(lp);

        OptionViewHolder holder = new OptionViewHolder(v);
        // The view itself handles every row's button click, so onClick relies on the button's tag
        // to work out which option was tapped.
        holder.button.setOnClickListener(this);
        return holder;
    }


    @Override
    public void onClick(View v) {
        // Taps are ignored when no listener is set or when ClickUtils reports a fast repeat tap.
        if (optionClickListener != null && v instanceof Button) {
            if (!ClickUtils.isFastDoubleClick()) {
                Button btn = (Button) v;
                // The button's tag is the holder set in its constructor, which carries the bound
                // option id.
                OptionViewHolder holder = (OptionViewHolder) v.getTag();
                String optionId = holder.optionId;
                // An empty id is only logged; the listener is still called with it.
                if (TextUtils.isEmpty(optionId)) {
                    LogUtils.logDebug("GameOptionView", "invalid option id");
                }
                // The label comes from the button's current text, so a row that is showing its
                // spinner reports an empty label.
                optionClickListener.onOptionClick(optionId, btn.getText().toString(), btn);
            }
        }
    }

    /**
     * Only the clickable flag changes; the rows keep their selected, loading or free look.
     */
    public void enableOptions() {
        for (OptionViewHolder holder : optionViews) {
            holder.button.setClickable(true);
        }
    }

    public void disableOptions() {
        for (OptionViewHolder holder : optionViews) {
            holder.button.setClickable(false);
        }
    }


    /**
     * Passing null turns off click reporting.
     */
    public void setOnOptionClickListener(OptionClickListener listener) {
        optionClickListener = listener;
    }


    public interface OptionClickListener {

        void onOptionClick(String optionId, String label, Button option);
    }

    /**
     * Callers supply the list's items; this view only reads an item's id, label and selected and
     * loading flags.
     */
    public interface OptionItem {


        void setSelected(boolean selected);

        String getOptionId();

        void setLoading(boolean loading);

        boolean isSelected();

        boolean isLoading();

        String getLabel();
    }


    /**
     * The label is kept here as well as on the button because showLoading clears the button text
     * and resetToLabel has to restore it.
     */
    static class OptionViewHolder {
        final FrameLayout container;
        final Button button;
        final ProgressBar loadingBar;

        String optionId;
        String label;

        private OptionViewHolder(View v) {
            container = (FrameLayout) v;
            button = (Button) v.findViewById(R.id.chat_game_option_btn);
            loadingBar = (ProgressBar) v.findViewById(R.id.chat_game_option_pb);

            // Tagging both the container and the button lets setOptions find the holder from a row
            // and onClick find it from a button.
            v.setTag(this);
            button.setTag(this);

            button.setMaxWidth(OPTION_MAX_WIDTH);
            button.setSingleLine(false);
            button.setTypeface(Typeface.DEFAULT);
        }

        public void setLabel(String label) {
            this.label = label;
            button.setText(label);
        }


        /**
         * Clears any spinner first, so a row can move straight from loading to selected.
         */
        void applySelectedStyle() {

            resetToLabel();
            button.setBackgroundResource(R.drawable.common_blue_btn__bg_normal);
            button.setTextColor(ContextCompat.getColor(
                    button.getContext(), R.color.primary_white_100));
        }



        /**
         * The color state list set last is the text color left on the button.
         */
        void applyFreeStyle() {
            resetToLabel();

            final Context context = button.getContext();
            button.setBackgroundResource(R.drawable.chat_game_button_text_view_bg_selector);
            button.setTextColor(ContextCompat.getColor(
                    context, R.color.primary_blue_light));

            ColorStateList csl = ContextCompat.getColorStateList(
                    context, R.color.chat_game_button_text_color_selector);
            button.setTextColor(csl);

        }

        /**
         * The label itself is kept, so resetToLabel can show it again later.
         */
        void showLoading() {
            if (loadingBar.getVisibility() != VISIBLE) {
                loadingBar.setVisibility(VISIBLE);
            }
            button.setText(null);
        }

        void resetToLabel() {
            if (loadingBar.getVisibility() == VISIBLE) {
                loadingBar.setVisibility(GONE);
            }
            button.setText(label);
        }
    }

}
