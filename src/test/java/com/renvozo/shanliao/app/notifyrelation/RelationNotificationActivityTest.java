/*
 * Checks that an invitation pushed by the IM server appears on the relation notification screen.
 * The test first signs in user 100 through the login manager and opens that user's database. It
 * then hands the friend manager a built RelationInfo as if it had arrived as a push. Only after
 * that does it build the activity, so the screen reads what the push stored. The rendered text
 * must show the sender's nickname and an Accept button.
 */
package com.renvozo.shanliao.app.notifyrelation;

import static org.junit.Assert.assertTrue;

import com.prirara.msg.protobuf.Relation;
import com.prirara.msg.protobuf.User;
import com.renvozo.shanliao.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.DbInterface;
import unnamed.FriendManager;
import unnamed.LoginManager2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class)
public class RelationNotificationActivityTest {

    @Test
    public void aPushedInvitationIsListedWithItsAcceptButton() throws Exception {
        // Start, set the user id, then init the database with the same id 100, because the push
        // below is addressed to that id.
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        LoginManager2.getInstance().setUserId(100L);
        DbInterface.getInstance().init(RuntimeEnvironment.getApplication(), 100L);
        // The IM server pushes amy's invitation.
        FriendManager.getInstance().handleRelationPush(Relation.RelationInfo.newBuilder()
                .setFromUserId(200L).setToUserId(100L).setRelationType(Relation.RelationType.INVITE)
                .setFromUserInfo(User.UserInfo.newBuilder().setUserId(200L).setUserName("amy").setUserNickName("Amy"))
                .setReason("hi").setSourceType("search").build());

        // The activity is built after the push so that its first load already finds the
        // invitation. Setup takes the activity through create, start and resume.
        RelationNotificationActivity activity = Robolectric.buildActivity(RelationNotificationActivity.class).setup().get();
        String screen = StartRunner.describe(activity);
        assertTrue(screen, screen.contains("Amy"));
        assertTrue(screen, screen.contains("Accept"));
    }
}
