/*
 * Checks what starting, stopping and destroying BubbleActivity sets up and releases, and how a
 * launch link's request ids reach Facebook. Unlike the other tests, it starts the game itself.
 * That lets it queue offline progress before the start and drive pause, stop and destroy through
 * the controller.
 */
package rocket.pop.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.ilyon.crosspromotion.CrossPromotion;
import com.tune.Tune;

import engine.Host;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    /**
     * Immersive full-screen flags that the activity sets on the decor view at start and sets again
     * when the window regains focus.
     */
    static final int FULL_SCREEN = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Test
    public void startRunsEveryPartAndStopAndDestroyReleaseThem() {
        // An achievement queued offline under pubAch must be unlocked once the Games client
        // connects during start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet("pubAch", Set.of("queued")).commit();
        // Tune's session count before the start; the start must add exactly one.
        int sessions = Tune.getInstance().sessions;
        ActivityController<BubbleActivity> game = Host.start(null);
        BubbleActivity activity = game.get();
        GameTest.idle();

        assertSame(activity, BubbleActivity._activity);
        assertNotNull(activity.facebook);
        assertNotNull(BubbleActivity.mService);
        assertNotNull(InAppPurchases.mHelper);
        assertSame(activity, CrossPromotion.tracker);
        assertNotNull(ReflectionHelpers.getField(activity, "interstitial"));
        AdView banner = ReflectionHelpers.getField(activity, "adView");
        assertEquals(getString(R.string.banner_ad_unit_id), banner.adUnitId);
        assertTrue(activity.mGoogleApiClient.isConnected());
        assertTrue("GameProgress.Save ran on connect", activity.mGoogleApiClient.unlocked.contains("queued"));
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
        assertEquals("start BubbleActivity", analytics.reports.get(0));
        assertEquals(sessions + 1, Tune.getInstance().sessions);
        View decor = activity.getWindow().getDecorView();
        assertEquals(FULL_SCREEN, decor.getSystemUiVisibility());
        // Clearing the flags and then giving the window focus shows that the activity restores
        // them.
        decor.setSystemUiVisibility(0);
        game.windowFocusChanged(true);
        assertEquals(FULL_SCREEN, decor.getSystemUiVisibility());

        // Stop disconnects Games and reports the stop to analytics. Destroy then destroys the
        // banner and unbinds the billing service connection.
        game.pause().stop();
        assertFalse(activity.mGoogleApiClient.isConnected());
        assertEquals("stop BubbleActivity", analytics.reports.get(analytics.reports.size() - 1));
        game.destroy();
        assertTrue(banner.destroyed);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections()
                .contains(activity.mServiceConn));
    }

    @Test
    public void openedFromALinkGivesItsRequestIds() {
        // The request_ids query parameter of the launch link is passed on as given, and a plain
        // launch resets it to empty.
        Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/open?request_ids=11,12")));
        assertEquals("11,12", Facebook.GetOpenedRequestIds());
        Host.start(null);
        assertEquals("", Facebook.GetOpenedRequestIds());
    }

    /**
     * Reads a string resource from the test application; the other test classes import it
     * statically.
     */
    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
