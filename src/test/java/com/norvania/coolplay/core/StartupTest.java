package com.norvania.coolplay.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.StandInServer;
import com.norvania.coolplay.data.FavoriteManager;
import com.norvania.coolplay.download.AppInitializer;
import com.norvania.coolplay.download.InitCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up (WelcomeActivity's AppInitializer.init) finishes its background data and reports back. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    // the proxy setting stays: start-up requests still running then fail on 127.0.0.1, never elsewhere
    @Rule
    public final StandInServer standIn = new StandInServer(false);

    @Test
    public void initCompletesWithImageLoaderReady() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array so the anonymous callback can set a value that the captured local
        // itself cannot.
        final boolean[] done = new boolean[1];
        AppInitializer.getInstance().init(context, new InitCallback() {
            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        // Each idle runs whatever start-up has posted to the main thread so far, which may include
        // onComplete.
        for (int i = 0; i < 300 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(FavoriteManager.getInstance().getFavorites());
    }
}
