package rocket.pop.bubble;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics
{
    /**
     * The "&uid" field is set on the shared tracker, so it applies to every hit sent from it
     * afterwards, not just the next one.
     */
    public static void setUser(String uid)
    {
        // Parameters are copied into finals so the anonymous Runnable can capture them.
        final String value = uid;
        // Hits are posted to the UI thread, so these methods can be called from any thread and
        // return before the hit is sent. BubbleActivity._activity must be non-null when this is
        // called.
        BubbleActivity._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tracker tracker = ((BubblesApplication) BubbleActivity._activity.getApplication()).getTracker(BubblesApplication.TrackerName.APP_TRACKER);
                tracker.set("&uid", value);
            }
        });
    }

    public static void trackScreen(String screen_name)
    {
        final String value = screen_name;
        BubbleActivity._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tracker tracker = ((BubblesApplication) BubbleActivity._activity.getApplication()).getTracker(BubblesApplication.TrackerName.APP_TRACKER);
                // The screen name is set on the tracker before sending, so later event hits also
                // carry it until another screen is tracked.
                tracker.setScreenName(value);
                tracker.send(new HitBuilders.AppViewBuilder().build());
            }
        });
    }

    public static void trackEvent(String category, String action, String label)
    {
        final String c = category;
        final String a = action;
        final String l = label;
        BubbleActivity._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tracker tracker = ((BubblesApplication) BubbleActivity._activity.getApplication()).getTracker(BubblesApplication.TrackerName.APP_TRACKER);
                tracker.send(new HitBuilders.EventBuilder()
                                .setCategory(c)
                                .setAction(a)
                                .setLabel(l)
                                .build()
                );
            }
        });
    }

    /**
     * Same as the three-argument form but also attaches an integer value to the event.
     */
    public static void trackEvent(String category, String action, String label, int value)
    {
        final String c = category;
        final String a = action;
        final String l = label;
        final int v = value;
        BubbleActivity._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tracker tracker = ((BubblesApplication) BubbleActivity._activity.getApplication()).getTracker(BubblesApplication.TrackerName.APP_TRACKER);
                tracker.send(new HitBuilders.EventBuilder()
                                .setCategory(c)
                                .setAction(a)
                                .setLabel(l)
                                .setValue(v)
                                .build()
                );
            }
        });
    }
}
