/*
 * Robolectric test of the favourites screen. With nothing stored it shows the empty layout and
 * hides the list. After two inserts, a new activity lists them newest first, and a tap opens the
 * player with that row's index and the list published in VideoListActivity.videoModelList.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.database.DatabaseHelperTest.video;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.R;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.database.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Test
    public void showsEmptyStateThenNewestFirstAndOpensOne() {
        // Built before any insert, so no favourite is stored yet.
        FavoriteActivity empty = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layNoImage).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rvFavoriteStatus).getVisibility());

        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertVideo(video("1"));
        db.insertVideo(video("2"));
        // A new activity is built so that it reads the two rows inserted above.
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals(View.GONE, favorites.findViewById(R.id.layNoImage).getVisibility());
        RecyclerView list = favorites.findViewById(R.id.rvFavoriteStatus);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // The first insert sits at position 1, so the later insert comes first.
        assertEquals("Video 1", ((TextView) second.findViewById(R.id.tvName)).getText().toString());

        second.performClick();
        Intent play = shadowOf(favorites).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("VideoPosition", -1));
        // Index 1 of the shared list is video 1, which matches the passed position.
        assertEquals("1", VideoListActivity.videoModelList.get(1).getVideoId());
    }
}
