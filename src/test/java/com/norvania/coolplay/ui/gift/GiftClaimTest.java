/*
 * Exercises GiftDetailActivity against StandInServer for gift 806. claimTwice fetches the
 * newest-gifts list to get a full GiftInfo and marks its app installed so the state view claims.
 * It then claims, checks ItemManager, the clipboard and the remaining count, and claims again
 * after wiping ItemManager. The other tests open the page through openBare with a GiftInfo holding
 * only an id and a name, and check what the fetched gift adds, that recreation keeps one fragment,
 * and that a claim of another id leaves the page alone. ItemManager and InstalledAppManager are
 * singletons, so the tests clear or reset them around their work.
 */
package com.norvania.coolplay.ui.gift;

import static com.norvania.coolplay.StandInServer.settle;
import static com.norvania.coolplay.StandInServer.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.StandInServer;
import com.norvania.coolplay.data.InstalledAppManager;
import com.norvania.coolplay.data.ItemManager;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.net.ApiResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * A gift from the newest-gifts list opens in GiftDetailActivity, filled from the server; claiming it
 * gets a card code, and a second claim of the same gift is answered as already claimed.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftClaimTest {

    /**
     * Public for JUnit, and a new server for each test method.
     */
    @Rule
    public final StandInServer standIn = new StandInServer();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the first item of the primary clip, or "" when there is no clip, so callers can test
     * isEmpty without a null check; a clip item with null text gives the string "null" through
     * String.valueOf.
     */
    private String clip() {
        ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        return clip == null ? "" : String.valueOf(clip.getItemAt(0).getText());
    }

    @Test
    public void claimTwice() throws Exception {
        final GiftInfo[] listed = new GiftInfo[1];
        // Asks for type "1" from offset 0 with a count of 20; the callback keeps the entry with id
        // 806, so listed stays null if that id is not among the gifts returned.
        ApiClient.fetchGiftsByType(context, "1", 0, 20, new ApiCallback<List<GiftInfo>>() {
            @Override
            public void onSuccess(List<GiftInfo> data, ApiResponse resp) {
                for (GiftInfo g : data) if (g.id == 806) listed[0] = g;
            }
        });
        settleUntil(() -> listed[0] != null);
        GiftInfo gift = listed[0];
        assertNotNull(gift);

        // The gift's app is installed, so the state view claims instead of offering the download.
        PackageInfo pkg = new PackageInfo();
        // The package name comes from the listed gift's appInfo, so this relies on the list reply
        // carrying the app.
        pkg.packageName = gift.appInfo.packageName;
        pkg.versionName = "1.0";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        shadowOf(context.getPackageManager()).installPackage(pkg);
        // reset makes InstalledAppManager read the package list again, picking up the package
        // registered just above.
        InstalledAppManager.getInstance().reset(context);

        Intent intent = new Intent(context, GiftDetailActivity.class);
        // The extra keys must match the ones the activity reads exactly, spelling included; the id
        // goes in as an int.
        intent.putExtra("BUNLDE_GIFT_ID_NAME", gift.id.intValue());
        intent.putExtra("BUNLDE_GIFT", gift);
        ActivityController<GiftDetailActivity> page = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().visible();
        GiftDetailActivity activity = page.get();
        // Twenty fixed rounds of settle let the page fetch and fill before its views are read.
        for (int i = 0; i < 20; i++) settle();
        assertEquals(gift.name, ((TextView) activity.findViewById(R.id.name)).getText().toString());
        // The count before the claim, parsed so the decrement can be checked; text that is not a
        // number throws NumberFormatException.
        int left = Integer.parseInt(((TextView) activity.findViewById(R.id.unused)).getText().toString());

        activity.findViewById(R.id.gift_status).performClick();
        // The wait ends once the claim is stored under id 806 in ItemManager.
        settleUntil(() -> ItemManager.getInstance().containsItem(806));
        String card = ItemManager.getInstance().getCardNum(806);
        // Codes for this gift begin with "G806-", and the assertion message prints the code if it
        // does not.
        assertTrue(card, card.startsWith("G806-"));
        assertEquals(card, clip());
        // The claimed gift shows one card fewer.
        assertEquals(String.valueOf(left - 1), ((TextView) activity.findViewById(R.id.unused)).getText().toString());

        // Without the local record (as after a reinstall), the server answers that this client
        // already has the gift and sends the same code again; it is copied but not stored.
        ItemManager.getInstance().clear();
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, ""));
        for (int i = 0; i < 10; i++) settle();
        activity.findViewById(R.id.gift_status).performClick();
        // The clipboard was emptied just above, so this wait can only end on a code copied by the
        // second claim.
        settleUntil(() -> !clip().isEmpty());
        assertEquals(card, clip());
        // The repeated code is copied but not stored, so ItemManager stays empty after the clear.
        assertFalse(ItemManager.getInstance().containsItem(806));
        // destroy ends the activity so it does not outlive the test.
        page.destroy();
    }

    /** Opens the detail page of gift 806 as handed over with only its id and name, and lets it fetch. */
    private ActivityController<GiftDetailActivity> openBare() throws Exception {
        // Only id and name are set and appInfo is left unset, so any app shown on the page must
        // come from the fetch.
        GiftInfo gift = new GiftInfo();
        gift.id = 806;
        gift.name = "魔法学院节日礼包";
        Intent intent = new Intent(context, GiftDetailActivity.class)
                .putExtra("BUNLDE_GIFT_ID_NAME", 806).putExtra("BUNLDE_GIFT", gift);
        ActivityController<GiftDetailActivity> page = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().visible();
        // The same fixed twenty settle rounds as in claimTwice, so the fetch has landed before the
        // caller looks.
        for (int i = 0; i < 20; i++) settle();
        return page;
    }

    /** A gift handed over without its app shows the app block once the fetched gift brings it. */
    @Test
    public void fetchedAppShown() throws Exception {
        ActivityController<GiftDetailActivity> page = openBare();
        View block = page.get().findViewById(R.id.content_layout);
        assertEquals(View.VISIBLE, block.getVisibility());
        assertEquals("魔法学院", ((TextView) block.findViewById(R.id.app_name)).getText().toString());
        page.destroy();
    }

    /** Recreated (as on rotation), the page holds one detail fragment. */
    @Test
    public void recreatedWithOneFragment() throws Exception {
        ActivityController<GiftDetailActivity> page = openBare();
        // recreate destroys the activity and builds it again from saved state; a count of 1 means
        // no second detail fragment is added next to the restored one.
        page.recreate();
        assertEquals(1, page.get().getSupportFragmentManager().getFragments().size());
        page.destroy();
    }

    /** A claim of another gift elsewhere leaves the page on its own gift. */
    @Test
    public void otherGiftClaimedElsewhere() throws Exception {
        ActivityController<GiftDetailActivity> page = openBare();
        GiftInfo other = new GiftInfo();
        other.id = 807;
        other.name = "another gift";
        // Stores a code for id 807 while the page shows 806, and the name check below shows that
        // the page kept its own gift.
        ItemManager.getInstance().putItem(other, "G807-1");
        assertEquals("魔法学院节日礼包", ((TextView) page.get().findViewById(R.id.name)).getText().toString());
        // Empties the singleton so the stored 807 code does not reach later tests.
        ItemManager.getInstance().clear();
        page.destroy();
    }
}
