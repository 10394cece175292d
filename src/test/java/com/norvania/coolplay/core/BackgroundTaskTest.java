/*
 * Exercises a single BackgroundTask instance through execute and start. EchoTask's doInBackground
 * blocks on a latch of two, so two concurrent runs must both be inside it before either moves on.
 * Each run echoes its first parameter as progress and as the result. runUntil alternates short
 * sleeps with idling the main looper until the callbacks have recorded enough results.
 */
package com.norvania.coolplay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvania.base.task.BackgroundTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** One task instance runs again and twice at once; its callbacks come on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    static class EchoTask extends BackgroundTask {
        /**
         * The count reaches zero only once two runs have entered doInBackground. The third run,
         * from start, finds it already at zero and does not wait.
         */
        final CountDownLatch bothRunning = new CountDownLatch(2);
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());
        final List<Object> progress = new ArrayList<Object>();
        boolean offMainThread = true;

        @Override
        public Object doInBackground(Object... params) {
            // Once any run executes on the main looper, &= keeps the flag false for good.
            offMainThread &= Looper.myLooper() != Looper.getMainLooper();
            bothRunning.countDown();
            try {
                // both runs must be inside doInBackground at the same time
                bothRunning.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // The task's name is not among params: execute("a", 1) ends as "a=1", so params[0]
            // here is 1.
            publishProgress(params[0]);
            return params[0];
        }

        @Override
        public void onProgressUpdate(Object... values) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            progress.add(values[0]);
        }

        @Override
        public void onPostExecute(Object result, String name) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            results.add(name + "=" + result);
        }
    }

    /**
     * Up to 200 rounds of a 10 ms sleep, each followed by running the callbacks posted so far. It
     * does not fail on timeout; the caller's asserts do that.
     */
    private static void runUntil(EchoTask task, int count) throws InterruptedException {
        for (int i = 0; i < 200 && task.results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sameInstanceRunsConcurrentlyAndAgain() throws Exception {
        EchoTask task = new EchoTask();
        task.execute("a", 1);
        // Started on the same instance while the first run still waits on the latch.
        task.execute("b", 2);
        runUntil(task, 2);
        assertEquals(2, task.results.size());
        // The two runs may finish in either order, hence contains rather than positions.
        assertTrue(task.results.contains("a=1") && task.results.contains("b=2"));

        // With start, "c" is the name and 3 becomes params[0], as the expected "c=3" shows.
        task.start("c", false, 3);
        runUntil(task, 3);
        assertEquals("c=3", task.results.get(2));
        // Each run publishes exactly one progress value, so three runs give three.
        assertEquals(3, task.progress.size());
        assertTrue(task.offMainThread);
    }
}
