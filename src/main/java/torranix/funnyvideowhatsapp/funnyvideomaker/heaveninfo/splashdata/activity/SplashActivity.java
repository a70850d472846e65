/*
 * Splash screen that creates the single static interstitial on launch and, after two seconds,
 * replaces itself with FirstActivity. Other screens call showAdmobInterstitial to show that ad.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.R;

/**
 * Launcher: shows the app's name for a moment, loads the interstitial the other screens show, then
 * opens the home screen.
 */
public class SplashActivity extends AppCompatActivity {
    private static final long SPLASH_MILLIS = 2000;
    /**
     * Static so any screen can show it; it is null until this screen's onCreate has run and is
     * replaced each time onCreate runs.
     */
    private static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Built on the application context, so the ad does not refer to this activity after it
        // finishes.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, FirstActivity.class));
                // Finishing means Back from the home screen does not return here.
                finish();
            }
        }, SPLASH_MILLIS);
    }

    /**
     * Shows the interstitial when one has loaded; otherwise does nothing.
     */
    public static void showAdmobInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
