/*
 * Persists model lists with ListStore, both directly and through FavoriteManager, in Robolectric's
 * application context, then reloads them to compare. The favorites test adds an app that has an
 * icon and reloads. The second test saves a GiftInfo wrapping an AppInfo with download-state
 * fields, NaN progress and a list, and reads it back. It then saves null under the same key and
 * checks that the empty result can be modified.
 */
package com.norvania.coolplay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.norvania.base.storage.ListStore;
import com.norvania.coolplay.data.FavoriteManager;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.model.GiftInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Lists saved under a key come back with every instance field; the icon is not stored. */
@RunWith(RobolectricTestRunner.class)
public class ListStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favoritesSurviveAReload() throws Exception {
        FavoriteManager favorites = FavoriteManager.getInstance();
        favorites.load(context);
        // Loading replaces the in-memory list with what is stored, which is empty at the start.
        assertTrue(favorites.getFavorites().isEmpty());
        AppInfo app = new AppInfo();
        app.id = 5;
        app.packageName = "com.example.a";
        app.version = "1.0";
        // A drawable is not stored, so after the reload below the icon is expected to be null.
        app.icon = new ColorDrawable(0);
        favorites.add(context, app);

        favorites.load(context);
        assertEquals(1, favorites.getFavorites().size());
        // After the reload the list holds a copy, so contains must match it by something other
        // than identity with the instance added.
        assertTrue(favorites.contains(app));
        assertNull(favorites.getFavorites().get(0).icon);
    }

    @Test
    public void allFieldsRoundTrip() {
        GiftInfo gift = new GiftInfo();
        gift.appInfo = new AppInfo();
        gift.appInfo.zipPath = "/sdcard/x.zip";
        gift.appInfo.downloadState = 2;
        gift.appInfo.errorCode = 6;
        // NaN is compared with isNaN below, because NaN never equals itself.
        gift.appInfo.downloadProgress = Float.NaN;
        gift.appInfo.speed = 42.5f;
        gift.appInfo.packageNames = Arrays.asList("p1", "p2");
        assertTrue(ListStore.save(context, "k", Arrays.asList(gift)));

        AppInfo back = ListStore.load(context, "k", GiftInfo.class).get(0).appInfo;
        assertEquals("/sdcard/x.zip", back.zipPath);
        assertEquals(2, back.downloadState);
        assertEquals(6, back.errorCode);
        assertTrue(Float.isNaN(back.downloadProgress));
        assertEquals(42.5f, back.speed, 0f);
        assertEquals(Arrays.asList("p1", "p2"), back.packageNames);

        // Saving null still reports success.
        assertTrue(ListStore.save(context, "k", null));
        List<GiftInfo> empty = ListStore.load(context, "k", GiftInfo.class);
        // The list loaded after a null save is non-null and accepts add, so it is modifiable.
        empty.add(gift);
    }
}
