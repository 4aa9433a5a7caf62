// Stand-in for the cross-promotion library (not to be had here): keeps the activity's tracker,
// to which a dismissed ad is told, and marks that the app opened a screen of its own until the
// next pause.
package com.ilyon.crosspromotion;

import android.app.Activity;

public final class CrossPromotion {
    public static CrossPromotionTracker tracker;
    public static boolean ownScreenOpened;

    public static void initCrossPromotion(Activity activity) {
        tracker = (CrossPromotionTracker) activity;
    }

    public static void nativeOpened() {
        ownScreenOpened = true;
    }

    public static void onPause() {
        ownScreenOpened = false;
    }
}
