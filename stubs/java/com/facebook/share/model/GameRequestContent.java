// Stand-in for the Facebook SDK (not to be had here): what a game request asks, kept as the
// parameters of the request screen.
package com.facebook.share.model;

import android.os.Bundle;

import java.util.Locale;

public final class GameRequestContent {
    public enum ActionType { SEND, ASKFOR, TURN }

    public enum Filters { APP_USERS, APP_NON_USERS }

    private final Bundle bundle = new Bundle();

    public Bundle getBundle() {
        return bundle;
    }

    public static final class Builder {
        private final GameRequestContent content = new GameRequestContent();

        private Builder put(String key, String value) {
            content.bundle.putString(key, value);
            return this;
        }

        public Builder setMessage(String message) {
            return put("message", message);
        }

        public Builder setTitle(String title) {
            return put("title", title);
        }

        public Builder setData(String data) {
            return put("data", data);
        }

        public Builder setObjectId(String objectId) {
            return put("object_id", objectId);
        }

        public Builder setActionType(ActionType actionType) {
            return put("action_type", actionType.name().toLowerCase(Locale.ROOT));
        }

        public Builder setFilters(Filters filters) {
            return put("filters", filters.name().toLowerCase(Locale.ROOT));
        }

        /**
         * build hands back the builder's one content object, so setters called after it still
         * change what was built, while the SDK's build makes a new content each call.
         */
        public GameRequestContent build() {
            return content;
        }
    }
}
