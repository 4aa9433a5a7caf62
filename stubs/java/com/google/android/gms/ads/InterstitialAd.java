// Stand-in for the Google Mobile Ads SDK (not to be had here): loadAd fills at once with a blank
// ad; show opens its screen, and the blank ad closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

public final class InterstitialAd {
    public static final String ACTION_SHOW = "com.google.android.gms.ads.SHOW_INTERSTITIAL";
    private final Context context;
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Opens even when no ad is loaded, unlike the SDK, which then shows nothing.
     */
    public void show() {
        context.startActivity(new Intent(ACTION_SHOW).putExtra("ad_unit_id", adUnitId));
        listener.onAdOpened();
        loaded = false;
        listener.onAdClosed();
    }
}
