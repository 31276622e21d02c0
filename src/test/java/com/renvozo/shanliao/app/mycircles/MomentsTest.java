/*
 * Runs the moments area end to end against the test server's in-memory Store. Users, tokens,
 * friendships, moments, comments and moment messages are written straight into its JSON tables.
 * The app is signed in by setting the local managers and opening the user's databases, and each
 * next screen is built from the intent the previous screen recorded. Assertions read the tables
 * back: stored() gathers one user's moments by uid, and other checks look at likes, comments,
 * pending IM notices and read flags. The test holds the Store's lock for every read and write.
 */
package com.renvozo.shanliao.app.mycircles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.content.Intent;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.mycircles.moments.activity.MomentsActivity;
import com.renvozo.shanliao.app.mycircles.newmessage.activity.NewMessageActivity;

import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;
import com.renvozo.shanliao.app.common.offline.OfflineService;
import com.renvozo.shanliao.app.mycircles.data.db.entity.PictureMomentContentEntity;
import com.renvozo.shanliao.offline.model.OfflineRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

import server.ApiServer;
import server.Store;
import unnamed.CommonPreferences;
import unnamed.DbInterface;
import unnamed.LoginManager2;
import unnamed.MomentApi2;
import unnamed.MomentActionContract;
import unnamed.MomentMsgManager;
import unnamed.MyCirclesDbManager;
import unnamed.OfflineCallback2;
import unnamed.QiniuUploadJob;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = StartRunner.Services.class, qualifiers = "w360dp-h1200dp")
public class MomentsTest {

    private final Store store = StartRunner.serve().store();
    private final String run = UUID.randomUUID().toString().substring(0, 8);

    /** A user the account area would have registered: stored with a token. */
    private long user(String name) throws Exception {
        // The token "token-<id>" maps to this user's id, and it is the same string login() sets as
        // the access token, so the app's requests carry a token the server resolves to this user.
        synchronized (store) {
            long id = store.nextId("users");
            store.table("users").put(String.valueOf(id), new JSONObject().put("id", id).put("username", name + run)
                    .put("nickname", name).put("gender", "f").put("lucky_color", 1));
            store.table("tokens").put("token-" + id, new JSONObject().put("user_id", id));
            return id;
        }
    }

    /** Friends as the contacts area keeps them, for both users. */
    private void befriend(long a, long b) throws Exception {
        synchronized (store) {
            // Both directions are written so that each user's entry lists the other. A user's
            // entry is created the first time it is needed, and each friend maps to an empty
            // object.
            for (long[] pair : new long[][] {{a, b}, {b, a}}) {
                JSONObject friends = store.table("friends").optJSONObject(String.valueOf(pair[0]));
                if (friends == null) {
                    friends = new JSONObject();
                    store.table("friends").put(String.valueOf(pair[0]), friends);
                }
                friends.put(String.valueOf(pair[1]), new JSONObject());
            }
        }
    }

    /**
     * The user's login as the app's login code stores it (LoginSuccessListener, then UserManager.clearUserData), with
     * the IM service's part as its local login leaves it (the user's id, token and message database), no IM session.
     */
    private static void login(long id) {
        Application app = RuntimeEnvironment.getApplication();
        String name = "user" + id;
        UserManager users = UserManager.getInstance();
        users.setUserId(id);
        users.setUserName(name);
        users.setNickName(name);
        users.setAccessToken("token-" + id);
        users.setRoleId(1);
        users.setSettingEleven(true);
        users.setSettingFour(false);
        LoginManager2.getInstance().setUserName(name);
        LoginManager2.getInstance().setUserId(id);
        // Both per-user databases are opened for this id, so calling login again for another user
        // in the same test switches them to that user.
        DbInterface.getInstance().init(app, id);
        MyCirclesDbManager.getInstance().open(app, id);
    }

    private JSONObject stored(long uid) throws Exception {
        synchronized (store) {
            JSONObject moments = store.table("moments");
            JSONObject mine = new JSONObject();
            // Every moment is scanned and kept if its uid matches, keyed by moment id, so length()
            // counts the user's moments, including any marked deleted.
            for (Iterator<String> keys = moments.keys(); keys.hasNext(); ) {
                JSONObject moment = moments.getJSONObject(keys.next());
                if (moment.getLong("uid") == uid) {
                    mine.put(moment.getString("id"), moment);
                }
            }
            return mine;
        }
    }

