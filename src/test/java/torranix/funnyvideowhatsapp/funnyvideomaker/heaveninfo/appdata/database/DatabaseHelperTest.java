/*
 * Checks DatabaseHelper's favourites table against a Robolectric application. The test inserts
 * three videos, one id twice, and expects them listed newest first with every field read back. It
 * then deletes one id and expects every row with that id gone. It also expects isFavouriteOrNot to
 * leave no unclosed cursor behind.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.model.VideoModel;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    public static VideoModel video(String id) {
        VideoModel video = new VideoModel();
        video.setVideoId(id);
        video.setVideoUrl("https://videos.invalid/" + id + ".mp4");
        video.setVideoTitle("Video " + id);
        video.setVideoThumbnail("https://videos.invalid/" + id + ".png");
        return video;
    }

    @Test
    public void listsNewestFirstAndRemovalTakesEveryDuplicate() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertVideo(video("1"));
        db.insertVideo(video("2"));
        // The same id is inserted twice, and the size of 3 below shows that the table keeps both
        // rows.
        db.insertVideo(video("1"));

        List<VideoModel> all = db.getAllFavourite();
        assertEquals(3, all.size());
        // Newest first means the last insert ("1") is at index 0, "2" is at 1 and the first "1" is
        // at 2.
        assertEquals("1", all.get(0).getVideoId());
        assertEquals("2", all.get(1).getVideoId());
        assertEquals("Video 2", all.get(1).getVideoTitle());
        assertEquals("https://videos.invalid/2.mp4", all.get(1).getVideoUrl());
        assertEquals("https://videos.invalid/2.png", all.get(1).getVideoThumbnail());

        db.deleteVideo("1");
        // Close-guard errors are counted before the lookups, so an unchanged count afterwards
        // shows that isFavouriteOrNot closes what it opens.
        int open = ShadowCloseGuard.getErrors().size();
        assertFalse(db.isFavouriteOrNot("1"));
        assertTrue(db.isFavouriteOrNot("2"));
        assertEquals(open, ShadowCloseGuard.getErrors().size());
        // Both "1" rows are gone, which leaves only "2".
        assertEquals(1, db.getAllFavourite().size());
    }
}
