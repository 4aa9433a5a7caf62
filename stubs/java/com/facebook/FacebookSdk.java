// Stand-in for the Facebook SDK (not to be had here): keeps the context it is started with.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        // Keeps the context as given; the SDK keeps its application context.
        applicationContext = context;
    }
}
