// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): only what the app calls. No ad ever loads.
package com.facebook.ads;

public class AdError {
    /**
     * This stub has no code or message, unlike the SDK's AdError.
     */
    public static final AdError NO_FILL = new AdError();
}
