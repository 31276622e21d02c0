/*
 * RecyclerView adapter for a list of circle members, each row showing an avatar, the city text and
 * a display name. Every row click calls the same no-argument OnUserClickListener, so the listener
 * cannot tell which member was tapped. createHolder always builds a NicknameViewHolder, and
 * bindHolder casts to it.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;
import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RpCircleUserAdapter extends RecyclerView.Adapter {

	private List<RpCircleMemberEntity> members;
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.default_avatar)
																					.showImageOnLoading(R.drawable.default_avatar)
																					.showImageForEmptyUri(R.drawable.default_avatar)
																					.cacheInMemory(true)
																					.cacheOnDisk(true)
																					.build();
	OnUserClickListener clickListener;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((UserViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public NicknameViewHolder createHolder(ViewGroup parent, int viewType) {
		// Inflated against parent with attachToRoot false, so the row keeps its XML layout params
		// while RecyclerView attaches it itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_rp_circle_user, parent, false);
		return new NicknameViewHolder(view);
	}

	/**
	 * Typed as UserViewHolder but depends on getting the NicknameViewHolder from createHolder; any
	 * other UserViewHolder subtype would fail the cast with ClassCastException.
	 */
	public void bindHolder(UserViewHolder holder, int position) {
		RpCircleMemberEntity member = members.get(position);
		ImageLoader.getInstance().displayImage(member.getAvatar() + "!thumb90", holder.avatarView, imageOptions);
		holder.nameView.setText(member.getCity());

		NicknameViewHolder nicknameViewHolder = (NicknameViewHolder) holder;
		nicknameViewHolder.nicknameView.setText(getDisplayName(member));
		nicknameViewHolder.nicknameView.setVisibility(View.VISIBLE);
		((NicknameViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickListener != null) {
					clickListener.onClick();
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// Until setMembers is called the list is null and this reports zero rows.
		return members != null ? members.size() : 0;
	}

	public void setMembers(List<RpCircleMemberEntity> members) {
		this.members = members;
		notifyDataSetChanged();
	}

	public void setClickListener(OnUserClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * An empty or null getNickName falls back to getNickname.
	 */
	private String getDisplayName(RpCircleMemberEntity member) {
		String name = member.getNickName();
		return TextUtils.isEmpty(name) ? member.getNickname() : name;
	}

	/**
	 * 人员查看窗口的点击回调
	 */
	public interface OnUserClickListener {
		public void onClick();
	}
}
