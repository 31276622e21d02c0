/*
 * Adapter that shows one circular color swatch per AvatarColor, enlarging the selected swatch and
 * overlaying a check mark on it. Each cell is a FrameLayout whose first child is the color circle
 * and whose second child is the check mark. getView reads both children by position, so the
 * addView order matters. setSelectedPosition stores the choice and redraws the list only when it
 * changes.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;

public class ColorPickerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts at 0, so the first swatch appears selected until setSelectedPosition changes it.
     */
    private int selectedIndex;
    private int itemIdBase;

    public ColorPickerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return AvatarColor.count();
    }

    @Override
    public Object getItem(int position) {
        return AvatarColor.values()[position];
    }

    @Override
    public long getItemId(int position) {
        // itemIdBase is not assigned anywhere in this class, so every position reports id 0.
        return itemIdBase;
    }

    public void setSelectedPosition(int position) {
        if (selectedIndex != position) {
            selectedIndex = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout container;
        FrameLayout frameLayout;
        final RoundImageView roundImageView;
        final RoundImageView selectedsIamgeView;
        // 85dp converted to pixels for the current screen; for example, at density 2.0 this is
        // 170px.
        final int bigWidthXHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, context.getResources().getDisplayMetrics());
        if (convertView == null) {
            container = new FrameLayout(context);
            roundImageView = new RoundImageView(context);
            GradientDrawable gradientDrawable = new GradientDrawable();
            int color = AvatarColor.fromId(position).getColor();
            gradientDrawable.setColor(color);
            gradientDrawable.setSize(bigWidthXHeight, bigWidthXHeight);
            roundImageView.setImageDrawable(gradientDrawable);
            roundImageView.setOval(true);
            selectedsIamgeView = new RoundImageView(context);
            selectedsIamgeView.setLayoutParams(new FrameLayout.LayoutParams(CommonUtils.dpToPx(45), CommonUtils.dpToPx(45), Gravity.CENTER));
            selectedsIamgeView.setImageDrawable(context.getResources().getDrawable(R.drawable.lucky_color_selected));
            selectedsIamgeView.setOval(true);
            selectedsIamgeView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            frameLayout = new FrameLayout(context);
            // addView gives the circle FrameLayout's default layout params, which is why
            // getLayoutParams below is non-null even for a fresh cell.
            frameLayout.addView(roundImageView);
            frameLayout.addView(selectedsIamgeView);
            // The FrameLayout is stored as its own tag, since it is the view that is returned.
            // Recycling reads the tag back from convertView.
            frameLayout.setTag(frameLayout);
        } else {
            frameLayout = (FrameLayout) convertView.getTag();
        }
        View rView = frameLayout.getChildAt(0);
        ViewGroup.LayoutParams layoutParams = rView.getLayoutParams();
        // Selected cells get the full size and a visible check mark; the others shrink by a factor
        // of 1.4 and hide the mark with GONE.
        if (selectedIndex == position) {
            layoutParams.width = bigWidthXHeight;
            layoutParams.height = bigWidthXHeight;
            rView.setLayoutParams(layoutParams);
            frameLayout.getChildAt(1).setVisibility(View.VISIBLE);
        } else {
            // Truncating conversion: for example, 170px / 1.4 = 121.4, stored as 121px.
            int smallWidthXHeight = (int) (bigWidthXHeight / 1.4f);
            layoutParams.width = smallWidthXHeight;
            layoutParams.height = smallWidthXHeight;
            rView.setLayoutParams(layoutParams);
            frameLayout.getChildAt(1).setVisibility(View.GONE);
        }
        return frameLayout;
    }
}
