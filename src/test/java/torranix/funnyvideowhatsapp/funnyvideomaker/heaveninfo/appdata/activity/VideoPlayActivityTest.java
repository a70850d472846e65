package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.database.DatabaseHelperTest.video;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.R;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.database.DatabaseHelper;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Before
    public void setUp() {
        VideoListActivity.videoModelList = Arrays.asList(video("1"), video("2"));
    }

    private VideoPlayActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("VideoPosition", position);
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    private static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheVideoAtThePassedPosition() {
        VideoPlayActivity player = open(1);
        assertEquals("https://videos.invalid/2.mp4", player.videoPlayer.getCurrentUrl());
        assertEquals("Video 2", player.videoPlayer.titleTextView.getText().toString());
    }

    @Test
    public void favouriteIconTogglesTheStoredFavourite() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        VideoPlayActivity player = open(1);
        assertEquals(R.drawable.ic_favorite, imageOf(player.imgFavorite));

        player.imgFavorite.performClick();
        assertTrue(db.isFavouriteOrNot("2"));
        assertFalse(db.isFavouriteOrNot("1"));
        assertEquals(R.drawable.ic_favorite_sel, imageOf(player.imgFavorite));
        assertEquals("Video Added to Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_sel, imageOf(open(1).imgFavorite));

        player.imgFavorite.performClick();
        assertFalse(db.isFavouriteOrNot("2"));
        assertEquals(R.drawable.ic_favorite, imageOf(player.imgFavorite));
        assertEquals("Video Removed from Favorite", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAsksForTheDownloadFirst() {
        VideoPlayActivity player = open(0);
        player.ivShare.performClick();
        assertEquals("Please download video first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void sharesTheSavedVideoThroughTheFileProvider() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Funny Videos");
        folder.mkdirs();
        assertTrue(new File(folder, "Video 1.mp4").createNewFile());
        VideoPlayActivity player = open(0);

        player.ivShare.performClick();
        assertEquals(R.drawable.ic_share_selected, imageOf(player.ivShare));
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(player.getPackageName() + ".provider", uri.getAuthority());

        player.ivWhatsapp.performClick();
        assertEquals("WhatsApp have not been installed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(player).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(player.getPackageManager()).installPackage(whatsapp);
        player.ivWhatsapp.performClick();
        send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
    }
}
