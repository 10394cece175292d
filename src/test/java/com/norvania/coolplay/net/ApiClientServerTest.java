/*
 * Drives ApiClient's static request methods against the backend served by the StandInServer rule
 * and checks the parsed data and result codes each callback receives. Each call gets a fresh
 * callback (Apps, App or Claim) that writes into its own Answer. await then waits until onFinish
 * has set finished. The handlers call onSuccess or onFailure before onFinish, so data and code are
 * already filled when it returns. Later calls reuse earlier answers, such as the first listed id
 * used for the detail lookup, so one failed step fails the rest of its test.
 */
package com.norvania.coolplay.net;

import static com.norvania.coolplay.StandInServer.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norvania.coolplay.StandInServer;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.gift.GiftResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The app's ApiClient calls against the stand-in backend in stubs/, reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientServerTest {

    @Rule
    public final StandInServer standIn = new StandInServer();

    private Context context;

    /** What one call answered: the data on success, the code either way. */
    static class Answer {
        /**
         * Filled only by onSuccess, so on failure it stays null.
         */
        Object data;
        /**
         * onSuccess sets OK itself, because the success slot receives no code.
         */
        ResultCode code;
        /**
         * Set by onFinish, which runs last; await polls this flag, and a call whose finish never
         * fires ends in the "no answer" assertion.
         */
        boolean finished;
    }

    /**
     * Apps, App and Claim differ only in the type argument, which is the type the handler parses
     * the data into; each owns one Answer, so use one instance per call.
     */
    static class Apps extends ApiCallback<List<AppInfo>> {
        final Answer answer = new Answer();
        @Override public void onSuccess(List<AppInfo> data, ApiResponse resp) { answer.data = data; answer.code = ResultCode.OK; }
        @Override public void onFailure(List<AppInfo> data, ApiResponse resp, ResultCode code) { answer.code = code; }
        @Override public void onFinish(JsonRequestEntity req, ApiResponse resp) { answer.finished = true; }
    }

    static class App extends ApiCallback<AppInfo> {
        final Answer answer = new Answer();
        @Override public void onSuccess(AppInfo data, ApiResponse resp) { answer.data = data; answer.code = ResultCode.OK; }
        @Override public void onFailure(AppInfo data, ApiResponse resp, ResultCode code) { answer.code = code; }
        @Override public void onFinish(JsonRequestEntity req, ApiResponse resp) { answer.finished = true; }
    }

    static class Claim extends ApiCallback<GiftResponse> {
        final Answer answer = new Answer();
        @Override public void onSuccess(GiftResponse data, ApiResponse resp) { answer.data = data; answer.code = ResultCode.OK; }
        @Override public void onFailure(GiftResponse data, ApiResponse resp, ResultCode code) { answer.code = code; }
        @Override public void onFinish(JsonRequestEntity req, ApiResponse resp) { answer.finished = true; }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** Runs what the request posts to the main thread until the callback has finished. */
    private static Answer await(Answer answer) throws InterruptedException {
        // Polls with the limits 200 and 25 until finished turns true; the assert below turns a
        // timeout into a clear failure instead of returning a half-filled Answer.
        settleUntil(200, 25, () -> answer.finished);
        assertTrue("no answer", answer.finished);
        return answer;
    }

    @Test
    public void listPageDetailAndSearch() throws Exception {
        Apps page = new Apps();
        // The 3 passed here matches the list size asserted below; every returned item must carry
        // the same type string.
        ApiClient.fetchItemsByRange(context, 1, 0, 3, page);
        List<AppInfo> apps = (List<AppInfo>) await(page.answer).data;
        assertEquals(3, apps.size());
        for (AppInfo a : apps) assertEquals("单机", a.type);

        App detail = new App();
        // Looks up the id of the first listed app, so this step depends on the list call above
        // having succeeded.
        ApiClient.fetchItemById(context, apps.get(0).id, detail);
        AppInfo app = (AppInfo) await(detail.answer).data;
        assertEquals(apps.get(0).name, app.name);
        // For package p at version v the URL must contain "/files/p_v." and the trailing dot
        // leaves the file extension open.
        assertTrue(app.getDownloadUrl().contains("/files/" + app.packageName + "_" + app.version + "."));

        Apps search = new Apps();
        ApiClient.searchApps(context, "赛车", search);
        List<AppInfo> found = (List<AppInfo>) await(search.answer).data;
        // Exactly four matches are expected and their order matters, since a fixed app name must
        // come first.
        assertEquals(4, found.size());
        assertEquals("飞车联盟", found.get(0).name);
    }

    @Test
    public void unknownIdAnswersNoData() throws Exception {
        App detail = new App();
        // An id the backend does not know must end in onFailure with NONE_DATA rather than in
        // onSuccess with null data.
        ApiClient.fetchItemById(context, 99999, detail);
        assertEquals(ResultCode.NONE_DATA, await(detail.answer).code);
        assertNull(detail.answer.data);
    }

    @Test
    public void secondClaimOfAGiftIsAlreadyClaimed() throws Exception {
        Claim first = new Claim();
        // The first claim of gift 801 must succeed with result 0 and hand out a non-empty card
        // number.
        ApiClient.claimGift(context, 801, first);
        GiftResponse got = (GiftResponse) await(first.answer).data;
        assertEquals(0, got.result);
        assertFalse(got.cardNum.isEmpty());

        Claim second = new Claim();
        ApiClient.claimGift(context, 801, second);
        GiftResponse again = (GiftResponse) await(second.answer).data;
        // The repeat claim still arrives through onSuccess, but with result 1 and the same card
        // number as the first, so the backend keeps claim state between calls within one test.
        assertEquals(1, again.result);
        assertEquals(got.cardNum, again.cardNum);
    }

    @Test
    public void updateCheckAnswersTheInstalledPackagesOnly() throws Exception {
        Apps updates = new Apps();
        // Of the two installed packages, only the one the backend knows comes back; the other is
        // left out of the list rather than returned empty.
        ApiClient.fetchUpdates(context, Arrays.asList("com.example.game.dragon", "com.other.app"), updates);
        List<AppInfo> apps = (List<AppInfo>) await(updates.answer).data;
        assertEquals(1, apps.size());
        assertEquals("com.example.game.dragon", apps.get(0).packageName);
        assertNotNull(Integer.valueOf(apps.get(0).versionCode));
    }
}
