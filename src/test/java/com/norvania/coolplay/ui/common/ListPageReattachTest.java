/*
 * Hosts a minimal BaseAppListFragment subclass in a bare FragmentActivity and drives it through
 * fragment transactions with commitNow, then checks what the base class keeps across a rebuilt
 * view. After detach and attach, the common list view must be back in the page's view, be the same
 * object as appListView, and still wrap the same adapter. The second test removes the page and
 * then asks for its loading page; the call must return without error.
 */
package com.norvania.coolplay.ui.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.norvania.coolplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A list page whose view a pager destroyed (detach) shows its list again when it comes back (attach). */
@RunWith(RobolectricTestRunner.class)
public class ListPageReattachTest {

    /**
     * Public and static so the fragment manager can create it; initView and onLoadMore do nothing,
     * so only the base class's own view set-up is under test.
     */
    public static class Page extends BaseAppListFragment {
        @Override
        protected void initView(View view) {
        }

        @Override
        public void onLoadMore(com.baidu.tongbao.xlistview.XListView listView) {
        }
    }

    @Test
    public void detachedListPageComesBackWithItsList() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Detach destroys the page's view but keeps the fragment instance; attach then runs
        // onCreateView again on the same instance.
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();

        assertNotNull("the list is in the page again", page.getView().findViewById(R.id.common_xlistview));
        // assertSame ensures appListView points at the list now in the view, not at one from the
        // destroyed view.
        assertSame(page.appListView, page.getView().findViewById(R.id.common_xlistview));
        // The list wraps its adapter in a HeaderViewListAdapter, so it is unwrapped before the
        // identity check.
        assertSame(page.adapter, ((HeaderViewListAdapter) page.appListView.getAdapter()).getWrappedAdapter());
    }

    /** A page already removed from its activity passes over a late request for its loading page. */
    @Test
    public void removedPageIgnoresLoadingPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();

        // Runs after removal; the test passes only if this returns without throwing, and the null
        // activity below confirms that the page really was removed.
        page.showLoadingPage();
        assertNull(page.getActivity());
    }
}
