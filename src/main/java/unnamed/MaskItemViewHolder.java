/*
 * Row view holder for a downloadable mask that also observes its MaskEntity, so changes to the
 * entity redraw the row. bindEntity records the entity and draws it, and update redraws from the
 * entity that sent the notification. Drawing sets the selection state, loads the cover and forces
 * it to the item size dimension. It then picks one of three states from the status: 2 shows only
 * the selection icon when selected, 1 shows the progress bar, and anything else shows the download
 * badge.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.Observable;
import java.util.Observer;

public class MaskItemViewHolder extends MaskListAdapter.MaskViewHolder implements Observer
{
	public MaskItemViewHolder(View view, DisplayImageOptions displayImageOptions)
	{
		super(view);
		coverImage = (RoundImageView)view.findViewById(R.id.video_call_mask_cover_iv);
		selectionIcon = (ImageView)view.findViewById(R.id.video_call_cover_selection_iv);
		badgeIcon = (ImageView)view.findViewById(R.id.video_call_bottom_right_badge_iv);
		progressBar = (ProgressBar)view.findViewById(R.id.video_call_download_progress_pb);
		imageOptions = displayImageOptions;
	}

	public void update(Observable observable, Object obj)
	{
		updateView((MaskEntity)observable);
	}

	public void bindEntity(MaskEntity maskEntity)
	{
		entity = maskEntity;
		updateView(maskEntity);
	}

	public void updateView(MaskEntity maskEntity)
	{
		// Observers are added on each bind, so a recycled holder can still hear from an earlier
		// entity. Redraws apply only when the notifying entity has the same type as the bound one.
		if (entity == null || entity.getType() == maskEntity.getType())
		{
			boolean selected = maskEntity.isSelected();
			selectionIcon.setSelected(selected);
			ImageLoader.getInstance().displayImage(maskEntity.getFilePath(), coverImage, imageOptions);
			android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams)coverImage.getLayoutParams();
			float itemSize = coverImage.getContext().getResources().getDimension(R.dimen.video_call_mask_item_size);
			// The cast truncates the pixel dimension; for example, 52.5 px becomes 52.
			layoutParams.width = (int)itemSize;
			layoutParams.height = (int)itemSize;
			coverImage.setLayoutParams(layoutParams);
			if (maskEntity.getStatus() == 2)
			{
				progressBar.setVisibility(View.GONE);
				badgeIcon.setVisibility(View.GONE);
				if (selected)
				{
					selectionIcon.setVisibility(View.VISIBLE);
					selectionIcon.setImageResource(R.drawable.texture_theme_list_item_bg);
				} else
				{
					selectionIcon.setVisibility(View.GONE);
					// Resource 0 leaves the icon with no image.
					selectionIcon.setImageResource(0);
				}
			} else
			{
				selectionIcon.setVisibility(View.GONE);
				if (maskEntity.getStatus() == 1)
				{
					progressBar.setVisibility(View.VISIBLE);
					badgeIcon.setVisibility(View.GONE);
					// The entity's position field is the progress value;
					// UserMaskManager.saveMaskWithStatus writes to it.
					progressBar.setProgress(maskEntity.getPosition());
				} else
				{
					progressBar.setVisibility(View.GONE);
					badgeIcon.setVisibility(View.VISIBLE);
					// The badge drawable is loaded through ImageLoader using a drawable-scheme URI
					// that wraps the resource id.
					ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.texture_theme_download_ic_normal)), badgeIcon);
				}
			}
		}
	}

	private final DisplayImageOptions imageOptions;
	private RoundImageView coverImage;
	private ImageView selectionIcon;
	private ImageView badgeIcon;
	private ProgressBar progressBar;
	private MaskEntity entity;
}
