/*
 * Shows the user's favourite videos in a vertical list read from DatabaseHelper, and opens the
 * player when a row is tapped. onCreate wires the back button and the RecyclerView, then
 * setFavoriteAdapter loads the favourites; onResume reloads them so the list matches the database
 * after returning from another screen. A tap hands the whole favourites list to the static
 * VideoListActivity.videoModelList and sends the tapped index as the "VideoPosition" extra, so
 * that field and the index must always be set together.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.R;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.database.DatabaseHelper;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.model.VideoModel;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.activity.SplashActivity;

import java.util.ArrayList;

public class FavoriteActivity extends AppCompatActivity {
    private RecyclerView rvFavoriteStatus;
    private LinearLayoutManager linearLayoutManager;
    private DatabaseHelper databaseHelper;
    private FavoriteVideoAdapter favoriteVideoAdapter;
    private ArrayList<VideoModel> favoriteVideoList;
    private RelativeLayout layNoImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoriteActivity.this.finish();
            }
        });

        rvFavoriteStatus = findViewById(R.id.rvFavoriteStatus);
        rvFavoriteStatus.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvFavoriteStatus.setLayoutManager(linearLayoutManager);
        layNoImage = findViewById(R.id.layNoImage);
        databaseHelper = new DatabaseHelper(FavoriteActivity.this);
        setFavoriteAdapter();
    }

    /**
     * Replaces favoriteVideoList with a fresh query on each call and builds a new adapter instead
     * of updating the old one. When the query returns nothing, the list is hidden and the
     * layNoImage placeholder is shown in its place.
     */
    private void setFavoriteAdapter() {
        favoriteVideoList = databaseHelper.getAllFavourite();
        if (!favoriteVideoList.isEmpty()) {
            favoriteVideoAdapter = new FavoriteVideoAdapter(FavoriteActivity.this, favoriteVideoList);
            rvFavoriteStatus.setAdapter(favoriteVideoAdapter);
        } else {
            rvFavoriteStatus.setVisibility(View.GONE);
            layNoImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onResume also runs right after onCreate, so on first start the favourites are queried twice.
     * Any exception thrown during the reload is caught and ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            setFavoriteAdapter();
        } catch (Exception e) {
        }
    }

    /**
     * Reads rows by position from the list passed to its constructor, so binding and item count
     * both follow that one list.
     */
    public class FavoriteVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext;
        private ArrayList<VideoModel> videoModelList;

        FavoriteVideoAdapter(Context context, ArrayList<VideoModel> videoModelList) {
            this.mContext = context;
            this.videoModelList = videoModelList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_status_list, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            final VideoModel videoModel = videoModelList.get(position);
            myViewHolder.tvName.setText(videoModel.getVideoTitle());
            // Glide shows ic_default_big until the thumbnail finishes loading.
            Glide.with(mContext).load(videoModel.getVideoThumbnail()).apply(new RequestOptions().placeholder(R.drawable.ic_default_big)).into(myViewHolder.imgVideoThumb);
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the shared static list before starting the player, so the position
                    // extra indexes into the favourites. For example, tapping the third row sends
                    // 2, which refers to favoriteVideoList.get(2).
                    VideoListActivity.videoModelList = favoriteVideoList;
                    Intent intent = new Intent(getApplicationContext(), VideoPlayActivity.class);
                    intent.putExtra("VideoPosition", position);
                    startActivity(intent);
                    SplashActivity.showAdmobInterstitial();
                }
            });
        }

        @Override
        public int getItemCount() {
            return videoModelList.size();
        }

        /**
         * Finds the title and thumbnail views once per inflated row, so binding a row does not
         * search the layout again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            ImageView imgVideoThumb;

            MyViewHolder(View view) {
                super(view);
                tvName = view.findViewById(R.id.tvName);
                imgVideoThumb = view.findViewById(R.id.imgVideoThumb);
            }
        }
    }
}
