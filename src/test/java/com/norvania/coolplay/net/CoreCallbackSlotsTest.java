/*
 * Feeds hand-built ApiResponse objects straight to JsonResponseHandler and RawResponseHandler, and
 * records through Recorder which callback slots fire, in what order and with what data. Recorder
 * appends each slot's name to calls, so a string such as "[success, finish]" proves that the
 * terminal slot runs before onFinish. Two further tests go through ApiClient while the shadowed
 * ConnectivityManager reports no active network. They run on the test thread and must idle the
 * main looper repeatedly, because the answer is posted to the main thread.
 */
package com.norvania.coolplay.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.norvania.base.http.error.NetworkException;
import com.norvania.coolplay.data.SessionManager;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.model.GiftInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Which ApiCallback slots the two response handlers call, in which order, with which data. */
@RunWith(RobolectricTestRunner.class)
public class CoreCallbackSlotsTest {

    static class Recorder extends ApiCallback<List<AppInfo>> {
        /**
         * Slot names in call order; tests compare its toString, so any extra, missing or reordered
         * slot changes the string.
         */
        final List<String> calls = new ArrayList<String>();
        List<AppInfo> data;
        ResultCode code;
        /**
         * Kept so a test can check that onFinish gets the very request object the handler was
         * built with.
         */
        JsonRequestEntity finishedRequest;

        @Override
        public void onSuccess(List<AppInfo> data, ApiResponse resp) {
            calls.add("success");
            this.data = data;
        }

        @Override
        public void onFailure(List<AppInfo> data, ApiResponse resp, ResultCode code) {
            calls.add("failure");
            this.data = data;
            this.code = code;
        }

        @Override
        public void onFinish(JsonRequestEntity req, ApiResponse resp) {
            calls.add("finish");
            finishedRequest = req;
        }
    }

    /**
     * Builds a response the way a handler receives it; resultCode is derived from the number
     * through ResultCode.fromCode, so both fields always agree.
     */
    private static ApiResponse response(int code, String data) {
        ApiResponse r = new ApiResponse();
        r.code = code;
        r.resultCode = ResultCode.fromCode(code);
        r.data = data;
        return r;
    }

    @Test
    public void jsonHandlerParsesIntoTheDeclaredTypeThenFinishes() {
        Recorder cb = new Recorder();
        JsonRequestEntity request = new JsonRequestEntity(new AppInfo());
        // The JSON array in data must reach onSuccess as a List<AppInfo>, so the handler has to
        // parse into the element type the callback declares, not into a generic map.
        new JsonResponseHandler(cb, request).onResponse(request, response(0, "[{\"id\":3,\"title\":\"t\"}]"));
        assertEquals("[success, finish]", cb.calls.toString());
        assertEquals("t", cb.data.get(0).title);
        // assertSame: onFinish must receive the request passed to onResponse, not some other
        // object.
        assertSame(request, cb.finishedRequest);
    }

    @Test
    public void rawHandlerReportsServerCodeAndEmptyDataAsNull() {
        Recorder cb = new Recorder();
        // A null request is accepted here; the server error code makes the call a failure even
        // though data holds a valid JSON array.
        new RawResponseHandler(cb).onResponse(null, response(ResultCode.SERVER_ERROR.code, "[]"));
        assertEquals("[failure, finish]", cb.calls.toString());
        assertEquals(ResultCode.SERVER_ERROR, cb.code);
        // The empty array "[]" reaches onFailure as null rather than as an empty list.
        assertNull(cb.data);

        Recorder lost = new Recorder();
        // A NetworkException passed to onError is reported as NET_DISCONNECTED and is still
        // followed by onFinish.
        new RawResponseHandler(lost).onError(new NetworkException("off"));
        assertEquals("[failure, finish]", lost.calls.toString());
        assertEquals(ResultCode.NET_DISCONNECTED, lost.code);
    }

    @Test
    public void offlineCallAnswersNetDisconnectedOnTheMainThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network reported, the search call must end in NET_DISCONNECTED.
        shadowOf(cm).setActiveNetworkInfo(null);
        Recorder cb = new Recorder();
        ApiClient.searchApps(context, "x", cb);
        // Sleeps 10 ms and idles the main looper up to 200 times, about 2 s in total, stopping
        // once two slots are recorded; the callback runs only when the looper is idled.
        for (int i = 0; i < 200 && cb.calls.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[failure, finish]", cb.calls.toString());
        assertEquals(ResultCode.NET_DISCONNECTED, cb.code);
    }

    /** A gift call that gets no session id (here: offline) still answers on the main thread. */
    @Test
    public void giftCallWithoutSessionAnswersOnTheMainThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // sessionId is private, so reflection is needed to clear it on the singleton; clearing it
        // forces the gift call down the path without a session.
        Field session = SessionManager.class.getDeclaredField("sessionId");
        session.setAccessible(true);
        session.set(SessionManager.getInstance(), null); // another test class may have left one
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        final List<Boolean> onMain = new ArrayList<Boolean>();
        // Only onFailure is overridden; it records whether it ran on the main looper's thread.
        ApiClient.fetchGift(context, 1, new ApiCallback<GiftInfo>() {
            @Override
            public void onFailure(GiftInfo data, ApiResponse resp, ResultCode code) {
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }
        });
        // Same polling as the offline test, stopping at the first recorded failure; "[true]" then
        // shows exactly one failure, delivered on the main thread.
        for (int i = 0; i < 200 && onMain.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[true]", onMain.toString());
    }
}
