/*
 * Drives the broadcast chat screen and its contact picker under Robolectric. Each test first
 * starts the login manager on the test application, then builds its activities through the full
 * setup lifecycle. The tests cover four cases: the send button handing typed text to the picker as
 * an effect message, the picker taking a new intent while open, the record popup's visualizers
 * going idle after recording stops, and the picker keeping its header count when a search is
 * cleared with the list scrolled down. Work posted to the main thread is run by idling the main
 * looper before results are read.
 */
package com.renvozo.shanliao.app.broastcastchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.prirara.msg.relation.entity.UserEntity;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.broastcastchat.fragment.BroadCastInputFragment;
import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatInputBar;

import unnamed.LoginManager2;
import unnamed.RecordDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Every test in the class runs with StartRunner.Services installed as a Robolectric shadow class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class)
public class BroadcastChatActivityTest {

    @Test
    public void typedTextGoesToTheContactPicker() {
        // The IM service process would start the login manager.
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // fragments are attached before the lookup below.
        BroadcastChatActivity activity = Robolectric.buildActivity(BroadcastChatActivity.class).setup().get();
        // The fragment is looked up by tag; under any other tag this returns null and the next
        // line fails with a NullPointerException.
        BroadCastInputFragment input = (BroadCastInputFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("broadcast_input_fragment");
        BroadcastChatInputBar bar = input.getInputBar();
        input.enterEditMode();
        bar.getEditContainer().setText("hello\nall");
        // Runs whatever the text change posted to the main thread before the click.
        shadowOf(Looper.getMainLooper()).idle();

        bar.findViewById(R.id.btn_send).performClick();

        // Robolectric records started activities instead of launching them; this takes the next
        // one recorded, or null if the click started nothing, which fails the line after.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseContactsActivity.class.getName(), sent.getComponent().getClassName());
        // The "type" and "text_content" keys checked here are the same keys the second test puts
        // on the picker's launch intent.
        assertEquals("type_text", sent.getStringExtra("type"));
        assertEquals("effect", sent.getStringExtra("text__message_type"));
        // The effect message carries the text without its line break.
        assertEquals(true, sent.getStringExtra("text_content").contains("helloall"));
    }

    @Test
    public void theOpenContactPickerTakesANewIntent() {
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        // The launch intent carries the extras the send button produced in the first test, without
        // the effect marker.
        Intent text = new Intent(RuntimeEnvironment.getApplication(), ChooseContactsActivity.class)
                .putExtra("type", "type_text").putExtra("text_content", "hello");
        ActivityController<ChooseContactsActivity> picker =
                Robolectric.buildActivity(ChooseContactsActivity.class, text).setup();

        // new Intent(text) copies the component and extras, then text_content is overwritten, so
        // only that extra differs from the launch intent.
        picker.newIntent(new Intent(text).putExtra("text_content", "again"));

        // The picker has to stay open rather than finish when the second request arrives.
        assertEquals(false, picker.get().isFinishing());
        // What is sent is read from the new intent.
        assertEquals("again", picker.get().getIntent().getStringExtra("text_content"));
    }

    @Test
    public void theRecordPopupsVisualizersAreIdleOnceTheRecordingStops() {
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        BroadcastChatActivity activity = Robolectric.buildActivity(BroadcastChatActivity.class).setup().get();
        // The popup is anchored on the activity's decor view, which is why a set-up activity is
        // built although nothing else of it is used.
        RecordDialog popup = new RecordDialog(activity, activity.getWindow().getDecorView());
        popup.startRecord();

        popup.stopRecord();

        // Private fields are read by name through reflection, so renaming recordView,
        // leftVisualizer, rightVisualizer or active breaks this test at run time, not at compile
        // time.
        Object recordView = ReflectionHelpers.getField(popup, "recordView");
        for (String side : new String[] {"leftVisualizer", "rightVisualizer"}) {
            Object visualizer = ReflectionHelpers.getField(recordView, side);
            // The side's name is the failure message, so a failing run says which visualizer is
            // still active.
            assertFalse(side, (Boolean) ReflectionHelpers.getField(visualizer, "active"));
        }
    }

    @Test
    public void endingTheSearchWithTheListScrolledDownKeepsOneHeader() throws InterruptedException {
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        Intent text = new Intent(RuntimeEnvironment.getApplication(), ChooseContactsActivity.class)
                .putExtra("type", "type_text").putExtra("text_content", "hello");
        ChooseContactsActivity picker = Robolectric.buildActivity(ChooseContactsActivity.class, text).setup().get();
        // The adapter appears asynchronously; this polls up to 100 times, sleeping 50 ms and
        // running the main looper each time, so it waits about 5 s at most.
        for (int i = 0; i < 100 && ChooseContactsActivity.getAdapter(picker) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Thirty friends, friend0 to friend29, go straight into the picker's backing list; the
        // adapter only sees them after the notify below.
        for (int i = 0; i < 30; i++) {
            UserEntity friend = new UserEntity();
            friend.setMainName("friend" + i);
            ChooseContactsActivity.getContactList(picker).add(friend);
        }
        ChooseContactsActivity.getAdapter(picker).notifyDataSetChanged();
        ListView list = ChooseContactsActivity.getListView(picker);
        // The header count taken before scrolling is what the final check compares with.
        int headers = list.getHeaderViewsCount();
        // The headers scroll out of sight; the search's clear button then ends the search.
        list.setSelection(29);
        // Runs the layout and scroll work posted by setSelection before the clear button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ChooseContactsActivity.getSearchClearButton(picker).performClick();

        // A header added again when the search ends would raise the count above the one taken
        // before scrolling.
        assertEquals(headers, list.getHeaderViewsCount());
    }
}
