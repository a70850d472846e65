/*
 * Tests SplashActivity. The splash starts nothing at once, and after two seconds of main-looper
 * time it starts FirstActivity and finishes. The intent it sends must then be able to start
 * FirstActivity.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchShowsSplashThenHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The move to home is delayed, so nothing has started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Starting FirstActivity from the received intent checks that the intent is enough for it
        // to run.
        Robolectric.buildActivity(FirstActivity.class, home).setup();
    }
}
