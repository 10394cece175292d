package com.norvania.coolplay.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.user.UserActivity;
import com.norvania.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Feedback from the settings' "contact us" page goes to the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void settle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void feedbackSent() throws Exception {
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().visible().get();
        settle();
        activity.findViewById(R.id.contact_us).performClick();
        settle();
        EditText content = (EditText) activity.findViewById(R.id.feedback_edittext_content);
        assertNotNull(content);
        EditText contact = (EditText) activity.findViewById(R.id.feedback_edittext_email);
        Button submit = (Button) activity.findViewById(R.id.feedback_button_comment);

        // A banned word is refused by the server; the button comes back for another try.
        content.setText("这里有外挂出售");
        submit.performClick();
        for (int i = 0; i < 100 && !submit.isEnabled(); i++) settle();
        assertTrue(submit.isEnabled());
        assertEquals("这里有外挂出售", content.getText().toString());

        content.setText("下载速度很快，希望多加些单机游戏");
        contact.setText("user@example.com");
        submit.performClick();
        for (int i = 0; i < 100 && content.getText().length() > 0; i++) settle();
        assertEquals("", content.getText().toString());
        assertEquals("", contact.getText().toString());
        assertTrue(submit.isEnabled());
        // The page slides out and leaves the stack.
        for (int i = 0; i < 40 && activity.findViewById(R.id.feedback_edittext_content) != null; i++) settle();
        assertNull(activity.findViewById(R.id.feedback_edittext_content));
    }
}
