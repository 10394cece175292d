/*
 * Hosts GiftTabFragment and UserGiftFragment through the StandInServer host helper and checks the
 * adapter positions of the gift home. homeFilled scans the tab's child fragments on every poll and
 * keeps the GiftListFragment in the home field. The tests then read positions straight from its
 * adapter: 0 for promotions, 1 for rare gifts and 3 for the newest gifts. claimFromGiftHomeRow
 * claims from a row built by the adapter and then opens the detail page to check a second count
 * update. myGiftsNextPage calls GiftPageCallback by hand with a fixed list placed in ItemManager.
 */
package com.norvania.coolplay.ui.gift;

import static com.norvania.coolplay.StandInServer.blankTexts;
import static com.norvania.coolplay.StandInServer.host;
import static com.norvania.coolplay.StandInServer.settle;
import static com.norvania.coolplay.StandInServer.settleThenUntil;
import static com.norvania.coolplay.StandInServer.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.StandInServer;
import com.norvania.coolplay.data.InstalledAppManager;
import com.norvania.coolplay.data.ItemManager;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.view.LoadingPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The Gift tab (GiftTabFragment) opens on the gift home filled from the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class GiftTabTest {

    @Rule
    public final StandInServer standIn = new StandInServer();

    /**
     * Set by homeFilled rather than in a setup method, and null until a home page with an adapter
     * has been found.
     */
    private GiftListFragment home;

    /** Finds the gift home page once it has its adapter; true once its rare gifts are in. */
    private boolean homeFilled(GiftTabFragment tab) {
        // Scanned again on every call because the child fragment and its adapter may appear after
        // the first poll; when several match, the last one wins.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof GiftListFragment && ((GiftListFragment) f).adapter != null) home = (GiftListFragment) f;
        }
        // Position 1 holds the rare-gift list, and null there means the reply has not been applied
        // yet.
        return home != null && home.adapter.getItem(1) != null;
    }

    @Test
    public void giftHomeFilledFromBackend() throws Exception {
        GiftTabFragment tab = host(new GiftTabFragment());

        settleThenUntil(100, 50, () -> homeFilled(tab));
        assertNotNull(home);
        // Position 1's item is cast to a list of gifts; the other two positions are only checked
        // for null.
        List<GiftInfo> rare = (List<GiftInfo>) home.adapter.getItem(1);
        assertNotNull("rare gifts", rare);
        assertNotNull("promotions", home.adapter.getItem(0));
        assertNotNull("newest gifts", home.adapter.getItem(3));

        // The rare-gift card shows the first rare gift in its first row, with its rarity label.
        View card = home.adapter.getView(1, null, home.listView);
        View row = ((ViewGroup) card.findViewById(R.id.gifts_layout)).getChildAt(0);
        assertEquals(rare.get(0).name, ((TextView) row.findViewById(R.id.name)).getText().toString());
        // GiftRarity.fromValue maps the gift's cost to the label expected in the price view.
        assertEquals(GiftRarity.fromValue(rare.get(0).cost).label, ((TextView) row.findViewById(R.id.price)).getText().toString());
        assertFalse(((TextView) card.findViewById(R.id.title)).getText().toString().isEmpty());
        // the rare and the newest gifts fill their five rows each
        assertEquals(0, blankTexts(card));
        assertEquals(0, blankTexts(home.adapter.getView(3, null, home.listView)));
        // The loading page is gone once the reply is in.
        ViewGroup root = (ViewGroup) home.getView();
        // No direct child of the home root may still be a LoadingPage.
        for (int i = 0; i < root.getChildCount(); i++) assertFalse(root.getChildAt(i) instanceof LoadingPage);
    }

    /**
     * A claim from a gift-home row turns it to 使用 with the server's count, once lowered, also after
     * the gift's detail page has sent the fresh count; my gifts lists it.
     */
    @Test
    public void claimFromGiftHomeRow() throws Exception {
        GiftTabFragment tab = host(new GiftTabFragment());
        settleThenUntil(100, 50, () -> homeFilled(tab));
        UserGiftFragment mine = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof UserGiftFragment) mine = (UserGiftFragment) f;
        }
        // The first rare gift is the one claimed, and its leftCount is a String, parsed here into
        // the count before the claim.
        GiftInfo gift = ((List<GiftInfo>) home.adapter.getItem(1)).get(0);
        int left = Integer.parseInt(gift.leftCount);
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = gift.appInfo.packageName;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        shadowOf(context.getPackageManager()).installPackage(pkg);
        // reset makes InstalledAppManager see the package just registered, so the row claims
        // rather than offering a download.
        InstalledAppManager.getInstance().reset(context);

        // A fresh row view is built from the adapter, and the click and all later checks act on
        // this same instance.
        View row = ((ViewGroup) home.adapter.getView(1, null, home.listView).findViewById(R.id.gifts_layout)).getChildAt(0);
        row.findViewById(R.id.gift_state_layout).performClick();
        // Copied into an effectively final local so the lambda below can read it.
        UserGiftFragment listed = mine;
        // Waits for both the stored claim and the single entry in my gifts, since the two are
        // updated separately.
        settleUntil(() -> ItemManager.getInstance().containsItem(gift.id) && listed.adapter.getCount() == 1);
        assertEquals(context.getString(R.string.use), ((TextView) row.findViewById(R.id.status_txt)).getText().toString());
        assertEquals(String.valueOf(left - 1), ((TextView) row.findViewById(R.id.unused)).getText().toString());
        assertEquals(gift.id, listed.adapter.getItem(0).id);

        Intent intent = new Intent(context, GiftDetailActivity.class)
                .putExtra("BUNLDE_GIFT_ID_NAME", gift.id.intValue()).putExtra("BUNLDE_GIFT", gift);
        ActivityController<GiftDetailActivity> detail = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().visible();
        // gift is the object held by the home adapter, and the wait ends once its leftCount
        // differs from the count before the claim; the row must then still show left - 1.
        settleUntil(() -> !String.valueOf(left).equals(gift.leftCount));
        assertEquals(String.valueOf(left - 1), ((TextView) row.findViewById(R.id.unused)).getText().toString());
        detail.destroy();
        // Empties the singleton so this claim does not reach later tests.
        ItemManager.getInstance().clear();
    }

    /** My gifts: a page answered after load-more shows the next 20 of the gifts held, after those listed. */
    @Test
    public void myGiftsNextPage() throws Exception {
        // Hosted on its own; forty settle rounds let its first load finish before the test
        // overwrites the adapter's items.
        UserGiftFragment mine = host(new UserGiftFragment());
        for (int i = 0; i < 40; i++) {
            settle();
        }
        List<GiftInfo> held = new ArrayList<GiftInfo>();
        for (int i = 0; i < 50; i++) {
            GiftInfo g = new GiftInfo();
            g.id = 9000 + i;
            g.name = "g" + i;
            held.add(g);
        }
        // All fifty go into ItemManager and the first twenty are shown, as if one page had already
        // loaded.
        ItemManager.getInstance().addAll(held);
        mine.adapter.setItems(held.subList(0, 20));

        // Hands GiftPageCallback the values 20, 20 and 3 and the thirty gifts after those listed;
        // the checks expect only twenty of them appended, 40 in all, with g20 at position 20.
        new GiftPageCallback(mine, 20, 20, 3).onSuccess(held.subList(20, 50), null);
        assertEquals(40, mine.adapter.getCount());
        assertEquals("g20", mine.adapter.getItem(20).name);
        ItemManager.getInstance().clear();
    }
}
