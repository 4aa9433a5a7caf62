/*
 * Base for the game tests. Before each test it starts the game through Host and drains the main
 * looper. Its helpers read what the game did through Robolectric shadows, the NativeGame call log
 * and the app tracker's sent hits.
 */
package rocket.pop.bubble;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.analytics.Tracker;

import engine.Host;
import engine.NativeGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import rocket.pop.bubble.BubblesApplication.TrackerName;

/** The game started through the host, as each test begins. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * A fresh activity for each test, set in startGame.
     */
    BubbleActivity activity;

    @Before
    public void startGame() {
        activity = Host.start(null).get();
        idle();
    }

    /**
     * Runs every task queued on the main looper, so posted work has finished before any assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the native calls recorded since the last take and clears them, so each read sees
     * only new calls.
     */
    static List<String> nativeCalls() {
        return NativeGame.take();
    }

    ShadowActivity screen() {
        return shadowOf(activity);
    }

    Tracker tracker() {
        return ((BubblesApplication) activity.getApplication()).getTracker(TrackerName.APP_TRACKER);
    }

    /** The actions of the event hits sent so far. */
    List<String> events() {
        List<String> actions = new ArrayList<String>();
        for (Map<String, String> hit : tracker().sent) {
            // Screenview hits are skipped; only hits of type event are counted.
            if ("event".equals(hit.get("&t"))) {
                actions.add(hit.get("&ea"));
            }
        }
        return actions;
    }
}
