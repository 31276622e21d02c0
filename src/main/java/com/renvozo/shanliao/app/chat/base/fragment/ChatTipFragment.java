/*
 * Plays incoming chat messages one after another as a floating tip, and each text stays up at
 * least 1.5 seconds before the next one is drawn. enqueueMessage adds to messageQueue and, if no
 * playback is running, has TipHandler post itself. Each run polls one message, renders it through
 * showMessage and reposts itself until the queue is empty. The showing flag is shared by both
 * sides: it keeps enqueueMessage from restarting playback and stops hide from acting mid-playback.
 * tipType records whether the current text came from showText (1) or the queue (2), and clearQueue
 * hides only the latter.
 */
package com.renvozo.shanliao.app.chat.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.group.entity.GroupMessagePeerFrom;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.ChatTipClickListener;
import unnamed.MessageType;
import unnamed.MessageUtils;
import unnamed.NoticeMessageBody;
import unnamed.MessageTextBuilder;
import unnamed.FriendManager;
import unnamed.SessionType;
import unnamed.TextMessageBody;
import unnamed.TextSpanHelper;

/**
 * 把队列中的消息逐条以浮动Tip的方式show出来
 */
public class ChatTipFragment extends Fragment {
	private OnFragmentInteractionListener listener;

	/**
	 * Static accessor that lets code outside the fragment reach the host listener; it returns null
	 * once onDetach has run.
	 */
	public static OnFragmentInteractionListener getListener(ChatTipFragment fragment) {
		return fragment.listener;
	}
	private RelativeLayout rootLayout;

