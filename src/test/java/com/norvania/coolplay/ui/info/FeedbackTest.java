/*
 * Opens contact us from UserActivity and sends feedback twice against StandInServer. The first
 * text holds a word the server refuses, so the test waits for the submit button to be enabled
 * again and checks that the text was kept. The second is accepted: both fields are cleared, the
 * button is enabled, and the page is removed, which the last wait detects when the content field
 * leaves the hierarchy.
 */
package com.norvania.coolplay.ui.info;

import static com.norvania.coolplay.StandInServer.settle;
import static com.norvania.coolplay.StandInServer.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.norvania.coolplay.R;
import com.norvania.coolplay.StandInServer;
import com.norvania.coolplay.ui.user.UserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Feedback from the settings' "contact us" page goes to the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Rule
    public final StandInServer standIn = new StandInServer();

    @Test
    public void feedbackSent() throws Exception {
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().visible().get();
        settle();
        activity.findViewById(R.id.contact_us).performClick();
        settle();
        EditText content = (EditText) activity.findViewById(R.id.feedback_edittext_content);
        // Fails here if the click did not put the feedback page on screen.
        assertNotNull(content);
        EditText contact = (EditText) activity.findViewById(R.id.feedback_edittext_email);
        Button submit = (Button) activity.findViewById(R.id.feedback_button_comment);

        // A banned word is refused by the server; the button comes back for another try.
        content.setText("这里有外挂出售");
        submit.performClick();
        // The wait ends when the button is enabled again after the refusal, and the text must
        // still be there for another try.
        settleUntil(() -> submit.isEnabled());
        assertTrue(submit.isEnabled());
        assertEquals("这里有外挂出售", content.getText().toString());

        content.setText("下载速度很快，希望多加些单机游戏");
        contact.setText("user@example.com");
        submit.performClick();
        // An emptied content field is the sign of success this wait watches for.
        settleUntil(() -> content.getText().length() == 0);
        assertEquals("", content.getText().toString());
        assertEquals("", contact.getText().toString());
        assertTrue(submit.isEnabled());
        // The page slides out and leaves the stack.
        settleUntil(40, 50, () -> activity.findViewById(R.id.feedback_edittext_content) == null);
        assertNull(activity.findViewById(R.id.feedback_edittext_content));
    }
}
