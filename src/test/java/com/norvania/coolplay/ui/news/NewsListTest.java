package com.norvania.coolplay.ui.news;

import static com.norvania.coolplay.StandInServer.settleThenUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.StandInServer;
import com.norvania.coolplay.model.AppInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** NewsTabActivity opens on its first news tab, whose banner and list page come from the backend. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    @Rule
    public final StandInServer standIn = new StandInServer();

    private NewsListFragment first;

    /** Finds the first tab's page once it has its adapter; true once its list and banner are filled. */
    private boolean firstFilled(NewsTabActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsListFragment && f.getArguments().getInt("com.cool.type.key") == 1
                    && ((NewsListFragment) f).listAdapter != null) first = (NewsListFragment) f;
        }
        return first != null && !first.listAdapter.isEmpty() && first.bannerAdapter.getCount() != 0;
    }

    @Test
    public void firstTabListPage() throws Exception {
        NewsTabActivity activity = Robolectric.buildActivity(NewsTabActivity.class).setup().visible().get();
        settleThenUntil(100, 50, () -> firstFilled(activity));
        assertNotNull(first);
        assertTrue(first.listAdapter.getCount() > 0);
        assertTrue(first.bannerAdapter.getCount() > 0);
        AppInfo news = first.listAdapter.getItem(0);
        View row = first.listAdapter.getView(0, null, first.listView);
        assertEquals(news.title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(news.brief, ((TextView) row.findViewById(R.id.brief)).getText().toString());
    }
}
