/*
 * Fetches pages of videos from the server through the Retrofit interface and shows them in a
 * RecyclerView, with a null ad row placed before every sixth row. onCreate asks for page 1.
 * Binding the last row asks for the next page, and addPage appends each answer to rows and
 * announces only the new range to the adapter. The loading and lastPage flags keep at most one
 * request in flight and stop all requests once a page comes back empty. A tap publishes rows
 * through the static videoModelList and opens the player with the tapped row's index, ad rows
 * included.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.R;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.adholder.AdHolder;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.model.VideoModel;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.rest.ApiClient;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.rest.ApiInterface;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the server's videos, all of them or one category's, a page at a time, with a native ad
 * row after every few videos.
 */
public class VideoListActivity extends AppCompatActivity {
    /**
     * Intent extra key for the category number; FirstActivity sends its list position plus one
     * under this key.
     */
    public static final String EXTRA_CATEGORY = "category";
    /**
     * Sort order and language are sent with every page request, in both the all-videos call and
     * the category call.
     */
    private static final String ORDER = "created";
    private static final String LANGUAGE = "en";
    /**
     * The number of videos between ad rows: rows 0-4 are videos, row 5 is an ad, rows 6-10 are
     * videos, row 11 is an ad, and so on.
     */
    private static final int VIDEOS_PER_AD = 5;
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AD = 1;

    /**
     * The list the player reads at the passed position. Ad rows stand in it as null.
     */
    public static List<VideoModel> videoModelList = new ArrayList<>();

    /**
     * Every row in display order, videos and null ad rows alike. This class only appends to it, so
     * positions already shown stay the same when later pages arrive.
     */
    private final List<VideoModel> rows = new ArrayList<>();
    private VideoAdapter videoAdapter;
    private int category;
    /**
     * The next page number to request, starting at 1; addPage moves it on only when a page brings
     * videos.
     */
    private int page = 1;
    /**
     * True from the moment a request is enqueued until its answer or failure comes back, so
     * repeated last-row binds cannot start a second request.
     */
    private boolean loading;
    /**
     * Set once a page comes back null or empty and never cleared, so this activity makes no more
     * requests after that.
     */
    private boolean lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 0, the default, lists every category.
        category = getIntent().getIntExtra(EXTRA_CATEGORY, 0);
        RecyclerView rvVideoList = findViewById(R.id.rvVideoList);
        rvVideoList.setLayoutManager(new LinearLayoutManager(this));
        videoAdapter = new VideoAdapter();
        rvVideoList.setAdapter(videoAdapter);
        // Only page 1 is requested here; every later page is driven by binding the last row.
        loadNextPage();
    }

    /**
     * Asks for the next page unless one is on its way or an empty page has ended the list.
     */
    private void loadNextPage() {
        if (loading || lastPage) {
            return;
        }
        loading = true;
        ApiInterface apiInterface = ApiClient.getApiInterface();
        // A positive category uses the category call with the same page, order and language plus
        // the category number; 0 or a negative value lists everything.
        Call<List<VideoModel>> call = category > 0
                ? apiInterface.getStatusVideoByCategory(page, ORDER, LANGUAGE, category)
                : apiInterface.getStatusVideo(page, ORDER, LANGUAGE);
        call.enqueue(new Callback<List<VideoModel>>() {
            @Override
            public void onResponse(Call<List<VideoModel>> call, final Response<List<VideoModel>> response) {
                // The list and the adapter are changed on the main thread, where RecyclerView
                // reads them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addPage(response.body());
                    }
                });
            }

            @Override
            public void onFailure(Call<List<VideoModel>> call, Throwable t) {
                // The next time the list's end shows, the same page is asked for again.
                loading = false;
            }
        });
    }

    /**
     * Appends one page, adding an ad row whenever the next index would be 5 modulo 6. The check
     * uses the running size of rows, so the pattern carries across pages: after a 10-video first
     * page, page 2 starts with an ad at index 11. A page that ends just before an ad slot gets no
     * trailing ad row.
     */
    private void addPage(List<VideoModel> videos) {
        loading = false;
        // A null or empty body ends paging for good; page keeps its value and loadNextPage returns
        // early from then on.
        if (videos == null || videos.isEmpty()) {
            lastPage = true;
            return;
        }
        page++;
        int start = rows.size();
        for (VideoModel video : videos) {
            if (rows.size() % (VIDEOS_PER_AD + 1) == VIDEOS_PER_AD) {
                rows.add(null);
            }
            rows.add(video);
        }
        // Only the new range is announced, so rows already on screen are not rebound; start is the
        // size before this page, for example 0 for the first page and 11 for the next.
        videoAdapter.notifyItemRangeInserted(start, rows.size() - start);
    }

    private class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Ad rows are told apart only by their null entry.
            return rows.get(position) == null ? TYPE_AD : TYPE_VIDEO;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_AD) {
                // The cast requires the ad layout's root view to be a NativeAdLayout.
                return new AdHolder((NativeAdLayout) inflater.inflate(R.layout.row_native_ad, parent, false));
            }
            return new VideoHolder(inflater.inflate(R.layout.row_video_status_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Binding the last row means the list's end is in sight.
            if (position == rows.size() - 1) {
                loadNextPage();
            }
            if (holder instanceof AdHolder) {
                // Each bind of an ad row starts a new native ad request for that holder.
                loadAd((AdHolder) holder);
                return;
            }
            VideoHolder videoHolder = (VideoHolder) holder;
            VideoModel videoModel = rows.get(position);
            videoHolder.tvName.setText(videoModel.getVideoTitle());
            Glide.with(VideoListActivity.this).load(videoModel.getVideoThumbnail()).apply(new RequestOptions().placeholder(R.drawable.ic_default_big)).into(videoHolder.imgVideoThumb);
            videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shares the live list rather than a copy, so pages loaded later are visible
                    // to the player as well; position indexes this list, null ad rows included.
                    videoModelList = rows;
                    Intent intent = new Intent(getApplicationContext(), VideoPlayActivity.class);
                    // position is the index this row was bound at.
                    intent.putExtra("VideoPosition", position);
                    startActivity(intent);
                    // Called after startActivity; showAdmobInterstitial does nothing until the
                    // splash screen's ad has loaded.
                    SplashActivity.showAdmobInterstitial();
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    /**
     * The ad row stays hidden until an ad has loaded into it.
     */
    private void loadAd(final AdHolder adHolder) {
        final NativeAd nativeAd = new NativeAd(this, getString(R.string.fb_native_placement));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The texts are filled and the views registered for interaction before the row is
                // made visible.
                adHolder.tvAdTitle.setText(nativeAd.getAdvertiserName());
                adHolder.tvAdBody.setText(nativeAd.getAdBodyText());
                adHolder.btnAdCallToAction.setText(nativeAd.getAdCallToAction());
                nativeAd.registerViewForInteraction(adHolder.nativeAdLayout, adHolder.mvAdMedia, adHolder.ivAdIcon);
                adHolder.layout_native_adapter_ads.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        // Loading is asynchronous; on an error the row simply stays hidden.
        nativeAd.loadAd();
    }

    /**
     * Caches the title and thumbnail views of one video row so binding does not look them up
     * again.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imgVideoThumb;

        VideoHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            imgVideoThumb = view.findViewById(R.id.imgVideoThumb);
        }
    }
}
