// Stand-in for the Tune attribution SDK (not to be had here): keeps the referrer of the activity
// it is given and counts the sessions measured.
package com.tune;

import android.app.Activity;
import android.net.Uri;

public final class Tune {
    private static final Tune instance = new Tune();
    public Uri referrer;
    public int sessions;

    public static Tune getInstance() {
        return instance;
    }

    public void setReferralSources(Activity activity) {
        referrer = activity.getReferrer();
    }

    public void measureSession() {
        sessions++;
    }
}
