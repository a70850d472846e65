/*
 * Robolectric tests of VideoListActivity against a TestServer that answers page 1 with videos and
 * every other path with an empty list, so each test sees one page and then the end. They check the
 * request paths, where the ad rows go, that paging stops, and the position handed to the player.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.R;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.TestServer;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.adholder.AdHolder;

import java.util.Arrays;
import java.util.Collections;
import java.util.StringJoiner;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    /**
     * Every request path the tests expect ends with this suffix.
     */
    private static final String KEYS = "/API_KEY_PLACEHOLDER/API_SECRET_PLACEHOLDER/";

    /** A page of the server's list: count videos, ids from first. */
    private static String page(int first, int count) {
        StringJoiner json = new StringJoiner(",", "[", "]");
        for (int id = first; id < first + count; id++) {
            // Each title is "Video " followed by the id, which the assertions read back.
            json.add("{\"videoId\":\"" + id + "\",\"videoTitle\":\"Video " + id + "\",\"videoUrl\":\"https://videos.invalid/"
                    + id + ".mp4\",\"videoThumbnail\":\"https://videos.invalid/" + id + ".png\"}");
        }
        return json.toString();
    }

    private static String title(RecyclerView list, int position) {
        // Returns the title shown in a row; the row must already be laid out, or its holder is
        // null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void listsAllVideosPageAfterPageWithAdRowsAndOpensOne() throws Exception {
        // Only page 1 of all videos returns ten; any other path returns an empty list.
        try (TestServer server = new TestServer(path -> path.startsWith("video/all/1/") ? page(1, 10) : "[]")) {
            VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.rvVideoList);
            // Ten videos plus one ad row before the sixth video give 11 rows.
            TestServer.await(() -> list.getAdapter().getItemCount() == 11);
            // Still only one request, which holds as long as the first layout does not bind row
            // 10, the last row; binding it would already have asked for page 2.
            assertEquals(Collections.singletonList("video/all/1/created/en" + KEYS), server.paths);
            assertEquals("Video 1", title(list, 0));
            // Row 5 is the ad, so Video 6 moves to row 6.
            assertTrue(list.findViewHolderForAdapterPosition(5) instanceof AdHolder);
            assertEquals("Video 6", title(list, 6));

            // Binding row 10 sends the page-2 request.
            list.scrollToPosition(10);
            TestServer.await(() -> server.paths.size() == 2);
            assertEquals("video/all/2/created/en" + KEYS, server.paths.get(1));
            // The empty second page ends the list: showing its end again asks for nothing.
            list.getAdapter().notifyDataSetChanged();
            // Waits until the rebind has been laid out, so the visible rows, the last one
            // included, were bound again.
            TestServer.await(() -> !list.isLayoutRequested());
            assertEquals(2, server.paths.size());

            list.scrollToPosition(6);
            TestServer.await(() -> list.findViewHolderForAdapterPosition(6) != null);
            list.findViewHolderForAdapterPosition(6).itemView.performClick();
            Intent play = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
            // VideoPosition 6 counts the ad row, and the shared list holds the same null at index
            // 5.
            assertEquals("Video 6", VideoListActivity.videoModelList.get(play.getIntExtra("VideoPosition", -1)).getVideoTitle());
        }
    }

    @Test
    public void listsOneCategory() throws Exception {
        try (TestServer server = new TestServer(path -> path.startsWith("video/by/category/1/") ? page(1, 2) : "[]")) {
            // Category 3 is sent as the last path segment, after page, order and language.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra(VideoListActivity.EXTRA_CATEGORY, 3);
            RecyclerView list = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get().findViewById(R.id.rvVideoList);
            // Two videos fill rows 0 and 1 with no ad row, since an ad is added only before a
            // sixth video.
            TestServer.await(() -> list.getAdapter().getItemCount() == 2);
            assertEquals("video/by/category/1/created/en/3" + KEYS, server.paths.get(0));
            assertEquals("Video 2", title(list, 1));
        }
    }
}
