// Stand-in for Google Analytics (not to be had here): keeps the values set for every later hit,
// and each hit it has sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {
    private final Map<String, String> kept = new HashMap<String, String>();
    public final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();

    Tracker(String trackingId) {
        kept.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        kept.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(kept);
        hit.putAll(params);
        sent.add(hit);
    }
}
