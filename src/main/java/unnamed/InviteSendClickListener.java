/*
 * Handles the send tap on the friend-invite verification screen. Once the reason edit passes
 * validation and the intent carries a non-empty invite_user_name, it hides the keyboard and builds
 * the invite message from the source_from extra. It stores the message through UserManager and
 * shows a loading dialog. The message text lives in the activity and is read and rewritten through
 * its static accessors, so each case changes that shared text before composing.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.contact.activity.InviteFriendVerifyActivity;

public class InviteSendClickListener extends ThrottledClickListener {
    final InviteFriendVerifyActivity activity;

    public InviteSendClickListener(InviteFriendVerifyActivity activity){
        this.activity = activity;
    }

    /**
     * Nothing happens when validation fails or the invite_user_name extra is missing or empty.
     */
    @Override
    public void onThrottledClick(View v) {
        // validate(4) is the edit's own check with argument 4.
        if(InviteFriendVerifyActivity.getReasonEdit(activity).validate(4) && !TextUtils.isEmpty(activity.getIntent().getStringExtra("invite_user_name"))){
            KeyboardUtils.hideSoftInput(InviteFriendVerifyActivity.getContext(activity));
            String inviteContent = "";

            // source_from decides how the message is built and which tag is saved with it. A
            // missing extra reads as 0, takes the default path and saves the bare text through
            // saveUserField with no tag.
            switch (activity.getIntent().getIntExtra("source_from", 0)){
                case 1:
                    // Non-empty text gets a full-width colon prefix so it follows the source
                    // label, e.g. "hi" becomes the label plus "：hi"; empty text leaves just the
                    // label.
                    if(InviteFriendVerifyActivity.getInviteText(activity).length() > 0){
                        InviteFriendVerifyActivity.setInviteText(activity,"：" + InviteFriendVerifyActivity.getInviteText(activity));
                    }
                    inviteContent = InviteFriendVerifyActivity.getContext(activity).getResources().getString(R.string.invite_from_nearby) + InviteFriendVerifyActivity.getInviteText(activity);
                    UserManager.getInstance().saveUserFieldPair(activity.getIntent().getStringExtra("invite_user_name"),inviteContent,
                            "lbs");
                    break;
                case 2:
                    String groupName = activity.getIntent().getStringExtra("group_name");
                    String inviteFromGroup = InviteFriendVerifyActivity.getContext(activity).getResources().getString(R.string.invite_from_group);
                    // Group names longer than 20 chars are cut to 20. The last kept char is
                    // dropped too when StringUtils.isHighSurrogateAt reports it, leaving 19 chars,
                    // so a surrogate pair isn't split.
                    if(groupName.length() > 20){
                        groupName = groupName.substring(0,20);
                        if (StringUtils.isHighSurrogateAt(groupName, groupName.length()-1)) {
                            groupName = groupName.substring(0, groupName.length() - 1);
                        }
                    }
                    // When the text is exactly the i_am string followed by the user's display
                    // name, the i_am prefix is stripped, leaving only the name before the colon is
                    // added.
                    if(InviteFriendVerifyActivity.getInviteText(activity).equals(InviteFriendVerifyActivity.getContext(activity).getResources().getString(R.string.i_am) + UserManager.getInstance().getDisplayName())){
                        InviteFriendVerifyActivity.setInviteText(activity,InviteFriendVerifyActivity.getInviteText(activity)
                                .replaceFirst(InviteFriendVerifyActivity.getContext(activity).getResources().getString(R.string.i_am),""));
                    }

                    if(InviteFriendVerifyActivity.getInviteText(activity).length() > 0){
                        InviteFriendVerifyActivity.setInviteText(activity, "：" + InviteFriendVerifyActivity.getInviteText(activity));
                    }
                    // inviteFromGroup is a format string that takes the possibly shortened group
                    // name.
                    inviteContent = String.format(inviteFromGroup, groupName) + InviteFriendVerifyActivity.getInviteText(activity);
                    UserManager.getInstance().saveUserFieldPair(activity.getIntent().getStringExtra("invite_user_name"),inviteContent,
                            "group");
                    break;
                // Cases 3, 5 and 6 save the text as typed, with no label or colon, differing only
                // in the tag.
                case 3:
                    UserManager.getInstance().saveUserFieldPair(activity.getIntent().getStringExtra("invite_user_name"),InviteFriendVerifyActivity.getInviteText(activity),
                            "contacts");
                    break;
                case 4:
                    if(InviteFriendVerifyActivity.getInviteText(activity).length() > 0) {
                        InviteFriendVerifyActivity.setInviteText(activity, "：" + InviteFriendVerifyActivity.getInviteText(activity));
                    }
                    inviteContent = InviteFriendVerifyActivity.getContext(activity).getResources().getString(R.string.cp_add_cp_source_from) + InviteFriendVerifyActivity.getInviteText(activity);
                    UserManager.getInstance().saveUserFieldPair(activity.getIntent().getStringExtra("invite_user_name"),inviteContent,
                            "cp_2");
                    break;
                case 5:
                    UserManager.getInstance().saveUserFieldPair(activity.getIntent().getStringExtra("invite_user_name"),InviteFriendVerifyActivity.getInviteText(activity),
                            "s_name");
                    break;
                case 6:
                    UserManager.getInstance().saveUserFieldPair(activity.getIntent().getStringExtra("invite_user_name"),InviteFriendVerifyActivity.getInviteText(activity),
                            "s_phone");
                    break;
                default:
                    inviteContent = InviteFriendVerifyActivity.getInviteText(activity);
                    UserManager.getInstance().saveUserField(activity.getIntent().getStringExtra("invite_user_name"),inviteContent);
            }

            // The dialog is shown in every branch, including the default, once the message is
            // saved.
            activity.showLoadingDialog(InviteFriendVerifyActivity.getContext(activity), R.string.friend_send_request_loading);
        }
    }
}
