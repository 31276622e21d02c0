/*
 * Shows chat input options in a RecyclerView, each row an icon and a label from an OptionBean.
 * Holders are created with a click listener that only logs. Every bind swaps in
 * OptionSelectClickListener, which forwards the row's adapter position to the registered
 * OnOptionClickListener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.data.OptionBean;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter {

    static final String TAG = OptionAdapter.class.getSimpleName();

    /**
     * The constructor replaces this empty list with the caller's list, held by reference, so
     * changes the caller makes to it appear after a notify call.
     */
    private List<OptionBean> options = new ArrayList<>();
    OnOptionClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createOptionHolder is the only holder factory and there is one
        // view type.
        bindOptionHolder((OptionViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                      int i) {
        return createOptionHolder(viewGroup, i);
    }

    public OptionAdapter(List<OptionBean> options) {
        this.options = options;

    }

    public void setOnOptionClickListener(
            OnOptionClickListener listener) {
        this.listener = listener;
    }

    public OptionViewHolder createOptionHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item is not attached here; RecyclerView adds it
        // later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_input_more_item, null);
        OptionViewHolder holder = new OptionViewHolder(view);
        holder.itemView.setOnClickListener(new OptionLogClickListener(this, holder));
        return holder;
    }

    public void bindOptionHolder(OptionViewHolder holder, int position) {
        OptionBean optionBean = options.get(position);
        holder.icon.setImageResource(optionBean.getIconRes());
        holder.label.setText(optionBean.getName());
        // Replaces the logging listener set at creation, so bound rows report clicks to the option
        // listener.
        holder.itemView.setOnClickListener(new OptionSelectClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public interface OnOptionClickListener {
        void onOptionClick(int position);
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        public OptionViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView)itemView.findViewById(R.id.chat_input_option_iv);
            label = (TextView)itemView.findViewById(R.id.chat_input_option_tv);
        }
    }
}
