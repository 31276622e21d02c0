/*
 * List adapter for report reasons that shows each option's title and a check mark on the selected
 * row. It also maps a row position to that option's id.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import java.util.List;

public class ReportContentAdapter extends ArrayAdapter<ReportOption> {
	private Context context;
	private List<ReportOption> items;
	/**
	 * -1 means no row is selected, so every row hides its mark until setSelectedPosition is
	 * called.
	 */
	private int selectedPosition = -1;

	public ReportContentAdapter(Context context, int textViewResourceId,
			List<ReportOption> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.items = objects;
	}

	/**
	 * Redraws only when the selection changes, so tapping the already selected row causes no
	 * refresh.
	 */
	public void setSelectedPosition(int position) {
		if (selectedPosition != position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns -1 for a null list or an index outside it; with three options, position 3 gives -1.
	 */
	public int getOptionId(int position) {
		if (items != null && position >= 0 && position < items.size()) {
			return items.get(position).getId();
		}
		return -1;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {

		ContentViewHolder holder;
		View view = convertView;

		if (null == view) {
			holder = new ContentViewHolder();
			view = View.inflate(context, R.layout.report_content_row_item, null);
			holder.label = (TextView) view.findViewById(R.id.report_content_tv);
			holder.selectedSign = (ImageView) view.findViewById(R.id.report_selected_sign_iv);
			view.setTag(holder);
		} else {
			holder = (ContentViewHolder) view.getTag();
		}

		holder.label.setText(items.get(position).getTitle());
		
		// Both branches set visibility because a recycled row keeps the state from the position it
		// showed last.
		if (selectedPosition == position) {
			holder.selectedSign.setVisibility(View.VISIBLE);
		} else {
			holder.selectedSign.setVisibility(View.GONE);
		}

		return view;
	}

   class ContentViewHolder {
		TextView label;
		ImageView selectedSign;
	}
}
