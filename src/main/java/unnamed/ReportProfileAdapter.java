/*
 * Adapter for the profile report list that draws each ReportOption as a row with a title and an
 * optional icon. It attaches the option's click listener to the row. The row is centred, or
 * left-padded, depending on whether the option has an icon and how many options there are.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import java.util.List;

public class ReportProfileAdapter extends ArrayAdapter<ReportOption> {
	private Context context;
	private List<ReportOption> items;
	private int selectedPosition = -1;

	public ReportProfileAdapter(Context context, int textViewResourceId,
			List<ReportOption> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.items = objects;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {

		ProfileViewHolder holder;
		View view = convertView;

		if (null == view) {
			holder = new ProfileViewHolder();
			view = View.inflate(context, R.layout.row_report_profile, null);
			holder.label = (TextView) view.findViewById(R.id.report_content_tv);
            holder.icon = (ImageView) view.findViewById(R.id.pop_list_item_ic_iv);
            holder.container = (LinearLayout) view.findViewById(R.id.pop_list_item_bg_ll);
			view.setTag(holder);
		} else {
			holder = (ProfileViewHolder) view.getTag();
		}

        ReportOption option = items.get(position);
        // The icon gets its resource only for options marked visible; otherwise its visibility is
        // left to the layout branch below.
        if(items.get(position).isVisible()){
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(option.getIconRes());
        }

		holder.label.setText(option.getTitle());

        View.OnClickListener listener = option.getListener();
        if(null != listener){
            view.setOnClickListener(listener);
        }
        // With more than one option and a nonzero icon resource, content is vertically centred and
        // the row is shifted right by a third of ScreenUtils.getScreenWidth, e.g. 360 for 1080;
        // otherwise content is centred.
        if(null != items && items.size() > 1 && items.get(position).getIconRes() > 0){
            holder.container.setGravity(Gravity.CENTER_VERTICAL);     //center_vertical
            holder.icon.setVisibility(View.VISIBLE);
            view.setPadding(ScreenUtils.getScreenWidth(getContext()) / 3,0,0,0);
        } else {
            // Icon resource 0 hides the icon; a nonzero icon in a single-option list keeps the
            // visibility set above.
            if( items.get(position).getIconRes() == 0){
                holder.icon.setVisibility(View.GONE);
            }
            holder.container.setGravity(Gravity.CENTER);
        }
		return view;
	}

	class ProfileViewHolder {
		TextView label;
        ImageView icon;
        LinearLayout container;
	}
}
