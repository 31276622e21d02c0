/*
 * Builds a fixed-width, centred dialog with a message, a list of item rows and an OK action.
 * Builder collects the items, the message and an item listener. create inflates the layout and,
 * only when items is non-null, fills in the message, makes OK dismiss, and adds a divider plus a
 * 40dp text row for each item. A row click dismisses the dialog and reports the item index through
 * OnItemClickListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvozo.shanliao.R;

public class PermissionDialog extends Dialog {

    public PermissionDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        /**
         * Both flags are applied to the dialog at the end of create.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private String[] items;
        OnItemClickListener itemListener;
        private String message;


        /**
         * Item count below which the scroll view is set to wrap its content; with 5 or more items,
         * the scroll view keeps the layout params from the layout file.
         */
        private final int maxVisibleItems = 5;

        public Builder(Context context) {
            this.context = context;

        }

        /**
         * 设置项
         */
        public Builder setItems(String[] items) {

            this.items = items;
            return this;
        }

        /**
         * 选择监听器
         */
        public Builder setItemListener(OnItemClickListener listener) {
            this.itemListener = listener;
            return this;
        }

        public Builder setMessage(String message) {

            this.message = message;
            return this;
        }

        @SuppressWarnings("deprecation")
        public PermissionDialog create() {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PermissionDialog menuDialog = new PermissionDialog(context,
                    R.style.updateDialog);

            final View layout = layoutInflater.inflate(R.layout.dialog_permission_items, null);
            if (items != null) {
                messageView = (TextView) layout.findViewById(R.id.permission_message_tv);
                messageView.setText(message);

                TextView okView = (TextView) layout.findViewById(R.id.permission_ok_tv);
                okView.setOnClickListener(new PermissionOkListener(this, menuDialog));

                ScrollView scrollView = (ScrollView) layout.findViewById(R.id.scrollview_item);
                // Example: 3 items give a wrap-content scroll view that shrinks to fit the rows,
                // while 6 items leave the layout's own scroll view size.
                if (items.length < maxVisibleItems) {
                    LinearLayout.LayoutParams srcollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    scrollView.setLayoutParams(srcollViewParams);
                }
                LinearLayout llayoutContent = (LinearLayout) layout.findViewById(R.id.llayout_item);
                int length = items.length;
                for (int i = 0; i < length; i++) {
                    String item = items[i];
                    // Every row, the first included, is preceded by a 0.5dp divider, so n items
                    // add 2n child views.
                    ImageView divider = new ImageView(context);
                    divider.setBackgroundResource(R.color.divider_color);
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            ScreenUtils.dpToPx(0.5f));
                    divider.setLayoutParams(dividerParams);
                    llayoutContent.addView(divider);
                    TextView tv = new TextView(context);
                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MemoryUtils.dip2px(AppForegroundTracker.getApplication(), 40.0F)));
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(item);
                    tv.setTextColor(Color.parseColor("#ff3774"));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
                    // A row gets a click handler only if itemListener is non-null at this point.
                    // The handler reads builder.itemListener again at click time, so a listener
                    // replaced later is the one that gets the click.
                    if (itemListener != null) {
                        tv.setOnClickListener(new PermissionItemListener(this, menuDialog, i));
                    }
                    llayoutContent.addView(tv);
                }
            }

            menuDialog.setCancelable(cancelable);
            menuDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            // The content width is 280dp converted to pixels and the height wraps the content; the
            // window is then centred.
            menuDialog.setContentView(layout, new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(MemoryUtils.dip2px(AppForegroundTracker.getApplication(), 280.0F), ViewGroup.LayoutParams.WRAP_CONTENT)));
            Window window = menuDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            return menuDialog;
        }

        public interface OnItemClickListener {
            public void onItemClick(int position);
        }

        private TextView messageView;
    }


}
