// Stand-in for the Facebook SDK (not to be had here): starts the share screen with the content.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareOpenGraphContent;

public final class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.SHARE";

    public static void show(Activity activity, ShareOpenGraphContent content) {
        activity.startActivity(new Intent(ACTION_SHARE).putExtras(content.getBundle()));
    }
}
