// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only what the app calls. No ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * This stub has only the failure callback, unlike the SDK class, which also has onAdLoaded and
     * others.
     */
    public void onAdFailedToLoad(int errorCode) {
    }
}