	private RoundImageView avatarView;
	private EmojiconTextView usernameView;
	/**
	 * Pending messages, consumed head first by TipHandler.run; the queue is unbounded, so add
	 * never fails for capacity.
	 */
	private LinkedBlockingQueue<MessageEntity> messageQueue = new LinkedBlockingQueue<>();
	private int tipType;
	/**
	 * True from the first TipHandler run until a run finds the queue empty, or until clearQueue or
	 * makeInvisible resets it.
	 */
	private boolean showing;
	/**
	 * Built in a field initializer, so its no-argument Handler constructor binds it to the looper
	 * of the thread that creates the fragment.
	 */
	private TipHandler handler = new TipHandler(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement the interface is rejected at attach time with a
		// RuntimeException.
		if (activity instanceof OnFragmentInteractionListener) {
			listener = (OnFragmentInteractionListener) activity;
		} else {
			throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_chat_tip, container, false);
		initViews();
		initListeners();
		return rootLayout;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	private void initListeners() {
		rootLayout.setOnClickListener(new ChatTipClickListener(this));
	}

	private void initViews() {
		avatarView = (RoundImageView) rootLayout.findViewById(R.id.chat_friend_avatar);
		usernameView = (EmojiconTextView) rootLayout.findViewById(R.id.chat_friend_username_tv);
		// hide acts only on a VISIBLE root while nothing is showing, so a tip inflated as visible
		// starts out GONE.
		hide();
	}

	public void show() {
		if (rootLayout.getVisibility() != View.VISIBLE) {
			rootLayout.setVisibility(View.VISIBLE);
		}
	}

	public void showText(String text) {
		// Marks the text as not coming from the queue, so a later clearQueue leaves it on screen.
		tipType = 1;
		usernameView.setText(text);
		show();
	}

	public void hide() {
		// TipHandler.run sets showing before it calls showMessage, so the hide calls made there
		// have no effect and the previous tip stays up.
		if (rootLayout.getVisibility() == View.VISIBLE && !showing) {
			rootLayout.setVisibility(View.GONE);
		}
	}

	public RoundImageView getAvatarView() {
		return avatarView;
	}

	public EmojiconTextView getUsernameView() {
		return usernameView;
	}

	public void enqueueMessage(MessageEntity messageEntity) {
		messageQueue.add(messageEntity);
		// During playback the new message only waits in the queue, and the next delayed run picks
		// it up, so the 1.5 s spacing holds.
		if (!showing) {
			handler.schedule();
		}
	}

	public void clearQueue() {
		messageQueue.clear();
		// showing must be cleared before the hide below, otherwise hide would refuse to act.
		showing = false;
		handler.cancelPending();
		if (tipType == 2) {
			hide();
		}
	}

	/**
	 * Stops playback and uses INVISIBLE, which keeps the layout space, unlike the GONE used by
	 * hide. The queue is kept, so a later enqueueMessage resumes with the remaining messages.
	 */
	public void makeInvisible() {
		handler.cancelPending();
		showing = false;
		rootLayout.setVisibility(View.INVISIBLE);
	}

	private void showMessage(MessageEntity messageEntity) {
		// The message has already been polled, so when the fragment is no longer added it is
		// dropped without being shown.
		if (!isAdded()) {
			return;
		}
		int messageType = MessageUtils.getMessageKind(messageEntity);
		// 如果是群消息，显示是哪个人的消息
		if (messageEntity.getSessionType() == SessionType.SESSION_TYPE_GROUP.getValue()) {
			// Group-session messages are cast to GroupMessageEntity, and only they update the
			// avatar; for other sessions avatarView keeps what it showed before.
			GroupMessagePeerFrom peerFrom = ((GroupMessageEntity) messageEntity).getPeerFrom();
			if (peerFrom != null) {
				String avatarId = peerFrom.getAvatar();
				// The avatar carried in the message is the fallback. A non-empty avatar in
				// FriendManager's record of the sender takes precedence, and with neither the
				// default drawable is used.
				UserEntity user = FriendManager.getInstance().getUser(peerFrom.getUserId());
				if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
					avatarId = user.getAvatar();
				}
				if (!TextUtils.isEmpty(avatarId)) {
					ImageLoader.getInstance().displayImage(avatarId, avatarView);
				} else {
					avatarView.setImageResource(R.drawable.default_avatar);
				}
			}
		}
		// Kinds not handled below, and kind 4 messages whose type isn't NOTIFICATION_GROUP, leave
		// content empty and end in hide.
		String content = "";
		switch (messageType){
			case 3://图片消息
				content = getString(R.string.chat_tip_picture_msg);
				break;
			case 6:
				content = getString(R.string.chat_tip_voice_msg);
				break;
			case 9:
				content = getString(R.string.chat_tip_emoticon_msg);
				break;
			case 8:
				content = getString(R.string.chat_tip_video_msg);
				break;
			case 12:
				content = getString(R.string.chat_tip_doodle_msg);
				break;
			case 0://文本消息处理
			case 14:
				// Kinds 0 and 14 are both cast to TextMessageBody, so both must carry a text body.
				TextMessageBody messageBody = (TextMessageBody) messageEntity.getMessageBody();
				content = TextSpanHelper.build(messageBody.getContent()).getText();
				break;
			case 4:
				if (messageEntity.getMessageType() == MessageType.NOTIFICATION_GROUP) {
					NoticeMessageBody notification = (NoticeMessageBody) messageEntity.getMessageBody();
					String message = MessageTextBuilder.getMessageText(getActivity(), notification);
					content = message;
				}
				break;
			default://未知类型消息处理
				hide();
				break;
		}
		// Whitespace-only content counts as empty, so a text message of just spaces ends in hide
		// instead of showing a blank tip.
		if (!TextUtils.isEmpty(content.trim())) {
			usernameView.setText(content);
			show();
		} else {
			hide();
		}
	}

	/**
	 * The handler is itself the posted Runnable, so cancelPending removes any scheduled run
	 * together with any other message on this handler.
	 */
	static class TipHandler extends Handler implements Runnable {
		private WeakReference<ChatTipFragment> fragmentRef;

		public TipHandler(ChatTipFragment fragment) {
			fragmentRef = new WeakReference<ChatTipFragment>(fragment);
		}

		public void cancelPending() {
			removeCallbacksAndMessages(null);
		}

		public void schedule() {
			// Removing pending runs first means schedule never leaves two runs of this handler
			// queued.
			cancelPending();
			post(this);
		}

		@Override
		public void run() {
			// Once the fragment has been garbage-collected, pending runs are dropped and playback
			// ends.
			if (fragmentRef.get() == null) {
				cancelPending();
				return;
			}
			ChatTipFragment fragment = fragmentRef.get();
			// showing is set even when the queue is empty and is reset just below, so a run on an
			// empty queue ends with showing false.
			fragment.showing = true;
			if (fragment.messageQueue.size() != 0) {
				//显示消息
				fragment.showMessage(fragment.messageQueue.poll());
				fragment.tipType = 2;
				// Example: enqueuing A and B while idle shows A at once and B 1500 ms later. A
				// third run 1500 ms after that finds the queue empty and clears showing, while B
				// stays visible until something hides it.
				postDelayed(this, 1500);
			} else {
				fragment.showing = false;
			}
		}
	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction();
	}

}
