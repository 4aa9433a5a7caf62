/*
 * Sends Google Analytics hits through the application's app tracker, each static method handing
 * its work to the UI thread of BubbleActivity._activity so that callers on any thread can use it.
 * Each run fetches the tracker from the application again and does not cache it. setUser and
 * trackScreen store values on the tracker that later events carry, so call them before the events
 * they should tag. BubbleActivity._activity must already be set before any call.
 */
package rocket.pop.bubble;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics
{
    public static void setUser(String uid)
    {
        // runOnUiThread runs the block at once when already on the UI thread, and otherwise queues
        // it.
        BubbleActivity._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tracker tracker = ((BubblesApplication) BubbleActivity._activity.getApplication()).getTracker(BubblesApplication.TrackerName.APP_TRACKER);
                // "&uid" is the user-id parameter, and set() keeps it for every later hit on this
                // tracker without sending anything itself.
                tracker.set("&uid", uid);
            }
        });
    }

    public static void trackScreen(String screen_name)
    {
        BubbleActivity._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tracker tracker = ((BubblesApplication) BubbleActivity._activity.getApplication()).getTracker(BubblesApplication.TrackerName.APP_TRACKER);
                // The screen name also stays on the tracker, so events sent afterwards are
                // reported under this screen.
                tracker.setScreenName(screen_name);
                tracker.send(new HitBuilders.AppViewBuilder().build());
            }
        });
    }

    public static void trackEvent(String category, String action, String label)
    {
        BubbleActivity._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tracker tracker = ((BubblesApplication) BubbleActivity._activity.getApplication()).getTracker(BubblesApplication.TrackerName.APP_TRACKER);
                tracker.send(new HitBuilders.EventBuilder()
                                .setCategory(category)
                                .setAction(action)
                                .setLabel(label)
                                .build()
                );
            }
        });
    }

    /**
     * Same as the three-argument form, but attaches a numeric value such as a score of 250.
     */
    public static void trackEvent(String category, String action, String label, int value)
    {
        BubbleActivity._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tracker tracker = ((BubblesApplication) BubbleActivity._activity.getApplication()).getTracker(BubblesApplication.TrackerName.APP_TRACKER);
                tracker.send(new HitBuilders.EventBuilder()
                                .setCategory(category)
                                .setAction(action)
                                .setLabel(label)
                                .setValue(value)
                                .build()
                );
            }
        });
    }
}
