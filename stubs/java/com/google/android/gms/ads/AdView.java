// Stand-in for the Google Mobile Ads SDK (not to be had here): a banner view that keeps what it
// was given; loadAd fills it.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdSize adSize;
    public String adUnitId;
    public AdRequest loaded;
    public boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    /**
     * Nothing is fetched or shown; the SDK loads the ad asynchronously.
     */
    public void loadAd(AdRequest request) {
        loaded = request;
    }

    public void destroy() {
        destroyed = true;
    }
}
