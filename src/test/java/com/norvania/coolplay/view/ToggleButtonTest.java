/*
 * Checks that setToggle changes a ToggleButton's state without telling its listener, while each
 * click flips the state and reports the new value.
 */
package com.norvania.coolplay.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToggleButtonTest {

    @Test
    public void eachTapFlipsAndReportsAndSetToggleDoesNotReport() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToggleButton button = new ToggleButton(activity, null);
        final List<Boolean> reported = new ArrayList<Boolean>();
        button.setOnToggleChanged(new OnToggleListener() {
            @Override
            public void onToggle(View view, boolean checked) {
                reported.add(checked);
            }
        });
        // The state starts as true, set silently; the first click must then report false and the
        // second true, and a report from setToggle would make the list three long.
        button.setToggle(true);
        button.performClick();
        button.performClick();
        assertEquals(2, reported.size());
        assertEquals(false, reported.get(0));
        assertEquals(true, reported.get(1));
    }
}
