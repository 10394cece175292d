/*
 * A JUnit rule that runs a StubServer on a free port for each test and points the JVM's
 * http.proxyHost and http.proxyPort properties at it. It also holds static helpers the tests
 * share. The settle family alternates real sleep, which lets background threads make progress,
 * with idling Robolectric's paused main looper by the same span, which runs what they posted.
 * blankTexts counts empty visible text views, and host attaches a fragment to a freshly built
 * BaseActivity.
 */
package com.norvania.coolplay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvania.coolplay.ui.BaseActivity;
import com.norvania.stub.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The stand-in server from stubs/ for each test, as a JUnit rule: started before the test with the
 * proxy setting pointed at it, stopped after and the setting cleared. Also the waits, the fragment
 * host and the blank-row count of the tests that run against it.
 */
public class StandInServer extends ExternalResource {

    /**
     * Decides whether after() removes the proxy properties. When false they keep naming a port
     * that no longer listens.
     */
    private final boolean clearProxy;
    /**
     * Assigned in before(), so after() depends on before() having run.
     */
    private StubServer server;

    public StandInServer() {
        this(true);
    }

    /** clearProxy false: the proxy setting stays, so requests still running after the test fail on 127.0.0.1, never elsewhere. */
    public StandInServer(boolean clearProxy) {
        this.clearProxy = clearProxy;
    }

    @Override
    protected void before() {
        // Port 0 lets the server take any free port. getPort reports the port chosen, which the
        // proxy port property then carries.
        server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @Override
    protected void after() {
        // ExternalResource calls after() even when the test fails, so the server is stopped either
        // way.
        server.stop();
        if (clearProxy) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** settle(50). */
    public static void settle() throws InterruptedException {
        settle(50);
    }

    /** Lets background work run for millis, then runs what it posted to the main thread, the clock moved on as much. */
    public static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        // idleFor moves the paused looper's clock on by millis and runs every task due by then.
        // For example, settle(100) runs something posted with a delay of 80 ms but not one of 150
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** settle() until the condition holds, at most 100 times. */
    public static void settleUntil(BooleanSupplier condition) throws InterruptedException {
        settleUntil(100, 50, condition);
    }

    /** Checks first: settle(millis) while the condition does not hold, at most times times; the caller checks the outcome. */
    public static void settleUntil(int times, long millis, BooleanSupplier condition) throws InterruptedException {
        // If the condition already holds, nothing is settled. With times 0 the condition is not
        // even evaluated, because the left test fails first.
        for (int i = 0; i < times && !condition.getAsBoolean(); i++) {
            settle(millis);
        }
    }

    /** Settles first: settle(millis), then check the condition, at most times times; the caller checks the outcome. */
    public static void settleThenUntil(int times, long millis, BooleanSupplier condition) throws InterruptedException {
        // Unlike settleUntil, at least one settle always runs, even when the condition already
        // holds. With times 0 nothing happens at all.
        for (int i = 0; i < times; i++) {
            settle(millis);
            if (condition.getAsBoolean()) {
                return;
            }
        }
    }

    /** The texts a card shows empty (under visible parents): the rows it left blank. */
    public static int blankTexts(View view) {
        // INVISIBLE and GONE views count zero together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return 0;
        // A TextView counts one only when its text has length 0. Text of only spaces counts as
        // filled.
        int blank = view instanceof TextView && ((TextView) view).getText().length() == 0 ? 1 : 0;
        // The loop condition also tests instanceof, so a leaf view stops after its own count.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            blank += blankTexts(((ViewGroup) view).getChildAt(i));
        }
        return blank;
    }

    /** Shows the fragment in the main container of a plain BaseActivity, as the main screen holds its tabs. */
    public static <T extends Fragment> T host(T fragment) {
        // The host is already resumed and visible, so the fragment added below is brought straight
        // to its resumed state.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();
        FrameLayout box = new FrameLayout(host);
        // The container takes R.id.main, the id the transaction below adds the fragment to.
        box.setId(R.id.main);
        host.setContentView(box);
        // commitNow runs the transaction synchronously, so the fragment's view exists by the time
        // host returns.
        host.getSupportFragmentManager().beginTransaction().add(R.id.main, fragment).commitNow();
        return fragment;
    }
}
