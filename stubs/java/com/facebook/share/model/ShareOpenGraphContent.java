// Stand-in for the Facebook SDK (not to be had here): what a share shows: an Open Graph action and
// the property of it to preview.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphContent {
    private final Bundle bundle = new Bundle();

    public Bundle getBundle() {
        return bundle;
    }

    public static final class Builder {
        private final ShareOpenGraphContent content = new ShareOpenGraphContent();

        public Builder setPreviewPropertyName(String name) {
            content.bundle.putString("preview_property", name);
            return this;
        }

        public Builder setAction(ShareOpenGraphAction action) {
            content.bundle.putAll(action.getBundle());
            return this;
        }

        /**
         * Later setters still change the built content, unlike the SDK.
         */
        public ShareOpenGraphContent build() {
            return content;
        }
    }
}
