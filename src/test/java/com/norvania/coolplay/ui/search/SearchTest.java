/*
 * Drives SearchActivity under Robolectric while the StandInServer rule answers its requests. One
 * test taps hot words and checks the result list, the count title and the history list. The other
 * starts the activity with a key in its Intent and checks a search that returns nothing. Both wait
 * through settleUntil on the activity's own fields, so those fields must be set once setup()
 * returns.
 */
package com.norvania.coolplay.ui.search;

import static com.norvania.coolplay.StandInServer.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.StandInServer;
import com.norvania.coolplay.model.AppInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SearchActivity shows the hot words; tapping one searches it, lists the results and keeps it in the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final StandInServer standIn = new StandInServer();

    @Test
    public void hotWordSearchShowsResults() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        // Hot words arrive after setup returns, so the test waits for the flow layout's first
        // button before it reads one.
        settleUntil(() -> activity.tagFlowLayout.getChildCount() > 0);
        assertTrue("hot words", activity.tagFlowLayout.getChildCount() > 0);

        // The hot-word buttons are the flow layout's direct children; the word's text is kept to
        // match the history entry later.
        Button word = (Button) activity.tagFlowLayout.getChildAt(0);
        String key = word.getText().toString();
        word.performClick();
        settleUntil(() -> activity.resultAdapter.getCount() > 0);

        assertEquals(View.VISIBLE, activity.resultLayout.getVisibility());
        assertTrue(activity.resultAdapter.getCount() > 0);
        // The expected title is built from the same result_count_title format string, filled with
        // the adapter's count.
        assertEquals(activity.getString(R.string.result_count_title, activity.resultAdapter.getCount()),
                activity.resultCountText.getText().toString());
        AppInfo first = (AppInfo) activity.resultAdapter.getItem(0);
        View row = activity.resultAdapter.getView(0, null, activity.resultListView);
        assertEquals(first.name, ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The order text is the one-based rank in two digits: position 0 shows 01.
        assertEquals("01", ((TextView) row.findViewById(R.id.order)).getText().toString());
        // Position 0 of the history adapter holds the key that was just searched.
        assertEquals(key, ((ListView) activity.findViewById(R.id.history_listView)).getAdapter().getItem(0));

        // A second search joins the history list shown, newest first.
        Button second = (Button) activity.tagFlowLayout.getChildAt(1);
        // No wait follows this click, so the history list must already hold the new word when
        // performClick returns.
        second.performClick();
        ListView history = (ListView) activity.findViewById(R.id.history_listView);
        // Two different words give two history entries.
        assertEquals(2, history.getCount());
        assertEquals(second.getText().toString(), history.getItemAtPosition(0));
    }

    /** A key handed to start() is searched at once; an empty answer ("[]") shows a count of 0. */
    @Test
    public void startKeyWithNoResults() throws Exception {
        // BUNDLE_SEARCH_KEY carries the key; zzqq is a key whose answer is the empty list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("BUNDLE_SEARCH_KEY", "zzqq");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().visible().get();
        // With no results the adapter stays empty, so the wait is on the count text being set
        // instead.
        settleUntil(() -> activity.resultCountText.getText().length() > 0);

        assertEquals(View.VISIBLE, activity.resultLayout.getVisibility());
        assertEquals(0, activity.resultAdapter.getCount());
        assertEquals(activity.getString(R.string.result_count_title, 0), activity.resultCountText.getText().toString());
        // A key that found nothing is still kept in the history.
        assertEquals("zzqq", ((ListView) activity.findViewById(R.id.history_listView)).getAdapter().getItem(0));
    }
}
