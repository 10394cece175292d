/*
 * Drives the app from its splash activity to the main screen under Robolectric, then dumps what
 * that screen shows. The StandInServer rule routes HTTP through the stub server before start()
 * runs. start() waits for WelcomeActivity to start its next activity and builds MainActivity from
 * that same intent. It can switch to the tab named by the tab system property, then lets
 * background and main-thread work settle for about four seconds. Last, it walks the view tree for
 * visible texts and renders the decor view into a PNG under target/.
 */
package com.norvania.coolplay;

import static com.norvania.coolplay.StandInServer.settle;
import static com.norvania.coolplay.StandInServer.settleThenUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvania.coolplay.download.GlobalPrefs;
import com.norvania.coolplay.ui.MainActivity;
import com.norvania.coolplay.ui.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app here: the stand-in server from stubs/, then WelcomeActivity under Robolectric until
 * the main screen opens; prints the texts the main screen shows and writes a PNG of it.
 * Run by the README's start command; -Dtab=home|online|gift|standalone|ranking chooses that tab first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    /** The proxy setting stays after the run, as the app's requests may still be going. */
    @Rule
    public final StandInServer standIn = new StandInServer(false);

    @Test
    public void start() throws Exception {
        // A returning user's start: the splash, not the first launch's guide (StartFlowTest has that).
        GlobalPrefs.getInstance().setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().visible().get();
        // At most 200 rounds of 100 ms of sleep plus as much looper time, so about 20 s. peek
        // leaves the intent queued so the next line can take it.
        settleThenUntil(200, 100, () -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // Null here means all 200 rounds ran out without WelcomeActivity starting anything.
        if (next == null) {
            throw new IllegalStateException("the main screen did not open");
        }
        // Building from the captured intent keeps whatever extras WelcomeActivity put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        String tab = System.getProperty("tab", "");
        if (!tab.isEmpty()) {
            // The property text is looked up as an id resource name, so "gift" resolves to the id
            // named gift. An unknown name yields 0.
            int id = main.getResources().getIdentifier(tab, "id", main.getPackageName());
            ((RadioGroup) main.findViewById(R.id.tabs)).check(id);
        }
        // Forty rounds of settle(100) give 4 s of sleep and 4 s of looper time for the tab's
        // requests and callbacks before the capture.
        for (int i = 0; i < 40; i++) {
            settle(100);
        }
        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Main screen" + (tab.isEmpty() ? "" : " (tab " + tab + ")") + " shows:\n" + texts);
        // The decor view was laid out by visible(), so the bitmap takes the size of the screen set
        // in @Config: 360 by 640 dp at xhdpi's factor of 2.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The tab goes into the name, for example target/main-screen-gift.png, so runs per tab
        // keep separate files. FileOutputStream does not create target/, so it must already exist.
        File png = new File("target/main-screen" + (tab.isEmpty() ? "" : "-" + tab) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Depth-first in child order, so texts come out in the order the layout nests them.
     */
    private static void collectTexts(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is not VISIBLE, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are dropped. Kept texts are trimmed and indented by two
            // spaces, one per line.
            if (text != null && text.toString().trim().length() > 0) {
                out.append("  ").append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
