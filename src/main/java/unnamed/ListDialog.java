/*
 * The Builder only stores settings until create(), which builds the whole view tree in code: a
 * title-less window holding a vertical layout, with an optional padded title above a ListView of
 * the item strings. A tap dismisses the dialog, then calls the ItemClickListener and then the
 * OnItemClickListener, each only if set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A dialog with a title and a list of choices; tapping a choice closes it and reports the position.
 */
public class ListDialog extends Dialog {

    ListDialog(Context context) {
        super(context);
    }

    public static class Builder {

        /** Told the position of the tapped choice. */
        public interface ItemClickListener {
            void onItemClick(int position);
        }

        /** Told the position of the tapped choice. */
        public interface OnItemClickListener {
            void onItemSelected(int position);
        }

        private final Context context;
        private CharSequence title;
        /**
         * Empty by default, so create() without setItems builds an empty list.
         */
        private String[] items = new String[0];
        private ItemClickListener itemClickListener;
        private OnItemClickListener onItemClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        /**
         * Fills the same slot as setItemClickListener, so whichever of the two runs last wins.
         */
        public Builder setOnItemClickListener(ItemClickListener listener) {
            return setItemClickListener(listener);
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
            return this;
        }

        public ListDialog create() {
            final ListDialog dialog = new ListDialog(context);
            // Must come before setContentView, as the platform requires for window features.
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                // 16 dp in pixels, truncated: density 1.5 gives 24 and density 2.75 gives 44.
                int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
                titleView.setPadding(padding, padding, padding, padding);
                root.addView(titleView);
            }
            ListView list = new ListView(context);
            // simple_list_item_1 shows each string in a single text row.
            list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dismissed before either listener runs, so the dialog is already closing when
                    // they are told.
                    dialog.dismiss();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemSelected(position);
                    }
                }
            });
            root.addView(list);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
