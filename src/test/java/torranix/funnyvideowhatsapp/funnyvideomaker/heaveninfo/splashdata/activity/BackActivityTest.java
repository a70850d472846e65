/*
 * Tests BackActivity, the exit screen, which shows a grid of other apps and an exit dialog. The
 * list comes from the server path "exit_14/" plus Glob.AppID. It is stored in preferences as
 * "exit_json", together with a fetch time under "time_of_get_app_EXIT". A cached list younger than
 * six hours is shown without a request. An older one is shown as it is while offline and fetched
 * again once a network is back. The dialog's stars open the store page, "no" returns to
 * FirstActivity and "yes" only finishes the activity.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.R;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.TestServer;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.tokendata.Glob;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.tokendata.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BackActivityTest {

    /**
     * A one-app list whose name differs from SERVED's, so a test can tell whether the grid came
     * from the cache or the server.
     */
    private static final String CACHED = "{\"data\":[{\"application_name\":\"Cached\",\"application_link\":\"market://details?id=cached\",\"icon\":\"c.png\"}]}";
    /**
     * The server answer: two apps plus an account link, which the activity copies into
     * Glob.Acc_link.
     */
    private static final String SERVED = "{\"ac_link\":\"https://apps.invalid/account\",\"privacy_link\":\"\",\"data\":["
            + "{\"application_name\":\"Jokes\",\"application_link\":\"market://details?id=jokes\",\"icon\":\"j.png\"},"
            + "{\"application_name\":\"Memes\",\"application_link\":\"market://details?id=memes\",\"icon\":\"m.png\"}]}";
    /**
     * Stored fetch times are written and parsed in this pattern, as the check on the stored time
     * parses the activity's value with it.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    /**
     * The same preferences the activity reads, so the tests can seed the cache and inspect what
     * the activity stored.
     */
    private final PreferencesUtils pref = PreferencesUtils.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Seeds a cache that was fetched hoursAgo hours back. For example, 5 gives now minus
     * 18,000,000 ms, and the L suffix makes the product a long, so large values don't overflow
     * int.
     */
    private void cache(int hoursAgo) {
        pref.setPrefString("exit_json", CACHED);
        pref.setPrefString("time_of_get_app_EXIT", TIME.format(new Date(System.currentTimeMillis() - hoursAgo * 3600_000L)));
    }

    /**
     * setup() runs the activity through create, start and resume, so the grid is laid out and its
     * fetch has begun.
     */
    private static RecyclerView openGrid() {
        return Robolectric.buildActivity(BackActivity.class).setup().get().findViewById(R.id.grid_More_Apps);
    }

    /**
     * Throws if the row is not yet laid out, which is why every caller awaits the position first.
     */
    private static String name(RecyclerView grid, int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvAppName)).getText().toString();
    }

    @Test
    public void fetchesStoresAndShowsTheAppsWhenNothingIsCached() throws Exception {
        // The server answers every path with SERVED and records each requested path.
        try (TestServer server = new TestServer(path -> SERVED)) {
            BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
            RecyclerView grid = back.findViewById(R.id.grid_More_Apps);
            // The fetch and binding finish off the test thread, so the test waits until row 1
            // exists.
            TestServer.await(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(1) != null);
            // Exactly one request was made, to exit_14/ followed by the app id.
            assertEquals(Collections.singletonList("exit_14/" + Glob.AppID), server.paths);
            assertEquals(SERVED, pref.getPrefString("exit_json"));
            // The stored fetch time lies within the last minute.
            assertTrue(System.currentTimeMillis() - TIME.parse(pref.getPrefString("time_of_get_app_EXIT")).getTime() < 60_000);
            assertEquals("https://apps.invalid/account", Glob.Acc_link);
            assertEquals("Memes", name(grid, 1));

            // Clicking a row opens that app's application_link through ACTION_VIEW.
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent open = shadowOf(back).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("market://details?id=memes", open.getDataString());
        }
    }

    @Test
    public void cacheServesSixHoursThenRefetchesWhenOnline() throws Exception {
        try (TestServer server = new TestServer(path -> SERVED)) {
            // At 5 hours the cache is still fresh, so "Cached" is shown and no request reaches the
            // server.
            cache(5);
            RecyclerView grid = openGrid();
            TestServer.await(() -> grid.findViewHolderForAdapterPosition(0) != null);
            assertEquals("Cached", name(grid, 0));
            assertTrue(server.paths.isEmpty());

            // At 7 hours the cache is stale, but with no active network the activity shows it
            // unchanged and sends nothing.
            cache(7);
            ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            NetworkInfo online = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            RecyclerView offline = openGrid();
            TestServer.await(() -> offline.findViewHolderForAdapterPosition(0) != null);
            assertEquals("Cached", name(offline, 0));
            assertTrue(server.paths.isEmpty());

            // With the network restored, the stale cache is fetched again: one request, and the
            // first row becomes "Jokes".
            shadowOf(connectivity).setActiveNetworkInfo(online);
            RecyclerView refetched = openGrid();
            TestServer.await(() -> refetched.findViewHolderForAdapterPosition(1) != null);
            assertEquals("Jokes", name(refetched, 0));
            assertEquals(1, server.paths.size());
        }
    }

    @Test
    public void anEmptyAnswerIsStoredAndNotFetchedAgain() throws Exception {
        // An empty body is a valid answer here.
        try (TestServer server = new TestServer(path -> "")) {
            openGrid();
            TestServer.await(() -> !server.paths.isEmpty());
            // The pause leaves time for any retry. Only one request is seen, and the empty string
            // itself becomes the cached list.
            Thread.sleep(500);
            assertEquals(1, server.paths.size());
            assertEquals("", pref.getPrefString("exit_json"));
        }
    }

    /**
     * A back press shows the exit dialog instead of leaving; the newest dialog is taken to be that
     * one.
     */
    private static Dialog openExitDialog(BackActivity back) {
        back.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Returns the resource id the view's drawable was created from, so images can be compared by
     * id.
     */
    private static int imageOf(Dialog dialog, int id) {
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void starsRateAndNoReturnsHome() {
        // A fresh cache means no request is needed, and no server runs in this test.
        cache(0);
        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        Dialog dialog = openExitDialog(back);
        // The native ad area is visible but holds no child, since no ad is ever served.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutNativeAdvance).getVisibility());
        assertEquals(0, ((FrameLayout) dialog.findViewById(R.id.native_advance_container)).getChildCount());

        // One star swaps in star1 and opens nothing.
        dialog.findViewById(R.id.smile_1).performClick();
        assertEquals(R.drawable.star1, imageOf(dialog, R.id.smile_1));
        assertNull(shadowOf(back).getNextStartedActivity());

        // Three stars mark smile_3 with star3, leave smile_4 unmarked and open this app's store
        // page.
        dialog.findViewById(R.id.smile_3).performClick();
        assertEquals(R.drawable.star3, imageOf(dialog, R.id.smile_3));
        assertEquals(R.drawable.star, imageOf(dialog, R.id.smile_4));
        Intent store = shadowOf(back).getNextStartedActivity();
        assertEquals("market://details?id=" + back.getPackageName(), store.getDataString());

        // The move home runs only after the looper idles for a second. It then starts
        // FirstActivity and finishes the exit screen.
        dialog.findViewById(R.id.btn_no).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(FirstActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertTrue(back.isFinishing());
    }

    @Test
    public void yesQuits() {
        cache(0);
        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        // "Yes" finishes the activity after the same idle, without starting any screen.
        openExitDialog(back).findViewById(R.id.btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(back.isFinishing());
        assertNull(shadowOf(back).getNextStartedActivity());
    }
}
