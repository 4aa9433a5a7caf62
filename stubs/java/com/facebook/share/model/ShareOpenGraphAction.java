// Stand-in for the Facebook SDK (not to be had here): an Open Graph action, its type and objects.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphAction {
    private final Bundle bundle = new Bundle();

    public Bundle getBundle() {
        return bundle;
    }

    public static final class Builder {
        private final ShareOpenGraphAction action = new ShareOpenGraphAction();

        public Builder setActionType(String actionType) {
            action.bundle.putString("action_type", actionType);
            return this;
        }

        public Builder putObject(String key, ShareOpenGraphObject object) {
            action.bundle.putBundle(key, object.getBundle());
            return this;
        }

        /**
         * Later setters still change the built action, unlike the SDK.
         */
        public ShareOpenGraphAction build() {
            return action;
        }
    }
}
