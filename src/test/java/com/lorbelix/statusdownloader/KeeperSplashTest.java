/*
 * Checks that the splash hands on to the main screen no sooner than 2.5 s of wall time, then
 * finishes, and that the screen it opens holds all three lists. RunStatusKeeper reuses launch() so
 * that it starts the app the same way.
 */
package com.lorbelix.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeeperSplashTest {

    /** Starts the launcher activity and waits, in real time, for the screen the splash opens. */
    static Intent launch() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // This is the intent the system sends for the package's launcher entry, so the splash
        // receives the same action and category as on a device.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        long start = System.currentTimeMillis();
        KeeperSplash splash = Robolectric.buildActivity(KeeperSplash.class, launcher).setup().get();
        Intent next = null;
        // The loop sleeps in real time, not just idling the looper, so the elapsed-time check
        // below measures wall time. It stops once an activity was started and the splash is
        // finishing, or gives up after 10 s.
        while ((next == null || !splash.isFinishing()) && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).peekNextStartedActivity();
        }
        assertTrue("the splash did not hand on", next != null && splash.isFinishing());
        // A hand-off earlier than 2500 ms after the start fails here.
        assertTrue(System.currentTimeMillis() - start >= 2500);
        return next;
    }

    @Test
    public void splashOpensTheMainScreenWithItsLists() throws InterruptedException {
        Intent next = launch();
        assertEquals(StatusKeeper.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the start, so the next screen is built by hand from that
        // intent.
        StatusKeeper keeper = Robolectric.buildActivity(StatusKeeper.class, next).setup().get();
        assertNotNull(keeper.findViewById(R.id.image_recyclerview));
        assertNotNull(keeper.findViewById(R.id.Save_pic_recycler));
        assertNotNull(keeper.findViewById(R.id.Save_video_recylcer));
    }
}
