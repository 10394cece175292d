/*
 * Round-trips model objects through JsonUtils.toJson and fromJson, and inspects the JSON text with
 * org.json. The first test nests a list of AppInfo inside a RankingGroup inside a WeekRankingData.
 * It checks that every value survives, including non-ASCII text and a long beyond int range. The
 * second test checks that AppInfo's firmware key is written from osVersion and read back into
 * firmware, and that star and version_code are converted to the field types.
 */
package com.norvania.coolplay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.norvania.base.http.json.JsonUtils;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.model.RankingGroup;
import com.norvania.coolplay.model.WeekRankingData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The @JsonField mapper: nested lists round trip, nulls are left out, and the shared key "firmware". */
@RunWith(RobolectricTestRunner.class)
public class JsonMapperTest {

    @Test
    public void nestedListsRoundTrip() throws Exception {
        AppInfo app = new AppInfo();
        app.id = 7;
        app.name = "游戏";
        // 12345678901 exceeds Integer.MAX_VALUE (2147483647), so any pass through an int would
        // change it.
        app.downloadCount = 12345678901L;
        app.packageNames = Arrays.asList("a.b", "c.d");
        RankingGroup group = new RankingGroup();
        group.title = "热门";
        group.apps = new ArrayList<AppInfo>(Arrays.asList(app));
        WeekRankingData data = new WeekRankingData();
        data.appPopularity = Arrays.asList(group);

        String json = JsonUtils.toJson(data);
        // appWeek was never set, so a null field produces no key at all rather than a JSON null.
        assertFalse(new JSONObject(json).has("app_week"));

        WeekRankingData back = JsonUtils.fromJson(json, WeekRankingData.class);
        // The absent key reads back as null.
        assertNull(back.appWeek);
        AppInfo backApp = back.appPopularity.get(0).apps.get(0);
        assertEquals("热门", back.appPopularity.get(0).title);
        assertEquals(Integer.valueOf(7), backApp.id);
        assertEquals("游戏", backApp.name);
        assertEquals(Long.valueOf(12345678901L), backApp.downloadCount);
        assertEquals(Arrays.asList("a.b", "c.d"), backApp.packageNames);
    }

    @Test
    public void sharedKeyFirmware() throws Exception {
        AppInfo request = new AppInfo();
        request.osVersion = "35";
        // the request's own firmware is unset, so the inherited osVersion is sent
        assertEquals("35", new JSONObject(JsonUtils.toJson(request)).getString("firmware"));

        // version_code arrives as the JSON number 12 and must come back as the String "12". star
        // arrives as a double and must come back as a float.
        AppInfo detail = JsonUtils.fromJson("{\"firmware\":\"4.0\",\"star\":4.5,\"version_code\":12}", AppInfo.class);
        assertEquals("4.0", detail.firmware);
        assertEquals(4.5f, detail.getStar(), 0f);
        assertEquals("12", detail.versionCode);
    }
}
