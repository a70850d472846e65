/*
 * Shows a full-screen exit screen with a three-column grid of other apps, and a rating-and-exit
 * dialog with a native ad when back is pressed. The app list comes from a JSON response cached in
 * preferences together with the time it was fetched. setAppInList uses that time to choose between
 * the cache and a new fetch. A successful fetch stores both values and calls setAppInList again,
 * so the new data is shown. Parsed icons, names and links go into three static lists that are
 * handed to ExitAdapter. In the dialog, stars two to five open the store listing, Yes closes the
 * whole task, and No returns to FirstActivity.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.R;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.adapter.ExitAdapter;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.tokendata.CallAPI;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.tokendata.Glob;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.tokendata.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends AppCompatActivity {
    LinearLayout layoutNativeAdvance;
    RecyclerView grid_More_Apps;
    /**
     * These are rebound every time showNativeAdvanceAd builds a new dialog, so they always refer
     * to the dialog shown most recently.
     */
    ImageView smile_1, smile_2, smile_3, smile_4, smile_5;
    ImageView btn_yes, btn_no;
    /**
     * Both dialog buttons share this one animation instance.
     */
    public Animation animjump;
/**
 * These lists are static and shared by every instance. They are filled in step, so index i of each
 * list describes the same app.
 */
public static ArrayList<String>listIcon=new ArrayList<>();
    public static ArrayList<String>listName=new ArrayList<>();
    public static ArrayList<String>listUrl=new ArrayList<>();
    private PreferencesUtils pref;
    private int totalHours;
    /**
     * Set after the first successful fetch in this instance. It stops showMoreApps from fetching
     * again when the new response has no apps. Without it, fetch, store and show would repeat
     * without end.
     */
    private boolean isAlreadyCall = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen is requested before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_back);

        animjump = AnimationUtils.loadAnimation(this, R.anim.jump);
        // pref must exist before setAppInList runs, because that method reads the cached timestamp
        // and JSON from it.
        pref = PreferencesUtils.getInstance(BackActivity.this);

        // bind must run first because showMoreApps attaches the adapter to grid_More_Apps.
        bind();

        setAppInList();
    }

    private void bind() { grid_More_Apps = findViewById(R.id.grid_More_Apps);

        // Three columns that scroll vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(BackActivity.this, 3, GridLayoutManager.VERTICAL, false);
        grid_More_Apps.setLayoutManager(gridLayoutManager);

    }
    /**
     * Works out the whole hours since the last successful fetch. Under 6 hours it shows the cache.
     * Otherwise it fetches when online and falls back to the stale cache when offline.
     */
    private void setAppInList() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "dd-MM-yyyy HH:mm:ss");
        // Formatting the current time and parsing it back truncates it to whole seconds, in the
        // same format as the stored timestamp.
        String cDate_toDay = simpleDateFormat.format(calendar.getTime());


        // Written by setTimeForApp after each successful fetch.
        String cDate_exit = pref.getPrefString("time_of_get_app_EXIT");

        try {
            Date date_toDay = simpleDateFormat.parse(cDate_toDay);

            Date date_exit = simpleDateFormat.parse(cDate_exit);

            long apptime = date_toDay.getTime() - date_exit.getTime();

            // Integer division truncates the hours. For example, 5 h 59 min gives 5, which is
            // still inside the window, and 6 h gives 6, which refetches. A clock set back before
            // the stored time gives a negative value, which also refetches.
            totalHours = (int) (apptime / DateUtils.HOUR_IN_MILLIS);
        } catch (Exception e) {
            // On first launch nothing is stored, so parsing fails and the count becomes 0. That
            // takes the cache branch, and with an empty cache showMoreApps starts the fetch.
            totalHours = 0;
            e.printStackTrace();

        }

        // The cached app list is reused for six hours before it is fetched again
        if (totalHours >= 0 && totalHours < 6) {

            showMoreApps();
        } else {

            // When offline past the window, the old cache is still shown rather than an empty
            // grid.
            if (isOnline()) {

                callApiForApplist();
            } else {

                showMoreApps();
            }
        }
    }
    private void showMoreApps() {

        // Reads the raw response saved by the fetch callback.
        String json = pref.getPrefString("exit_json");

        if (!TextUtils.isEmpty(json)) {

            JSONObject obj_main = null;
            try {
                obj_main = new JSONObject(json);

                // optString returns an empty string for a missing key. So only a non-empty value
                // replaces the Glob links, and otherwise the earlier values stay.
                if (obj_main.optString("ac_link") != null && !TextUtils.isEmpty(obj_main.optString("ac_link"))) {
                    Glob.Acc_link = obj_main.optString("ac_link");
                }

                if (obj_main.optString("privacy_link") != null && !TextUtils.isEmpty(obj_main.optString("privacy_link"))) {
                    Glob.Privacy_link = obj_main.optString("privacy_link");
                }

                // getJSONArray throws when "data" is missing or is not an array. The catch below
                // then handles it and the grid is left unchanged.
                JSONArray jArr = obj_main.getJSONArray("data");

                if (jArr.length() == 0) {

                    // An empty list triggers one refetch, unless a fetch has already succeeded in
                    // this instance.
                    if (!isAlreadyCall)
                        callApiForApplist();
                } else {


                    // Clearing first keeps a refill from appending to entries left by an earlier
                    // parse or another instance.
                    listIcon.clear();
                    listName.clear();
                    listUrl.clear();


                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject jObj = jArr.getJSONObject(i);

                        // A missing key throws here and ends the loop. The lists are then left
                        // partly filled and no adapter is set.
                        String appname = jObj.getString("application_name");
                        String applink = jObj.getString("application_link");
                        String image = jObj.getString("icon");

                        // The icon field holds only a file name, so a fixed base path is placed in
                        // front of it.
                        listIcon.add("http://media.example/images/" + image);
                        listName.add(appname);
                        listUrl.add(applink);
                    }

                    // The adapter is given the static lists in url, icon, name order.
                    final ExitAdapter adapterApp = new ExitAdapter(this, listUrl, listIcon, listName);

                    // showMoreApps can be reached through the fetch callback, which is started
                    // from a worker thread. The adapter is therefore attached through
                    // runOnUiThread, which runs at once when already on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            grid_More_Apps.setAdapter(adapterApp);
                        }
                    });
                }
            } catch (JSONException e) {
                // A malformed response leaves the grid as it was, and the lists may be partly
                // refilled.
                e.printStackTrace();
            }
        } else if (!isAlreadyCall) {
            // Nothing is cached yet, so fetch. Once the response is stored, the callback shows the
            // list. An empty response is not fetched again, as with an empty "data" array.
            callApiForApplist();
        }
    }


    /**
     * Saves the current time as the time of the last fetch. The pattern must match the one in
     * setAppInList. If it did not, parsing would fail, the hour count would become 0, and the
     * cache would never be refreshed.
     */
    void setTimeForApp() {
        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "dd-MM-yyyy HH:mm:ss");
        String cDate = simpleDateFormat.format(calendar.getTime());


        pref.setPrefString("time_of_get_app_EXIT", cDate);


    }
    /**
     * Runs the GET on a new thread so the network call stays off the main thread. The request path
     * ends with Glob.AppID.
     */
    private void callApiForApplist() {

        Thread th = new Thread(new Runnable() {
            public void run() {


                CallAPI.callGet("", "exit_14/" + Glob.AppID, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onSuccess(int responseCode, String response) {

                        // Set before showing, so that an empty "data" array in this response does
                        // not start another fetch.
                        isAlreadyCall = true;

                        System.out.println("Response-" + response);
                        System.out.println("Code-" + responseCode);

                        // Order matters here. The response is stored first, then the time, then
                        // setAppInList runs. With the time just saved the hour count is 0, so the
                        // cache branch shows the new data.
                        pref.setPrefString("exit_json", response);

                        setTimeForApp();

                        setAppInList();
                    }

                    // Failure and cancellation leave the stored JSON and time unchanged. The next
                    // time the activity is created, the same decision is made again.
                    @Override
                    public void onFailure(int responseCode, String errorMessage) {
                    }

                    @Override
                    public void onCancelled() {
                    }
                });

            }
        });

        th.start();
    }


    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as offline. A connection that is still
        // being set up counts as online.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
    /**
     * super is not called, so back never closes this screen directly. It only opens the exit
     * dialog, and the activity ends through the dialog's buttons.
     */
    @Override
    public void onBackPressed() {
        showNativeAdvanceAd();
    }
    public void showNativeAdvanceAd() {
        // A new dialog is built on each back press, and all of its views and listeners are bound
        // again.
        final Dialog dialog = new Dialog(BackActivity.this, R.style.MyDialog);

        // Touching outside dismisses the dialog and leaves the user on this screen.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationSplash;
        layoutNativeAdvance = dialog.findViewById(R.id.layoutNativeAdvance);

        // The ad is requested only when online. The container is made visible in both branches.
        if (isOnline()) {
            layoutNativeAdvance.setVisibility(View.VISIBLE);
            loadNativeAdvanceAd(dialog);

        } else {
            layoutNativeAdvance.setVisibility(View.VISIBLE);
        }

        smile_1 = dialog.findViewById(R.id.smile_1);
        smile_2 = dialog.findViewById(R.id.smile_2);
        smile_3 = dialog.findViewById(R.id.smile_3);
        smile_4 = dialog.findViewById(R.id.smile_4);
        smile_5 = dialog.findViewById(R.id.smile_5);
        btn_yes = dialog.findViewById(R.id.btn_yes);
        btn_no = dialog.findViewById(R.id.btn_no);

        // The first star only lights itself and resets the other four. Unlike the others, it does
        // not open the store.
        smile_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                smile_1.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                smile_2.setImageDrawable(getResources().getDrawable(R.drawable.star));
                smile_3.setImageDrawable(getResources().getDrawable(R.drawable.star));
                smile_4.setImageDrawable(getResources().getDrawable(R.drawable.star));
                smile_5.setImageDrawable(getResources().getDrawable(R.drawable.star));
            }
        });

        // Each of stars two to five lights every star up to itself with its numbered drawable,
        // resets the rest to the plain star, and then opens the store listing.
        smile_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                smile_1.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                smile_2.setImageDrawable(getResources().getDrawable(R.drawable.star2));
                smile_3.setImageDrawable(getResources().getDrawable(R.drawable.star));
                smile_4.setImageDrawable(getResources().getDrawable(R.drawable.star));
                smile_5.setImageDrawable(getResources().getDrawable(R.drawable.star));

                callPlayStoreRating();
            }
        });

        smile_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                smile_1.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                smile_2.setImageDrawable(getResources().getDrawable(R.drawable.star2));
                smile_3.setImageDrawable(getResources().getDrawable(R.drawable.star3));
                smile_4.setImageDrawable(getResources().getDrawable(R.drawable.star));
                smile_5.setImageDrawable(getResources().getDrawable(R.drawable.star));

                callPlayStoreRating();
            }
        });

        smile_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                smile_1.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                smile_2.setImageDrawable(getResources().getDrawable(R.drawable.star2));
                smile_3.setImageDrawable(getResources().getDrawable(R.drawable.star3));
                smile_4.setImageDrawable(getResources().getDrawable(R.drawable.star4));
                smile_5.setImageDrawable(getResources().getDrawable(R.drawable.star));

                callPlayStoreRating();
            }
        });

        smile_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                smile_1.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                smile_2.setImageDrawable(getResources().getDrawable(R.drawable.star2));
                smile_3.setImageDrawable(getResources().getDrawable(R.drawable.star3));
                smile_4.setImageDrawable(getResources().getDrawable(R.drawable.star4));
                smile_5.setImageDrawable(getResources().getDrawable(R.drawable.star5));

                callPlayStoreRating();
            }
        });

        // The exit runs when the jump animation ends. The listener is set right after
        // startAnimation, and the end is reported on a later frame.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_yes.startAnimation(animjump);

                // animjump is shared, so this call replaces any listener set by btn_no. The button
                // tapped last decides what happens at the end.
                animjump.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dialog.dismiss();
                        // finishAffinity finishes this activity and every activity below it in the
                        // task, so the app closes.
                        finishAffinity();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_no.startAnimation(animjump);

                animjump.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Returns to FirstActivity and finishes this screen, so it is removed from
                        // the back stack.
                        dialog.cancel();
                        startActivity(new Intent(BackActivity.this, FirstActivity.class));
                        finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        // The dialog is shown only after every listener is bound.
        dialog.show();
    }
    /**
     * Opens this app's listing through a market: URI. If no app handles that scheme, startActivity
     * throws ActivityNotFoundException and a toast is shown instead.
     */
    private void callPlayStoreRating() {
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    private void loadNativeAdvanceAd(final Dialog dialog) {
        // Requests an app-install native ad using the unit id from the admob_native_advance string
        // resource.
        AdLoader.Builder builder = new AdLoader.Builder(BackActivity.this, getString(R.string.admob_native_advance));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {

                // The ad is placed in the dialog passed in, the same dialog that will be shown,
                // not in the activity layout.
                FrameLayout nativeAdvanceContainer = dialog.findViewById(R.id.native_advance_container);

                NativeAppInstallAdView appInstallAdView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, appInstallAdView);
                // Clearing first keeps only one ad view in the container if this callback fires
                // again.
                nativeAdvanceContainer.removeAllViews();
                nativeAdvanceContainer.addView(appInstallAdView);
            }
        });

        // Default video options are used, with no settings changed.
        VideoOptions videoOptions = new VideoOptions.Builder().build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {

            // A failed load does nothing beyond super, so the container keeps whatever the dialog
            // layout shows without an ad.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Registers each asset view with the ad view, fills it from the ad, and binds the ad last.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // The controller is read for every ad, and hasVideoContent below decides between video and
        // image.
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // The asset views are registered before they are filled, so the ad view knows which child
        // shows each asset.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon()
                .getDrawable());

        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);
        // A video ad uses the MediaView and hides the still image. Any other ad hides the
        // MediaView and shows the ad's first image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            // An ad without video must carry at least one image. An empty list would make get(0)
            // throw.
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            // INVISIBLE rather than GONE keeps the rating's space, so the rest of the layout does
            // not shift when an ad has no rating.
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAppInstallAd);
    }



}
