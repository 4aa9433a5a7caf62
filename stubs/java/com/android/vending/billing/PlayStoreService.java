// Stand-in for the Play Store's billing service (not to be had here): answers the details of the
// products asked for that are in the catalogue it is given (product id to price).
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public final class PlayStoreService extends IInAppBillingService.Stub {
    private final Map<String, String> catalogue;

    public PlayStoreService(Map<String, String> catalogue) {
        this.catalogue = catalogue;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        try {
            for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                if (catalogue.containsKey(id)) {
                    details.add(new JSONObject().put("productId", id).put("price", catalogue.get(id)).toString());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }
}
