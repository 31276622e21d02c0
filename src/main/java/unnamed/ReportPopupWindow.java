/*
 * Full-screen popup that lists report reasons and forwards a tapped row to a caller-set listener.
 * Each constructor inflates the layout in initViews and then gets its reason list, either the
 * built-in six from createReasons or the caller's. Only after that does setupViews hand the list
 * to the adapter and bindListeners wire the clicks, so the reasons must be set before setupViews
 * runs. Tapping the cancel button or the content layout outside its children dismisses the window,
 * and showAtLocation slides the content up into place.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import java.util.ArrayList;
import java.util.List;

public class ReportPopupWindow extends PopupWindow {

	private Context context;
	private ListView detailsListView;
	private Button cancelButton;
	private TextView contentText;
	private RelativeLayout contentLayout;
	private List<ReportOption> reasons;

	/**
	 * Package-visible and may be null; the list's item listener reads it at click time, so it can
	 * be set before or after the popup is shown.
	 */
	OnReportItemClickListener itemClickListener;

	public ReportPopupWindow(Context context) {
		super(context);
		this.context = context;

		initViews();
		loadReasons();

		setupViews();
		bindListeners();
	}

	public ReportPopupWindow(Context context, List<ReportOption> reasons) {
		super(context);
		this.context = context;

		initViews();
		// Assigned before setupViews, which builds the adapter from this list.
		this.reasons = reasons;
		setupViews();
		bindListeners();
	}

	private void loadReasons() {
		reasons = createReasons();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent; only the report_rl layout found inside it becomes the popup's
		// content view.
		View layout = inflater.inflate(
				R.layout.popupwindow_report, null);

		contentLayout = (RelativeLayout) layout.findViewById(R.id.report_rl);
		contentText = (TextView) layout.findViewById(R.id.report_content_tv);
		detailsListView = (ListView) layout.findViewById(R.id.details_lv);
		cancelButton = (Button) layout.findViewById(R.id.cancel_btn);
	}

	private void setupViews() {
		detailsListView.setAdapter(new ReportProfileAdapter(context, R.layout.row_report_profile,
				reasons));

		cancelButton.setSelected(true);

		setContentView(contentLayout);
		// Focusable so the window receives key input while it is shown.
		setFocusable(true);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.mask_transperant)));

	}

	private void bindListeners() {

		detailsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos,
					long itemId) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(adapterView, view, pos);
				}
			}
		});

		contentText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Consuming every touch on the content text keeps a tap from reaching
				// contentLayout, whose click listener would dismiss the popup.
				return true;
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	public void setItemClickListener(OnReportItemClickListener reportItemClickListener) {
		this.itemClickListener = reportItemClickListener;
	}

	/**
	 * Maps a list position to the id of its reason, e.g. position 2 of the built-in list gives 3.
	 * A position outside the list throws IndexOutOfBoundsException.
	 */
	public int getReasonType(int pos) {
		return reasons.get(pos).getId();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Starts the content 500 pixels below its resting place and animates translationY back to
		// 0, so it slides up after the window appears.
		ViewCompat.setTranslationY(contentLayout, 500);
		ViewCompat.animate(contentLayout).translationY(0).start();
	}

	public void setContentVisibility(int visibility) {
		contentText.setVisibility(visibility);
	}

	/**
	 * Display order differs from id order: the ids run 2, 4, 3, 6, 7, 5, so callers should use
	 * getReasonType rather than the position.
	 */
	private List<ReportOption> createReasons() {
		List<ReportOption> reasons = new ArrayList<ReportOption>();
		Resources res = context.getResources();
		reasons.add(new ReportOption(res.getString(R.string.report_porn), 2));
		reasons.add(new ReportOption(res.getString(R.string.report_political), 4));
		reasons.add(new ReportOption(res.getString(R.string.report_ad), 3));
		reasons.add(new ReportOption(res.getString(R.string.report_transgress), 6));
		reasons.add(new ReportOption(res.getString(R.string.report_personal_abuse), 7));
		reasons.add(new ReportOption(res.getString(R.string.report_extra), 5));

		return reasons;
	}

	public interface OnReportItemClickListener {

		public void onItemClick(AdapterView<?> adapterView, View view, int position);
	}
}
