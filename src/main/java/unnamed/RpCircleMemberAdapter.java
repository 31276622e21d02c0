/*
 * RecyclerView adapter for circle member rows, each showing an avatar, the member's city text and
 * a parenthesised nickname. With selectionMode 0, a row click hands the member's UserEntity to
 * userListener through MemberInfoClickListener. With any other mode, rows show a checkbox whose
 * clicks go to MemberItemClickListener, which edits selectedMembers and calls back through
 * notifyMember to listener. The current user's own row never shows a checkbox.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RpCircleMemberAdapter extends RecyclerView.Adapter {

	private OnMemberActionListener listener;
	/**
	 * Package-visible so MemberItemClickListener can read and edit it; holds the checked members
	 * keyed by member id.
	 */
	Map<Long, RpCircleMemberEntity> selectedMembers;
	private List<RpCircleMemberEntity> members;
	private long currentUserId;
	/**
	 * 默认无选择模式
	 */
	private int selectionMode = 0;

	/**
	 * Every avatar state (loading, failure and empty URI) falls back to default_avatar, and images
	 * are cached in memory and on disk.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.default_avatar)
																					.showImageOnLoading(R.drawable.default_avatar)
																					.showImageForEmptyUri(R.drawable.default_avatar)
																					.cacheInMemory(true)
																					.cacheOnDisk(true)
																					.build();

	public RpCircleMemberAdapter(List<RpCircleMemberEntity> members, long currentUserId) {
		this.members = members;
		this.selectedMembers = new HashMap<Long, RpCircleMemberEntity>();
		this.currentUserId = currentUserId;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		return createHolder(parent, i);
	}

	public MemberViewHolder createHolder(ViewGroup parent, int viewType) {
		// Inflated with no parent, so the inflater does not apply the root's XML layout params.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_rp_circle_member, null);
		return new MemberViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((MemberViewHolder) holder, position);
	}

	public void bindHolder(MemberViewHolder holder,int position) {
		int p = holder.getAdapterPosition();
		final RpCircleMemberEntity member = members.get(p);
		ImageLoader.getInstance().displayImage(member.getAvatar() + "!thumb90", holder.avatarView, imageOptions);
		holder.nameView.setText(member.getCity());
		holder.nicknameView.setText("(" + getDisplayName(member) + ")");
		// Non-selection mode, or the current user's own row in selection mode, hides the checkbox.
		// For example, mode 1 with the member's peer id equal to currentUserId hides it and clears
		// the row click, so a recycled view keeps no old listener.
		if (selectionMode == 0 || currentUserId == member.getPeerId()) {
			holder.checkLayout.setVisibility(View.GONE);
			if (selectionMode == 0) {
				holder.itemView.setOnClickListener(createInfoListener(member));
			} else {
				holder.itemView.setOnClickListener(null);
			}
		} else {
			Long memberId = member.getMemberId();
			// The checkbox state is reset from selectedMembers on every bind because a recycled
			// view still shows the previous row's state.
			if (selectedMembers.containsKey(memberId)) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			holder.checkLayout.setVisibility(View.VISIBLE);
			// Row and checkbox get separate listener instances with the same captured data, so
			// either one toggles the same map entry.
			holder.itemView.setOnClickListener(createCheckListener(memberId, holder, member, p));
			holder.checkBox.setOnClickListener(createCheckListener(memberId, holder, member, p));
		}
	}

	private String getDisplayName(RpCircleMemberEntity member) {
		String name = member.getNickName();
		// Prefers getNickName and falls back to getNickname when it is null or empty.
		return TextUtils.isEmpty(name) ? member.getNickname() : name;
	}

	@Override
	public int getItemCount() {
		return members != null ? members.size() : 0;
	}

	/**
	 * Replacing the list also empties selectedMembers, so no selection carries over to the new
	 * data.
	 */
	public void setMembers(List<RpCircleMemberEntity> members) {
		this.members = members;
		selectedMembers.clear();
		notifyDataSetChanged();
	}

	/**
	 * Changing mode keeps selectedMembers; the full rebind shows or hides every checkbox.
	 */
	public void setSelectionMode(int mode) {
		selectionMode = mode;
		notifyDataSetChanged();
	}

	public void setMemberListener(OnMemberActionListener memberListener) {
		this.listener = memberListener;
	}

	private View.OnClickListener createCheckListener(final Long id, final MemberViewHolder holder,
			final RpCircleMemberEntity member, final int position) {
		return new MemberItemClickListener(this, id, holder, member, position);
	}

	private View.OnClickListener createInfoListener(final RpCircleMemberEntity member) {
		return new MemberInfoClickListener(this, member);
	}

	/**
	 * Package-visible so MemberInfoClickListener can reach it; may be null.
	 */
	OnUserSelectedListener userListener;

	public void setUserListener(OnUserSelectedListener listener) {
		this.userListener = listener;
	}

	/**
	 * When checkAdd is true this reports onMemberClicked, and when false it reports
	 * onMemberSelected. checkSize is the selection count after the change, e.g. 3 right after a
	 * third member is checked. Nothing happens when no listener is set.
	 */
	void notifyMember(RpCircleMemberEntity member, int position, boolean checkAdd,
			int checkSize) {
		if (listener != null) {
			if (checkAdd) {
				listener.onMemberClicked(member,checkSize);
			} else {
				listener.onMemberSelected(member, position,checkSize);
			}
		}
	}

	public static class MemberViewHolder extends RecyclerView.ViewHolder {
		public RoundImageView avatarView;
		public TextView nameView;
		public TextView nicknameView;
		public LinearLayout checkLayout;
		public CheckBox checkBox;

		public MemberViewHolder(final View view) {
			super(view);
			bindViews(view);
		}

		private void bindViews(View view) {
			avatarView = (RoundImageView) view.findViewById(R.id.rp_circle_member_avatar_iv);
			nameView = (TextView) view.findViewById(R.id.rp_circle_member_item_name_tv);
			nicknameView = (TextView) view.findViewById(R.id.rp_circle_member_item_nickname_tv);
			checkLayout = (LinearLayout) view.findViewById(R.id.rp_circle_member_manager_check_ll);
			checkBox = (CheckBox) view.findViewById(R.id.rp_circle_member_manager_selected_cb);
		}
	}

	/**
	 * 成员选择项的点击回调
	 */
	public interface OnMemberActionListener {
		public void onMemberSelected(RpCircleMemberEntity member, int position, int checkSize);
		public void onMemberClicked(RpCircleMemberEntity member,int checkSize);
	}

	/**
	 * 成员点击后返回的信息
	 */
	public interface OnUserSelectedListener {
		public void onUserSelected(UserEntity user);
	}
}
