/*
 * Robolectric tests of VideoPlayActivity. They cover which video it plays from the shared list,
 * how the favourite icon toggles the stored favourite, how a download shows progress, saves into
 * Funny Videos under the title and registers with the media store, and how sharing goes through a
 * chooser with a provider URI. Downloads are served by TestServer or by a raw HttpServer that
 * breaks mid-body, and the media store is replaced by a recording content provider. Tests reach
 * the activity's fields directly and compare icons by the resource id each drawable was created
 * from.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.database.DatabaseHelperTest.video;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.R;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.TestServer;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.database.DatabaseHelper;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.model.VideoModel;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Before
    public void setUp() {
        // videoModelList is a static field, so each test resets it to a two-video list and is not
        // affected by a list left behind by an earlier test.
        VideoListActivity.videoModelList = Arrays.asList(video("1"), video("2"));
    }

    /**
     * setup runs onCreate, so the passed position has been read before the test looks at the
     * player.
     */
    private VideoPlayActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("VideoPosition", position);
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    private static int imageOf(ImageView view) {
        // Robolectric records which resource a drawable was created from, which lets the test
        // compare icons by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheVideoAtThePassedPosition() {
        VideoPlayActivity player = open(1);
        // Position 1 picks the second entry, so its URL and title, not the first's, must reach the
        // player.
        assertEquals("https://videos.invalid/2.mp4", player.videoPlayer.getCurrentUrl());
        assertEquals("Video 2", player.videoPlayer.titleTextView.getText().toString());
    }

    @Test
    public void favouriteIconTogglesTheStoredFavourite() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        VideoPlayActivity player = open(1);
        assertEquals(R.drawable.ic_favorite, imageOf(player.imgFavorite));

        player.imgFavorite.performClick();
        // Only the played video's id, 2, is stored; the other video is not marked.
        assertTrue(db.isFavouriteOrNot("2"));
        assertFalse(db.isFavouriteOrNot("1"));
        assertEquals(R.drawable.ic_favorite_sel, imageOf(player.imgFavorite));
        assertEquals("Video Added to Favorite", ShadowToast.getTextOfLatestToast());
        // A newly opened player at the same position reads the stored state and shows the selected
        // icon.
        assertEquals(R.drawable.ic_favorite_sel, imageOf(open(1).imgFavorite));

        player.imgFavorite.performClick();
        // A second tap removes the stored favourite and restores the plain icon.
        assertFalse(db.isFavouriteOrNot("2"));
        assertEquals(R.drawable.ic_favorite, imageOf(player.imgFavorite));
        assertEquals("Video Removed from Favorite", ShadowToast.getTextOfLatestToast());
    }

    /** The device's media store as it takes a file's path from an app that targets SDK 28. */
    private static class MediaStoreProvider extends ContentProvider {
        /**
         * Records each insert's values in order, so the test can read the DATA path the player
         * registered.
         */
        final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // Returns the collection URI with the running count appended, for example /1 for the
            // first insert.
            return Uri.withAppendedPath(uri, String.valueOf(inserted.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void downloadShowsProgressSavesTheVideoAndKeepsASavedOne() throws Exception {
        // Kept in a one-element array so the server lambda sees later changes; 10 characters
        // repeated 500 times give 5000 bytes.
        String[] served = {"0123456789".repeat(500)};
        MediaStoreProvider mediaStore = new MediaStoreProvider();
        // The player's media store inserts go to this recording provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        try (TestServer server = new TestServer(path -> served[0])) {
            VideoModel clip = video("1");
            clip.setVideoUrl(server.url("clip.mp4"));
            VideoListActivity.videoModelList = Collections.singletonList(clip);
            VideoPlayActivity player = open(0);

            player.ivDownload.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            List<Integer> progress = new ArrayList<>();
            // Attached after the click, so early updates may be missed; only the last reported
            // value, 100, is checked.
            player.progressBarDownloadNumber.setOnProgressBarListener((current, max) -> progress.add(current));
            TestServer.await(() -> "Download Completed...".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(dialog.isShowing());
            assertEquals(R.drawable.ic_save_selected, imageOf(player.ivDownload));
            assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
            // The file is named after the title and sits in Funny Videos at the top of external
            // storage.
            File saved = new File(Environment.getExternalStorageDirectory(), "Funny Videos/Video 1.mp4");
            assertEquals(served[0], new String(Files.readAllBytes(saved.toPath())));
            // The media store received the file's absolute path in its DATA column.
            assertEquals(saved.getAbsolutePath(), mediaStore.inserted.get(0).getAsString(MediaStore.MediaColumns.DATA));

            // The server now serves different, shorter content.
            served[0] = "a newer file";
            int toasts = ShadowToast.shownToastCount();
            player.ivDownload.performClick();
            // Waits for a new toast, because the latest toast would still read Download Completed
            // from the first run.
            TestServer.await(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("Download Completed...", ShadowToast.getTextOfLatestToast());
            // The file is still 5000 bytes, not the 12 of the new answer, so a video already saved
            // is kept rather than fetched again.
            assertEquals(5000, saved.length());
        }
    }

    @Test
    public void aBrokenDownloadLeavesNoFileAndIsFetchedAgain() throws Exception {
        MediaStoreProvider mediaStore = new MediaStoreProvider();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            // Length 0 asks for a chunked body; writing 1000 bytes and then throwing cuts the
            // stream before its end, so the client gets only part of the download.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[1000]);
            exchange.getResponseBody().flush();
            throw new IllegalStateException("connection lost");
        });
        broken.start();
        // Serves as a working source for the second attempt.
        try (TestServer server = new TestServer(path -> "the whole file")) {
            VideoModel clip = video("1");
            clip.setVideoUrl("http://localhost:" + broken.getAddress().getPort() + "/clip.mp4");
            VideoListActivity.videoModelList = Collections.singletonList(clip);
            VideoPlayActivity player = open(0);

            player.ivDownload.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TestServer.await(() -> !dialog.isShowing());
            assertEquals("Download Failed...", ShadowToast.getTextOfLatestToast());
            File saved = new File(Environment.getExternalStorageDirectory(), "Funny Videos/Video 1.mp4");
            // The partial download leaves neither a file nor a media store entry.
            assertFalse(saved.exists());
            assertTrue(mediaStore.inserted.isEmpty());

            // The list holds this same object, so changing its URL redirects the player's next
            // download.
            clip.setVideoUrl(server.url("clip.mp4"));
            player.ivDownload.performClick();
            TestServer.await(() -> "Download Completed...".equals(ShadowToast.getTextOfLatestToast()));
            // The retry saves the complete answer, so the failed attempt left nothing that blocks
            // a new download.
            assertEquals("the whole file", new String(Files.readAllBytes(saved.toPath())));
        } finally {
            broken.stop(0);
        }
    }

    @Test
    public void shareAsksForTheDownloadFirst() {
        VideoPlayActivity player = open(0);
        player.ivShare.performClick();
        assertEquals("Please download video first", ShadowToast.getTextOfLatestToast());
        // No activity is started while no saved file exists.
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void sharesTheSavedVideoThroughTheFileProvider() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Funny Videos");
        folder.mkdirs();
        // createNewFile returning true shows no such file was there before, so the share uses this
        // empty one.
        assertTrue(new File(folder, "Video 1.mp4").createNewFile());
        VideoPlayActivity player = open(0);

        player.ivShare.performClick();
        // The share icon switches to its selected image once the share starts.
        assertEquals(R.drawable.ic_share_selected, imageOf(player.ivShare));
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent, which carries the video type and the stream
        // URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The stream is a content URI from the provider whose authority is the package name plus
        // .provider, not a file path.
        assertEquals(player.getPackageName() + ".provider", uri.getAuthority());

        player.ivWhatsapp.performClick();
        // With no com.whatsapp package installed, a toast is shown and nothing is started.
        assertEquals("WhatsApp have not been installed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(player).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registers a fake installed package under that name in Robolectric's package manager.
        shadowOf(player.getPackageManager()).installPackage(whatsapp);
        player.ivWhatsapp.performClick();
        send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser's inner send intent is now limited to that package.
        assertEquals("com.whatsapp", send.getPackage());
    }
}
