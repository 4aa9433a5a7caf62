// Stand-in for the in-app billing helper (not to be had here): setup succeeds; the purchase flow
// answers unpaid (user cancelled) and never grants a purchase; consuming removes a purchase from
// the inventory.
package in.app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class IabHelper {
    public static final int IABHELPER_USER_CANCELLED = -1005;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public final Inventory inventory = new Inventory();

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // Reports user-cancelled at once, unlike the real helper, which opens the store's purchase
        // screen and reports later.
        listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false; the real helper claims its own request code.
        return false;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(0), inventory);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        inventory.erasePurchase(purchase.getSku());
        if (listener != null) {
            listener.onConsumeFinished(purchase, new IabResult(0));
        }
    }
}
