/*
 * Tests FirstActivity, the home screen, by clicking each of its entries and reading the next
 * started intent. The all-videos button opens VideoListActivity with no category extra. The row
 * "Animals" at position 2 opens it with category 3. The favourites button opens FavoriteActivity.
 * A back press replaces home with BackActivity.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.R;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.activity.FavoriteActivity;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.activity.VideoListActivity;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void homeOpensAllVideosOneCategoryFavouritesAndExitScreen() {
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.btnAllVideos).performClick();
        Intent all = shadow.getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), all.getComponent().getClassName());
        // A missing category extra is what tells VideoListActivity to list every category.
        assertFalse(all.hasExtra(VideoListActivity.EXTRA_CATEGORY));

        ListView categories = home.findViewById(R.id.lvCategory);
        assertEquals("Animals", categories.getItemAtPosition(2));
        // The row at position 2 yields category 3. The default of 0 below makes a missing extra
        // fail the check.
        shadowOf(categories).performItemClick(2);
        Intent category = shadow.getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(3, category.getIntExtra(VideoListActivity.EXTRA_CATEGORY, 0));

        home.findViewById(R.id.btnFavorite).performClick();
        assertEquals(FavoriteActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Back does not simply close home: it starts the exit screen and finishes this activity.
        home.onBackPressed();
        assertEquals(BackActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
