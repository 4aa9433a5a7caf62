// Stand-in for the cross-promotion library (not to be had here): a cross-promotion ad.
package com.ilyon.crosspromotion;

public final class PromotionalAd {
}
