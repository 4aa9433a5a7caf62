// The start: runs BubbleActivity under Robolectric (its host here) through Host, to resumed and
// visible, prints what came up, and finishes it. Run it with the README's start command; its name
// keeps the plain test command from running it.
package engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import rocket.pop.bubble.BubbleActivity;
import rocket.pop.bubble.InAppPurchases;

@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() {
        ActivityController<BubbleActivity> game = Host.start(null);
        BubbleActivity activity = game.get();
        BubbleActivity.showAdPopup();
        BubbleActivity.loadFullScreenAdPopup();
        shadowOf(Looper.getMainLooper()).idle();
        AdView banner = ReflectionHelpers.getField(activity, "adView");
        System.out.println("== BubbleActivity started under Robolectric");
        System.out.println("resumed and visible: " + (activity.getWindow().getDecorView().isShown()
                && !activity.isFinishing()));
        System.out.println("Play Games connected: " + activity.mGoogleApiClient.isConnected());
        System.out.println("billing bound: " + (BubbleActivity.mService != null)
                + ", prices: " + InAppPurchases.prices);
        System.out.println("banner: " + (banner.isShown() ? "shown" : "hidden")
                + ", loaded: " + (banner.loaded != null) + ", height " + BubbleActivity.getBannerHeight() + " px");
        System.out.println("analytics reports: " + GoogleAnalytics.getInstance(activity).reports);
        BubbleActivity.showFullScreenAdPopup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("native calls received: " + NativeGame.take());
        game.pause().stop().destroy();
        System.out.println("finished; analytics reports: " + GoogleAnalytics.getInstance(activity).reports);
    }
}
