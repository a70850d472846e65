/*
 * Home screen that opens VideoListActivity with or without a category extra, or opens
 * FavoriteActivity. The category names come from a string array resource, and the tapped position
 * is turned into the server's category number. Back replaces this screen with BackActivity instead
 * of leaving directly.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.R;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.activity.FavoriteActivity;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.activity.VideoListActivity;

/**
 * Home: all videos, one category, or the favourites. Back leads to the exit screen.
 */
public class FirstActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        findViewById(R.id.btnAllVideos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No category extra is sent, so VideoListActivity reads 0 and lists every video.
                startActivity(new Intent(FirstActivity.this, VideoListActivity.class));
            }
        });
        findViewById(R.id.btnFavorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FirstActivity.this, FavoriteActivity.class));
            }
        });

        ListView lvCategory = findViewById(R.id.lvCategory);
        // Each name is shown as plain text in the platform's one-line row layout.
        lvCategory.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.categories)));
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The server numbers the categories from 1, in the order of the array.
                Intent intent = new Intent(FirstActivity.this, VideoListActivity.class);
                // For example, the third entry, at position 2, opens category 3.
                intent.putExtra(VideoListActivity.EXTRA_CATEGORY, position + 1);
                startActivity(intent);
            }
        });
    }

    /**
     * The exit screen takes this one's place; its "No" opens a new home screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, BackActivity.class));
        // Finishing here keeps at most one home screen in the back stack.
        finish();
    }
}