    /** The signed-in user's moments screen (as the explore tab opens it). */
    private Activity openMoments(long uid) {
        login(uid);
        Activity screen = Robolectric.buildActivity(MomentsActivity.class).setup().get();
        // Waits 1.5 s after setup so the screen's first loads can finish before the caller looks
        // at it.
        StartRunner.waitFor(1500);
        return screen;
    }

    private static Activity clickRow(Activity on, View row) throws ClassNotFoundException {
        row.performClick();
        return opened(on);
    }

    /** Clicks a view and opens the screen the click starts. */
    private static Activity click(Activity on, int view) throws ClassNotFoundException {
        on.findViewById(view).performClick();
        return opened(on);
    }

    /**
     * Idles the main looper so the click's posted work runs, then takes the recorded intent,
     * resolves its class by name and builds that activity with a full setup. If the click started
     * nothing, the intent is null and this throws.
     */
    private static Activity opened(Activity on) throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(on).getNextStartedActivity();
        Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        StartRunner.waitFor(500);
        return opened;
    }

    /** The user types a text on the publish screen and sends it. */
    private static void publishText(Activity publish, String text) {
        publish.findViewById(R.id.text_icon_iv).performClick();
        ((TextView) publish.findViewById(R.id.chat_input_txt_et)).setText(text);
        // The pause lets the input bar react to the typed text before send is tapped.
        StartRunner.waitFor(300);
        publish.findViewById(R.id.btn_send).performClick();
        // The first send shows the publish guide; the user taps it away and sends again.
        publish.findViewById(R.id.guide_rl).performClick();
        StartRunner.waitFor(300);
        publish.findViewById(R.id.btn_send).performClick();
    }

    /** User A publishes "written on the train" with the network off; nothing reaches the server. Returns the network that was on. */
    private NetworkInfo publishOffline(long a, ConnectivityManager network) throws Exception {
        // The network is switched off only after the publish screen is open, so opening the
        // moments screen still happens online; the returned info lets the caller switch it back.
        Activity publish = click(openMoments(a), R.id.top_bar_right_rl);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A Wi-Fi network in the DISCONNECTED state becomes the active one, so any connectivity
        // check the app makes sees no connection.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        publishText(publish, "written on the train");
        StartRunner.waitFor(1500);
        // No moment for this user on the server shows that the publish was held back locally.
        assertEquals(0, stored(a).length());
        return online;
    }

    @Test
    public void aPublishesATextMomentFromTheMomentsScreen() throws Exception {
        long a = user("amy");
        publishText(click(openMoments(a), R.id.top_bar_right_rl), "first day out");
        StartRunner.waitFor(3000);
        JSONObject mine = stored(a);
        // The Store dump is the failure message, so a wrong count shows what was stored.
        assertEquals(mine.toString(), 1, mine.length());
        assertTrue(mine.toString(), mine.toString().contains("first day out"));
    }

    @Test
    public void aPublishesAPictureMomentWhoseFileGoesUpToTheServer() throws Exception {
        long a = user("amy");
        Activity publish = click(openMoments(a), R.id.top_bar_right_rl);
        // The user taps the camera; no camera runs here, so the camera screen's answer is handed back in its place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        publish.findViewById(R.id.btn_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is kept because receiveResult needs that same intent to route the result to
        // the request that started it.
        Intent camera = shadowOf(publish).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        long size = picture.length();
        // The caption "sunset" and the size 40 by 30, which matches the bitmap, travel with the
        // file; the caption is checked later in the stored media.
        Intent shot = new Intent().putExtra("image_post_entity",
                new PictureMomentContentEntity(picture.getPath(), "sunset", 0, 40, 30));
        assertEquals(TakePhotoBaseActivity.class.getName(), camera.getComponent().getClassName());
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, shot);
        // The upload job runs on its own threads: on a loaded machine it takes longer than the server's quiet spell.
        for (int second = 0; second < 60 && stored(a).length() == 0; second++) {
            StartRunner.waitFor(1000);
        }
        JSONObject mine = stored(a);
        assertEquals(mine.toString(), 1, mine.length());
        // The moment's msg is a JSON string, so it is parsed again to reach the first media
        // entry's text and url.
        JSONObject media = new JSONObject(mine.getJSONObject(mine.keys().next()).getString("msg"))
                .getJSONArray("media_info").getJSONObject(0);
        assertEquals("sunset", media.getString("text"));
        // Fetching the stored URL and getting 200 with a length equal to the local file's shows
        // that the file's bytes reached the server.
        HttpURLConnection served = (HttpURLConnection) new URL(media.getString("url")).openConnection();
        assertEquals(200, served.getResponseCode());
        assertEquals(size, served.getContentLength());
    }

    @Test
    public void anUploadWhoseTokenRequestWasRefusedReportsTheFailure() {
        // The token request's answer as TokenResponseTransformer hands it on: the server refused, so no data.
        Map<String, String> params = new HashMap<>();
        // The params carry only the refusal body and no upload data, which must make the job call
        // onFailure.
        params.put("tokenResponse", "{\"errcode\":20001,\"error\":\"Upload refused\"}");
        OfflineRequest upload = new OfflineRequest.Builder().setParams(params).setMethod("qiniu_upload").build();
        // A one-element array lets the anonymous callback record the failure, because it can only
        // capture effectively final locals.
        final boolean[] failed = {false};
        new QiniuUploadJob().execute(upload, new OfflineCallback2<String>() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure() {
                failed[0] = true;
            }
        });
        // The check follows execute with no waiting, so this test requires the failure to be
        // reported before execute returns.
        assertTrue(failed[0]);
    }

    /** A text moment as A's publish stores it. */
    private long moment(long uid, String text) throws Exception {
        synchronized (store) {
            long id = store.nextId("moments");
            // Type 1, msg as a JSON string with content, font size and effect, created now, no
            // likes and not deleted. The returned id lets tests look the moment up again.
            store.table("moments").put(String.valueOf(id), new JSONObject().put("id", id).put("uid", uid).put("type", 1)
                    .put("msg", new JSONObject().put("content", text).put("font_size", 1000).put("effect", "1000").toString())
                    .put("created_at", System.currentTimeMillis()).put("likes", new JSONArray()).put("deleted", false));
            return id;
        }
    }

    @Test
    public void friendBSeesAsMomentInTheTimelineLikesItAndComments() throws Exception {
        long a = user("amy");
        long b = user("ben");
        befriend(a, b);
        long id = moment(a, "first day out");
        Activity timeline = openMoments(b);
        RecyclerView list = (RecyclerView) timeline.findViewById(R.id.mycircles_moment_rv);
        // Measuring and laying the list out at 720 by 1280 gives the RecyclerView a size, so it
        // creates view holders that findViewHolderForAdapterPosition can return.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        View row = list.findViewHolderForAdapterPosition(list.getChildCount() > 1 ? 1 : 0).itemView;
        row.findViewById(R.id.my_circles_like_tv).performClick();
        StartRunner.waitFor(1500);
        synchronized (store) {
            // An exact match on "[<B's id>]" means B's like was recorded once and no other like
            // was recorded.
            assertEquals("[" + b + "]", store.table("moments").getJSONObject(String.valueOf(id)).getJSONArray("likes").toString());
        }
        Activity detail = clickRow(timeline, row);
        ((TextView) detail.findViewById(R.id.mycircles_detail_input_et)).setText("looks great");
        detail.findViewById(R.id.mycircles_detail_input_send_tv).performClick();
        StartRunner.waitFor(1500);
        synchronized (store) {
            assertTrue(store.table("comments").toString(), store.table("comments").toString().contains("looks great"));
            // A, offline, is told of both at the next login: two IM moment notices wait for A.
            assertEquals(2, store.table("im_pending").getJSONArray(String.valueOf(a)).length());
        }
    }

    @Test
    public void friendBOpensAsPictureMomentAndItsPageLoadsThePicture() throws Exception {
        long a = user("amy");
        long b = user("ben");
        befriend(a, b);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        synchronized (store) {
            long id = store.nextId("moments");
            // saveFile returns the URL the page will download, and w 40 and h 30 match the
            // bitmap's size.
            JSONObject media = new JSONObject().put("url", store.saveFile(jpeg.toByteArray(), "jpeg")).put("w", 40).put("h", 30);
            store.table("moments").put(String.valueOf(id), new JSONObject().put("id", id).put("uid", a).put("type", 4)
                    .put("msg", new JSONObject().put("media_info", new JSONArray().put(media)).toString())
                    .put("created_at", System.currentTimeMillis()).put("likes", new JSONArray()).put("deleted", false));
        }
        Activity timeline = openMoments(b);
        RecyclerView list = (RecyclerView) timeline.findViewById(R.id.mycircles_moment_rv);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        Activity detail = clickRow(timeline, list.findViewHolderForAdapterPosition(list.getChildCount() > 1 ? 1 : 0).itemView);
        StartRunner.waitFor(2000);
        // The page's content view puts its picture view first in the page.
        ViewGroup page = (ViewGroup) detail.findViewById(R.id.mycircles_detail_main_content_rl);
        Drawable picture = ((ImageView) page.getChildAt(0)).getDrawable();
        // The drawable's string form is the failure message, so a placeholder or null shows up in
        // the report.
        assertTrue(String.valueOf(picture), picture instanceof BitmapDrawable);
        // The cover (shown with the same picture, full size) lies behind the page, not over its picture and text.
        assertEquals(-1, page.indexOfChild(detail.findViewById(R.id.mycircles_detail_image_bg_iv)));
    }

    /** B's like and comment on a moment of A's, as the area stores them: on the moment and as A's messages. */
    private void likeAndComment(long id, long a, long b, String text) throws Exception {
        synchronized (store) {
            // B's id is added to the moment's likes, and a comment is stored that points at the
            // moment.
            store.table("moments").getJSONObject(String.valueOf(id)).getJSONArray("likes").put(b);
            long comment = store.nextId("comments");
            store.table("comments").put(String.valueOf(comment), new JSONObject().put("id", comment).put("moment_id", id)
                    .put("uid", b).put("content", text).put("created_at", System.currentTimeMillis() / 1000).put("deleted", false));
            // Two unread messages go to A. The first has B's id as source_id and an empty body,
            // and the second has the comment id as source_id and a body whose content holds the
            // text as a JSON string. These two are the count of 2 the moments screen shows later.
            for (Object[] message : new Object[][] {{3, b, "{}"},
                    {5, comment, new JSONObject().put("content", new JSONObject().put("text", text).toString()).toString()}}) {
                long msg = store.nextId("moments_messages");
                store.table("moments_messages").put(String.valueOf(msg), new JSONObject().put("msg_id", msg).put("to", a)
                        .put("msg_type", message[0]).put("from_id", b).put("moment_id", id).put("moment_uid", a)
                        .put("moment_type", 1).put("source_id", message[1]).put("created_at", System.currentTimeMillis())
                        .put("body", new JSONObject().put("body", new JSONObject((String) message[2])).put("ext", new JSONObject()).toString())
                        .put("read", false));
            }
        }
    }

    @Test
    public void aSeesBsLikeAndCommentUnderNewMessagesAndBsPostsOnBsPage() throws Exception {
        long a = user("amy");
        long b = user("ben");
        befriend(a, b);
        long id = moment(a, "first day out");
        moment(b, "ben's own day");
        likeAndComment(id, a, b, "looks great");
        // B's page, opened from A's friend list (the friend as the app's friend list stores it).
        login(a);
        UserEntity ben = new UserEntity();
        synchronized (store) {
            ben.setPeerId(b);
            // The username comes from the Store, with the run suffix, so the profile asks the
            // server for the user who really owns the moment.
            ben.setMainName(store.user(b).getString("username"));
        }
        DbInterface.getInstance().saveUser(ben);
        Robolectric.buildActivity(ProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("intent_userentity", (Parcelable) ben)).setup();
        StartRunner.waitFor(1500);
        // Exactly one cached moment for B, with B's text, shows the profile loaded B's own posts
        // and not A's moment.
        List<MomentEntity> posts = MyCirclesDbManager.getInstance().getCircleMoments(b, 3);
        assertEquals(1, posts.size());
        assertTrue(posts.get(0).getContent().contains("ben's own day"));

        Activity screen = openMoments(a);
        // What the chat list's pull to refresh asks for.
        MomentMsgManager.getInstance().fetchLatest();
        StartRunner.waitFor(1500);
        // The badge reads "2" for the like message and the comment message added earlier.
        assertEquals("2", ((TextView) screen.findViewById(R.id.top_bar_new_msg_tv)).getText().toString());
        Activity messages = click(screen, R.id.top_bar_new_msg_tv);
        String shown = StartRunner.describe(messages);
        assertTrue(shown, shown.contains("looks great"));
        synchronized (store) {
            // Opening the messages screen must mark the messages read on the server.
            assertTrue(store.table("moments_messages").toString(), store.table("moments_messages").toString().contains("\"read\":true"));
        }
    }

    /** The new-messages screen, open on the new ones, is handed the show-all mode again (the moments screen's entry): it shows all. */
    @Test
    public void theNewMessagesScreenTakesTheModeOfTheIntentItIsHandedAgain() throws Exception {
        login(user("amy"));
        Intent newOnes = new Intent(RuntimeEnvironment.getApplication(), NewMessageActivity.class)
                .putExtra("my_circle_new_message_is_showing_all", false);
        ActivityController<NewMessageActivity> screen = Robolectric.buildActivity(NewMessageActivity.class, newOnes).setup();
        // The same intent again with the mode flipped to true; the title "My messages" shows that
        // the screen took the mode of the new intent.
        screen.newIntent(new Intent(newOnes).putExtra("my_circle_new_message_is_showing_all", true));
        assertEquals("My messages", ((TextView) screen.get().findViewById(R.id.top_bar_title_tv)).getText().toString());
    }

    /** The new-messages screen, showing all with nothing to clear, is handed the new ones: its clear button works again. */
    @Test
    public void theNewMessagesScreenHandedTheNewOnesAfterNothingToClearCanClearAgain() throws Exception {
        login(user("amy"));
        Intent all = new Intent(RuntimeEnvironment.getApplication(), NewMessageActivity.class)
                .putExtra("my_circle_new_message_is_showing_all", true);
        ActivityController<NewMessageActivity> screen = Robolectric.buildActivity(NewMessageActivity.class, all).setup();
        screen.newIntent(new Intent(all).putExtra("my_circle_new_message_is_showing_all", false));
        // The clear button is enabled again after the screen was handed the new-messages mode.
        assertTrue(screen.get().findViewById(R.id.top_bar_right_rl).isEnabled());
    }

    @Test
    public void aDeletesACommentAndTheMoment() throws Exception {
        long a = user("amy");
        long b = user("ben");
        befriend(a, b);
        long id = moment(a, "first day out");
        likeAndComment(id, a, b, "looks great");
        Activity timeline = openMoments(a);
        RecyclerView list = (RecyclerView) timeline.findViewById(R.id.mycircles_moment_rv);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        Activity detail = clickRow(timeline, list.findViewHolderForAdapterPosition(list.getChildCount() > 1 ? 1 : 0).itemView);
        ListView comments = (ListView) detail.findViewById(R.id.mycircles_detail_comment_lv);
        // The comment's popup: delete.
        ((MomentActionContract.ActionPresenter) comments.getAdapter().getView(0, null, comments).getTag()).deleteComment();
        StartRunner.waitFor(1500);
        // The moment's menu: delete, then OK.
        detail.findViewById(R.id.mycircles_detail_more_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.settings_choose_picture_pick_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();
        StartRunner.waitFor(1500);
        synchronized (store) {
            // Both deletes are kept on the server with deleted set to true, not removed from their
            // tables.
            assertTrue(store.table("comments").toString(), store.table("comments").toString().contains("\"deleted\":true"));
            assertTrue(store.table("moments").getJSONObject(String.valueOf(id)).getBoolean("deleted"));
        }
    }

    @Test
    public void aMomentPublishedOfflineGoesWhenTheNetworkIsBack() throws Exception {
        long a = user("amy");
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = publishOffline(a, network);

        // The network is back: Android tells the app's receiver, which starts the offline service.
        shadowOf(network).setActiveNetworkInfo(online);
        // The broadcast reaches the app's receiver, whose service start is only recorded; the
        // recorded intent is taken and the IntentService is run on the test thread with
        // handleIntent.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildIntentService(OfflineService.class, shadowOf(app).getNextStartedService()).handleIntent();
        StartRunner.waitFor(3000);
        JSONObject mine = stored(a);
        assertEquals(mine.toString(), 1, mine.length());
        assertTrue(mine.toString(), mine.toString().contains("written on the train"));
    }

    @Test
    public void aMomentPublishedOfflineGoesWhenAScreenOpensHalfAnHourLater() throws Exception {
        long a = user("amy");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = publishOffline(a, network);

        // The network is back unannounced; the last offline pass was 31 minutes ago.
        shadowOf(network).setActiveNetworkInfo(online);
        // Setting the last offline pass 31 minutes in the past puts it beyond the half hour this
        // test's name depends on, so opening a screen runs a new pass.
        CommonPreferences.setOfflineLastReq(System.currentTimeMillis() - 31 * 60 * 1000L);
        openMoments(a);
        StartRunner.waitFor(3000);
        assertTrue(stored(a).toString(), stored(a).toString().contains("written on the train"));
    }

    @Test
    public void publishingNothingLeavesSendOff() throws Exception {
        long a = user("amy");
        Activity publish = click(openMoments(a), R.id.top_bar_right_rl);
        publish.findViewById(R.id.text_icon_iv).performClick();
        ((TextView) publish.findViewById(R.id.chat_input_txt_et)).setText("   ");
        StartRunner.waitFor(300);
        // Blank text leaves send off (the input bar's own check): there is nothing to tap.
        assertFalse(publish.findViewById(R.id.btn_send).isEnabled());
        assertFalse(publish.isFinishing());
        assertEquals(0, stored(a).length());
    }

    /** The ids of a friends timeline page as the app's moments loader asks for it. */
    private static List<Long> friendsTimeline(long uid, long maxId, int count) throws Exception {
        List<String> answers = new ArrayList<>();
        // Success and error both add a string to answers, and the loop waits up to 60 rounds of
        // 100 ms for the first one. An error string would then fail the JSON parse below.
        MomentApi2.loadMomentsSinceWithTag("token-" + uid, 0, maxId, count, new Object(), answers::add,
                error -> answers.add(String.valueOf(error)));
        for (int i = 0; i < 60 && answers.isEmpty(); i++) {
            StartRunner.waitFor(100);
        }
        // Ids are read from data.timeline in the order the server returns them.
        JSONArray timeline = new JSONObject(answers.get(0)).getJSONObject("data").getJSONArray("timeline");
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < timeline.length(); i++) {
            ids.add(timeline.getJSONObject(i).getLong("id"));
        }
        return ids;
    }

    @Test
    public void theFriendsTimelineHoldsTheUsersAndFriendsPostsNewestFirstPagedByMaxId() throws Exception {
        long a = user("amy");
        long b = user("ben");
        long c = user("cat");
        befriend(a, b);
        // Ids are allocated in order: A's first, then the stranger's, then B's, then A's second. A
        // page of 2 with maxId 0 gives A's second and B's, newest first, and leaves out the
        // stranger's post because the stranger is not a friend. With maxId set to one below B's
        // id, only A's first and the stranger's are below that id, and the stranger's is dropped,
        // which leaves A's first.
        long a1 = moment(a, "one");
        moment(c, "a stranger's");
        long b1 = moment(b, "two");
        long a2 = moment(a, "three");
        login(a);
        assertEquals(Arrays.asList(a2, b1), friendsTimeline(a, 0, 2));
        // The app asks for the next page below the last id it holds.
        assertEquals(Arrays.asList(a1), friendsTimeline(a, b1 - 1, 2));
    }
}
