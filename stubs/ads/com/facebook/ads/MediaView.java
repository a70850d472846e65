// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): only what the app calls. No ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * This is a plain empty FrameLayout, whereas the SDK's MediaView draws the ad's media.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
