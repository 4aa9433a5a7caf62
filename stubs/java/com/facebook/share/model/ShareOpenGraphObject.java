// Stand-in for the Facebook SDK (not to be had here): an Open Graph object's properties.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphObject {
    private final Bundle bundle = new Bundle();

    public Bundle getBundle() {
        return bundle;
    }

    public static final class Builder {
        private final ShareOpenGraphObject object = new ShareOpenGraphObject();

        public Builder putString(String key, String value) {
            object.bundle.putString(key, value);
            return this;
        }

        /**
         * Later setters still change the built object, unlike the SDK.
         */
        public ShareOpenGraphObject build() {
            return object;
        }
    }
}
