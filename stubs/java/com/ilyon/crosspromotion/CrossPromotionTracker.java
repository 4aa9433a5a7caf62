// Stand-in for the cross-promotion library (not to be had here): what an app is told of its ads.
package com.ilyon.crosspromotion;

public interface CrossPromotionTracker {
    void adDissmissed(PromotionalAd ad);
}
