package com.norvania.coolplay.ui.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.BaseActivity;
import com.norvania.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Ranking tab (RankingFragment) opens with its pages filled from the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RankingTabTest {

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

    @Test
    public void pagesFilledFromBackend() throws Exception {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();
        FrameLayout box = new FrameLayout(host);
        box.setId(R.id.main);
        host.setContentView(box);
        RankingFragment ranking = new RankingFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.main, ranking).commitNow();

        List<SoarFragment> soars = new ArrayList<SoarFragment>();
        RankingFragment2 personality = null;
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            soars.clear();
            for (Fragment f : ranking.getChildFragmentManager().getFragments()) {
                if (f instanceof SoarFragment && f.getView() != null) soars.add((SoarFragment) f);
                if (f instanceof RankingFragment2) personality = (RankingFragment2) f;
            }
            if (soars.size() == 2 && !soars.get(0).adapter.isEmpty() && !soars.get(1).adapter.isEmpty()
                    && personality != null && personality.adapter != null && !personality.adapter.isEmpty()) break;
        }
        assertEquals(2, soars.size());
        for (SoarFragment soar : soars) {
            // The first three apps go to the header, the list goes on from rank 04.
            assertFalse(((TextView) soar.getView().findViewById(R.id.name1)).getText().toString().isEmpty());
            assertTrue(soar.adapter.getCount() > 0);
            TextView order = (TextView) soar.adapter.getView(0, null, soar.listView).findViewById(R.id.order);
            assertEquals("04", order.getText().toString());
        }
        assertTrue(personality.adapter.getCount() > 0);
        assertFalse(personality.adapter.getItem(0).title.isEmpty());
    }
}
