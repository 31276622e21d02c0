/*
 * Holds the inflated row for an emoticon list item, plus a holder object with typed references to
 * its child views. inflateView builds the row from the held Context and then findViews fills the
 * holder, so the holder's fields stay null until inflation. The holder instance is created once
 * with this object and reused for its lifetime.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.AnimDownloadProgressButton;
import com.renvozo.shanliao.widget.SelectableRoundedImageView;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

public class EmotionListItemHolder implements LegacyViewMarker {

	private View view;
	private EmotionListViewHolder viewHolder = new EmotionListViewHolder();
	private Context context;

	public EmotionListItemHolder(Context context) {
		this.context = context;
	}

	public void inflateView(LayoutInflater inflater) {
		// With a null parent, the root's XML layout attributes get no LayoutParams, so the parent
		// that later adds it supplies defaults.
		view = LayoutInflater.from(context).inflate(R.layout.view_emotion_list_item, null);
		findViews();
	}

	/**
	 * Requires view to be set. Each cast must match the layout's widget type or a
	 * ClassCastException is thrown, and an id absent from the layout leaves that field null.
	 */
	public void findViews() {
		viewHolder.icon 			= (ImageView) 						view.findViewById(R.id.emotion_icon_iv);
		viewHolder.name 			= (TextView) 						view.findViewById(R.id.emotion_name_tv);
		viewHolder.authorIcon 		= (SelectableRoundedImageView) 		view.findViewById(R.id.emotion_author_icon_iv);
		viewHolder.author 			= (EmojiconTextView) 				view.findViewById(R.id.emotion_author_tv);
		viewHolder.size 			= (TextView) 						view.findViewById(R.id.emotion_size_tv);
		viewHolder.downloadButton 	= (AnimDownloadProgressButton) 		view.findViewById(R.id.emotion_download_btn);
		viewHolder.divider 			= 									view.findViewById(R.id.emotion_divider_v);
		viewHolder.description 		= (TextView) 						view.findViewById(R.id.emotion_des_tv);
		viewHolder.iconLayout       = (RelativeLayout)                  view.findViewById(R.id.emotion_icon_rl);
		viewHolder.shareFlag        = (ImageView)                       view.findViewById(R.id.emotion_share_flag_iv);
	}

	/**
	 * @return the view
	 */
	public View getView() {
		return view;
	}

	/**
	 * @param view the view to set
	 */
	public void setView(View view) {
		// Replacing the view does not refresh the holder; call findViews afterward so its fields
		// point into the new view.
		this.view = view;
	}

	public EmotionListViewHolder getViewHolder() {
		return viewHolder;
	}

	public class EmotionListViewHolder {
		public ImageView 					icon;
		public TextView 					name;
		public SelectableRoundedImageView   authorIcon;
		public TextView 					author;
		public TextView 					size;
		public AnimDownloadProgressButton 	downloadButton;
		public View 						divider;
		public TextView 					description;
		public RelativeLayout               iconLayout;
		public ImageView                    shareFlag;
	}
}
