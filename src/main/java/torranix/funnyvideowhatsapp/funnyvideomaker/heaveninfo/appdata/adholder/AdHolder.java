/*
 * Caches the child views of one native ad row so that a RecyclerView adapter can fill them without
 * looking them up again. The constructor resolves every view once from the NativeAdLayout it is
 * given.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.adholder;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.R;

public class AdHolder extends RecyclerView.ViewHolder {
    public NativeAdLayout nativeAdLayout;
    public MediaView mvAdMedia;
    public TextView tvAdTitle;
    public TextView tvAdBody;
    public TextView tvAdSocialContext;
    public TextView tvAdSponsoredLabel;
    public Button btnAdCallToAction;
    public MediaView ivAdIcon;
    public LinearLayout adChoicesContainer, banner_layout_ads,layout_native_adapter_ads;

    /**
     * The layout passed in must contain these ids. For any id that is absent, findViewById returns
     * null and the matching field stays null.
     */
    public AdHolder(NativeAdLayout itemView) {
        super(itemView);
        this.nativeAdLayout = itemView;

        this.mvAdMedia = itemView.findViewById(R.id.native_ad_media);
        this.tvAdTitle = itemView.findViewById(R.id.native_ad_title);
        this.tvAdBody = itemView.findViewById(R.id.native_ad_body);
        this.tvAdSocialContext = itemView.findViewById(R.id.native_ad_social_context);
        this.tvAdSponsoredLabel = itemView.findViewById(R.id.native_ad_sponsored_label);
        this.btnAdCallToAction = itemView.findViewById(R.id.native_ad_call_to_action);
        // The icon is a com.facebook.ads MediaView rather than an ImageView, so it is filled
        // through that library's media API and not with a drawable.
        this.ivAdIcon = itemView.findViewById(R.id.native_ad_icon);
        this.adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);

        banner_layout_ads = itemView.findViewById(R.id.banner_layout_ads);
        layout_native_adapter_ads = itemView.findViewById(R.id.layout_native_adapter_ads);
    }
}
