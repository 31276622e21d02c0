/*
 * Confirms a forward chosen in ChooseFriendToForwardActivity. On click it records whether the
 * forward counts as in progress, builds a new message of the original's type and body from the
 * logged-in user to the chosen peer, and sends it through the single-chat or group manager. It
 * then dismisses the dialog, reports the image size for image messages, and shows a success notice
 * whose dismissal finishes the activity through ForwardFinishCallback.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.base.activity.ChooseFriendToForwardActivity;

public class ForwardConfirmClickListener implements View.OnClickListener {
	
	final ChooseFriendToForwardActivity activity;
	
	final MessageEntity message;
	
	final PeerEntity peer;
	
	final CommonDialog dialog;
	
	public ForwardConfirmClickListener(ChooseFriendToForwardActivity activity, MessageEntity message, PeerEntity peer, CommonDialog dialog) {
		this.activity = activity;
		this.message = message;
		this.peer = peer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		MessageType messageType = message.getMessageType();

		boolean forwardInProgress = false;
		
		// The flag is true only for a message that MessageHelper reports as the user's own and not
		// isSelfSpecial; every other message leaves it false.
		if (!MessageHelper.isSelfSpecial(message) && MessageHelper.isSelfMessage(message)) {
			forwardInProgress = true;
		}
		
		ChooseFriendToForwardActivity.setForwardInProgress(activity, forwardInProgress);
		
		// The message is sent whether or not the forward is marked as in progress, then the
		// dialog closes and success is shown.
			
			if (peer instanceof UserEntity) {
			
				// A fresh single-chat message is created from the logged-in user to the peer, so
				// only the type and body carry over from the original.
				MessageEntity msgEntity = MessageEntity.createMessage(LoginManager2.getInstance().getUserId(), peer.getPeerId(), messageType);
			
				msgEntity.setMessageBody(message.getMessageBody());
			
				IMMessageManager.getInstance().createAndSendMessage(msgEntity);
			} else if (peer instanceof GroupEntity) {
				
				// A group peer goes through GroupMessageManager instead. A peer that is neither a
				// UserEntity nor a GroupEntity sends nothing, but the dialog still closes and
				// success is still shown.
				GroupMessageEntity groupMessageEntity = GroupMessageEntity.createSendMessage(LoginManager2.getInstance().getUserId(), peer.getPeerId(), messageType);
				
				groupMessageEntity.setMessageBody(message.getMessageBody());
				
				GroupMessageManager.getInstance().saveAndSendMessage(groupMessageEntity);
			}
		
		dialog.dismiss();

		// The size is the activity's intent extras joined as width*height, for example 720 and
		// 1280 give "720*1280". A missing extra counts as 0. The type is read from the activity's
		// message, not from this listener's message field.
		if (ChooseFriendToForwardActivity.getMessage(activity).getMessageType() == MessageType.IMAGE) {
			StatisticsReporter.reportPicSize(1, 
					activity.getIntent().getIntExtra("intent_image_width", 0) + 
					"*" + 
					activity.getIntent().getIntExtra("intent_image_height", 0));
		}
		
		new Intent().putExtra("chat_forward_peer_id", peer.getPeerId());

		// The callback finishes the activity only when the success notice is dismissed.
		ChooseFriendToForwardActivity.notifyResult(activity, true, R.string.farword_success, new ForwardFinishCallback(this));
	}
	
}
