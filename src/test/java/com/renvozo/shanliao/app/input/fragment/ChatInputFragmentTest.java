/*
 * Checks the chat input fragment inside a Robolectric activity. A dynamic proxy plays the
 * presenter and records every sendText argument. A click on the send view must pass the typed text
 * to it, and text that is only spaces must read back as null.
 */
package com.renvozo.shanliao.app.input.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.shanliao.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ChatInputContract;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatInputFragmentTest {

    @Test
    public void sendHandsTheTextToThePresenterAndBlankInputReadsAsNone() {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatInputFragment fragment = new ChatInputFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null by the time the
        // send view is looked up below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final List<String> sent = new ArrayList<>();
        fragment.setPresenter(Proxy.newProxyInstance(ChatInputContract.Presenter.class.getClassLoader(),
                new Class<?>[] {ChatInputContract.Presenter.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendText")) {
                        sent.add((String) args[0]);
                    }
                    // Boolean methods get false rather than null, because a null returned for a
                    // primitive return type would fail on unboxing; every other call returns null.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));

        fragment.setInputText("hello");
        fragment.getView().findViewById(R.id.chat_input_send_tv).performClick();
        fragment.setInputText("   ");

        assertEquals("[hello]", sent.toString());
        assertNull(fragment.getInputText());
    }
}
