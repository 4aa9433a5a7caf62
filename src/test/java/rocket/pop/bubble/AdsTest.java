/*
 * Drives the activity's static ad entry points and checks what they do to the banner popup, the
 * interstitial, the more-games ad and cross promotion. Private fields of the activity are read by
 * reflection. Each test runs after GameTest has started the game and drained the main looper. Work
 * that an ad call leaves on the looper is run with idle() before its result is read.
 */
package rocket.pop.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static rocket.pop.bubble.LifecycleTest.getString;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ilyon.crosspromotion.CrossPromotion;
import com.ilyon.crosspromotion.PromotionalAd;

import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class AdsTest extends GameTest {
    /**
     * Reads the private adView field. The AdView in the test build exposes the request it loaded
     * as loaded.
     */
    AdView banner() {
        return ReflectionHelpers.getField(activity, "adView");
    }

    /**
     * Fails unless the popup is showing, then returns the y of its root window layout, which is
     * the offset the popup was placed at.
     */
    int popupY() {
        PopupWindow popUp = ReflectionHelpers.getField(activity, "popUp");
        assertTrue(popUp.isShowing());
        return ((WindowManager.LayoutParams) popUp.getContentView().getRootView().getLayoutParams()).y;
    }

    @Test
    public void bannerPopupShowsAtTheBottomMovesAndHides() {
        // idle() runs the work showAdPopup leaves on the main looper, so popUp and the banner's
        // request exist when they are read.
        BubbleActivity.showAdPopup();
        idle();
        PopupWindow popUp = ReflectionHelpers.getField(activity, "popUp");
        AdRequest loaded = banner().loaded;
        // Bottom placement is the decor height minus the banner height of 50; for example, a decor
        // 800 high gives y 750.
        int bottom = activity.getWindow().getDecorView().getHeight() - BubbleActivity.getBannerHeight();
        assertEquals(50, BubbleActivity.getBannerHeight());
        assertTrue(bottom > 0);
        assertEquals(bottom, popupY());
        assertEquals(View.VISIBLE, banner().getVisibility());

        // true moves the popup to the top edge, y 0, and false puts it back at the bottom offset.
        BubbleActivity.changeAdPopupPos(true, true);
        assertEquals(0, popupY());
        BubbleActivity.changeAdPopupPos(false, true);
        assertEquals(bottom, popupY());

        // A second show must reuse both the popup and the banner's request, so the ad is neither
        // rebuilt nor reloaded.
        BubbleActivity.showAdPopup();
        idle();
        assertSame("built and loaded once", popUp, ReflectionHelpers.getField(activity, "popUp"));
        assertSame(loaded, banner().loaded);
        // removeAds only makes the banner invisible and leaves the popup showing until
        // hideAdPopup. After that, moving the popup does not show it again.
        BubbleActivity.removeAds();
        assertEquals(View.INVISIBLE, banner().getVisibility());
        BubbleActivity.hideAdPopup();
        assertFalse(popUp.isShowing());
        BubbleActivity.changeAdPopupPos(true, true);
        assertFalse(popUp.isShowing());
    }

    @Test
    public void interstitialShowsWhenLoadedAndNativeHearsItFinish() {
        // With no interstitial loaded, show starts no ad screen but still reports
        // callBackAdFinished to native.
        BubbleActivity.showFullScreenAdPopup();
        assertEquals(List.of("callBackAdFinished()"), nativeCalls());
        assertNull(screen().getNextStartedActivity());

        // Once loaded, show starts the interstitial screen with the unit id from resources, and
        // native again hears callBackAdFinished once.
        BubbleActivity.loadFullScreenAdPopup();
        BubbleActivity.showFullScreenAdPopup();
        Intent ad = screen().getNextStartedActivity();
        assertEquals(InterstitialAd.ACTION_SHOW, ad.getAction());
        assertEquals(getString(R.string.interstitial_ad_unit_id), ad.getStringExtra("ad_unit_id"));
        assertEquals(List.of("callBackAdFinished()"), nativeCalls());
    }

    @Test
    public void moreGamesLoadsAndShowsAFreshAdOnce() {
        // One click both loads and shows a fresh ad. Exactly one activity starts, with the
        // more-games unit id, and one event is logged.
        BubbleActivity.moreGamesClicked();
        idle();
        assertEquals(getString(R.string.more_games_ad_unit_id),
                screen().getNextStartedActivity().getStringExtra("ad_unit_id"));
        assertNull(screen().getNextStartedActivity());
        assertEquals(List.of("More games clicked"), events());
    }

    @Test
    public void dismissedCrossPromotionShowsTheBannerAgain() {
        // The activity is CrossPromotion.tracker, so dismissing a promoted ad reaches it and makes
        // the banner visible and enabled again, even after removeAds.
        BubbleActivity.removeAds();
        CrossPromotion.tracker.adDissmissed(new PromotionalAd());
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertTrue(banner().isEnabled());
    }
}
