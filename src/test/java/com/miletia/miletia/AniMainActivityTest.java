/*
 * Tests the start screen under Robolectric: the package's launch intent opens AniMainActivity with
 * its two labelled buttons, play starts MainActivity and finishes only after the activity's timer
 * has run, and exit starts MainActivity, then the home screen, and finishes at once. The static
 * helpers runTimer and nextStarted are also called from MainActivityTest.
 */
package com.miletia.miletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AniMainActivityTest {

    /** Waits until the timer has run its tasks due within delayMs, then runs what they posted to the main looper. */
    static void runTimer(Timer timer, long delayMs) throws InterruptedException {
        // java.util.Timer runs its tasks one at a time on a single thread, so when this marker
        // task runs, tasks that fell due before it have already finished.
        CountDownLatch done = new CountDownLatch(1);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                done.countDown();
            }
        }, delayMs);
        // The five-second cap makes a stuck timer fail the test instead of hanging it, since await
        // returns false on timeout.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Robolectric's main looper does not run posted work on its own, so anything the timer
        // thread posted to it runs only here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String nextStarted(Activity activity) {
        // Each call removes one recorded start, so two calls in a row read two different intents;
        // the start that was recorded last comes back first.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherIsTheStartScreenWithBothButtons() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.miletia.miletia");
        // The launch intent is resolved from the manifest, so this checks which activity is the
        // launcher.
        assertEquals(AniMainActivity.class.getName(), launch.getComponent().getClassName());

        AniMainActivity start = Robolectric.buildActivity(AniMainActivity.class, launch).setup().get();
        Button choi = start.findViewById(R.id.choi), thoat = start.findViewById(R.id.tHoat);
        // isShown also requires every ancestor view to be visible.
        assertTrue(choi.isShown() && thoat.isShown());
        assertEquals("Chơi", choi.getText().toString());
        assertEquals("Thoát", thoat.getText().toString());
    }

    @Test
    public void playStartsTheGameAndFinishesOnceTheTimerHasRun() throws Exception {
        AniMainActivity start = Robolectric.buildActivity(AniMainActivity.class).setup().get();
        start.findViewById(R.id.choi).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted(start));
        // Right after the click the activity is not yet finishing; it finishes only once its timer
        // has run the tasks due within 400 ms.
        assertFalse(start.isFinishing());
        runTimer(start.timer, 400);
        assertTrue(start.isFinishing());
    }

    @Test
    public void exitStartsTheGameThenTheHomeScreenAndFinishes() {
        AniMainActivity start = Robolectric.buildActivity(AniMainActivity.class).setup().get();
        start.findViewById(R.id.tHoat).performClick();

        // Robolectric hands back the most recent start first: the home screen, then MainActivity.
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(MainActivity.class.getName(), nextStarted(start));
        // Unlike play, exit finishes immediately without waiting on the timer.
        assertTrue(start.isFinishing());
    }
}
