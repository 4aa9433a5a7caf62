/*
 * Sells four consumable bomb packs through Google Play billing via IabHelper. Packs have game ids
 * 1 to 4 mapped to product SKUs. The constructor sets up the shared static helper and maps, so it
 * must run before the static Buy, RestorePurchases and GetLocalePrice calls. Purchases and
 * restores consume the item and report to native code through callBackPurchaseSuccess(prod,
 * finish). finish is 3 when an item is granted, 2 on user cancel, payload mismatch or no Play
 * Games sign-in, and 1 on other failures. GetAllPrices fills a price cache that GetLocalePrice
 * reads.
 */
package rocket.pop.bubble;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Toast;

import in.app.billing.IabHelper;
import in.app.billing.IabResult;
import in.app.billing.Inventory;
import in.app.billing.Purchase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")

public class InAppPurchases{

    /**
     * Request code that tags the purchase flow's activity result.
     */
    private static final int RC_REQUEST = 10001;
    /**
     * Static fields are shared, so each new instance replaces the helper and all three maps.
     */
    public static IabHelper mHelper;
    public static HashMap<Integer, String> items;
    public static HashMap<String, Integer> reverseItems;
    /**
     * Empty until GetAllPrices succeeds.
     */
    public static HashMap<Integer, String> prices;

    public InAppPurchases()
    {
        String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlQvS3pLPqeBJbwz/YhN4nBMQ9zWL+WqI29baBjF1DMJFwySO0VGPEjZBTYuBctBxpARmdQp5Fa/1aMcB2Bu/xS0is9QQ2VyVugcbQBg7DmpNRbP26/MiXg0cavew77XPVJWt0oXvJH0Y0qZQts9lfMkvQer4EGyrBDw75skUdhM69E4+u/KD3DkiAF56Pvy5//dcB1V57jVgAQ6VWtKapHfSWA96shrAqCVkMUITFS/BHYH1radwXgtYjflQsI5iGsk5hplX6XrJ06AvkkmiFKRr53f7PuFUC3JhiCwRQW80rc2+dWp1pDH14womKnoWl4jiXjoa+M3TZmTJdlLc0QIDAQAB";
        // The base64-encoded license key is handed to IabHelper for purchase signature checks.
        mHelper = new IabHelper(BubbleActivity._activity, base64EncodedPublicKey);
        mHelper.enableDebugLogging(BuildConfig.DEBUG);
        // The maps are filled before setup starts, so they exist before any purchase listener can
        // run.
        FillConstDict();

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                }
            }
        });
    }

    /**
     * Every owned pack is consumed and granted with finish 3, so purchases that were never
     * consumed get delivered now.
     */
    public static void RestorePurchases()
    {
        BubbleActivity._activity.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                IabHelper.QueryInventoryFinishedListener mGotInventoryListener
                        = new IabHelper.QueryInventoryFinishedListener() {
                    public void onQueryInventoryFinished(IabResult result,
                                                         Inventory inv) {

                        if (result.isFailure()) {
                        } else {
                            for (String curr_item : items.values()) {
                                final Purchase curr_pur = inv.getPurchase(curr_item);
                                if (curr_pur != null)
                                {
                                    // The consume has no listener, and the grant is reported right
                                    // away without waiting for the consume result.
                                    mHelper.consumeAsync(inv.getPurchase(curr_item), null);
                                    callBackPurchaseSuccess(reverseItems.get(curr_item), 3);
                                }
                            }
                        }
                    }
                };


                if (mHelper != null)
                    mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
    }

    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {

            if (result.isFailure()) {
                // Handle error
                BubbleActivity._activity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // Failures report product 0: a user cancel gives 2, anything else gives 1.
                        if(result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED)
                        {
                            callBackPurchaseSuccess(0, 2);
                        }
                        else
                        {
                            callBackPurchaseSuccess(0, 1);
                        }
                    }
                });
                return;
            }
            else if (!verifyDeveloperPayload(purchase)) { // doesn't check if *this* is the payload he originally set...
                BubbleActivity._activity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // Payload mismatch is reported like a cancel.
                        callBackPurchaseSuccess(0, 2);
                    }
                });

                return;
            }
            else if(items.containsValue(purchase.getSku())) { // consume items and call func for cpp level to add the given item sku
                BubbleActivity._activity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run() {
                        // Consuming lets the same pack be bought again.
                        mHelper.consumeAsync(purchase, null);
                        callBackPurchaseSuccess(reverseItems.get(purchase.getSku()), 3);
                    }
                });

            }
        }
    };

    static boolean verifyDeveloperPayload(Purchase p) {
        // Must match the payload Buy sends.
        return p.getDeveloperPayload().equals("Z8khQdF7KxDr8jCJ");
    }

    public static void Buy(final int item){

        BubbleActivity._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                String payload = "Z8khQdF7KxDr8jCJ";
                if (mHelper != null)
                    try
                    {
                        // With no connected Play Games client, a toast is shown and finish 2 is
                        // reported.
                        if(BubbleActivity._activity.mGoogleApiClient == null || !BubbleActivity._activity.mGoogleApiClient.isConnected())
                        {
                            // show a toast that he's not logged in in google play store app
                            Context context = BubbleActivity._activity.getApplicationContext();
                            CharSequence text = "You haven't logged in to Google Play Store app on your device";
                            int duration = Toast.LENGTH_SHORT;

                            Toast toast = Toast.makeText(context, text, duration);
                            toast.show();
                            callBackPurchaseSuccess(0, 2);
                        }

                        if (mHelper != null && BubbleActivity._activity != null && mPurchaseFinishedListener != null)
                            mHelper.launchPurchaseFlow(BubbleActivity._activity, items.get(item), RC_REQUEST,
                                    mPurchaseFinishedListener, payload);
                    }
                    catch(IllegalStateException e)
                    {

                    }
            }
        });
    }

    /**
     * Instance wrappers that post the native callbacks to the UI thread.
     */
    public void CallBackPurchaseSuccess(final int prodId, final int finish)
    {
        BubbleActivity._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                callBackPurchaseSuccess(prodId, finish);
            }
        });

    }

    public void CallBackPurchaseFailed()
    {
        BubbleActivity._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                callBackPurchaseFailed();
            }
        });

    }

    /**
     * Calls the billing service synchronously through BubbleActivity.mService with API version 3
     * and item type "inapp"; a RESPONSE_CODE of 0 means the details list is present.
     */
    public void GetAllPrices(){
        ArrayList<String> skuList = new ArrayList<String>();
        for(Integer i : items.keySet()){
            skuList.add(items.get(i));
        }

        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        try {
            Bundle skuDetails = BubbleActivity.mService.getSkuDetails(3,"bubbles.android", "inapp",querySkus);
            int response = skuDetails.getInt("RESPONSE_CODE");
            if(response == 0){
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                for(String thisResponse : responseList){
                    JSONObject object = null;
                    try {
                        object = new JSONObject(thisResponse);
                        String productId = object.getString("productId");
                        String price = object.getString("price");
                        // Each SKU is mapped back to its game id, so "bombpack2" stores its price
                        // under key 2. An unknown productId ends up under a null key.
                        prices.put(reverseItems.get(productId), price);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static String GetLocalePrice(final int pid)
    {
        // Returns "" before GetAllPrices has filled the cache, or for an unknown id.
        if(prices.containsKey(pid))
        {
            return prices.get(pid);
        }
        else
        {
            return "";
        }
    }

    public static native void callBackPurchaseSuccess(int prod, int finish);
    public static native void callBackPurchaseFailed();

    /**
     * items and reverseItems must stay exact inverses: purchase callbacks use reverseItems to turn
     * a SKU back into the id Buy received.
     */
    private void FillConstDict(){
        items = new HashMap<Integer, String>();
        items.put(1,"bombpack1");
        items.put(2,"bombpack2");
        items.put(3,"bombpack3");
        items.put(4,"bombpack4");
        reverseItems = new HashMap<String, Integer>();
        reverseItems.put("bombpack1", 1);
        reverseItems.put("bombpack2", 2);
        reverseItems.put("bombpack3", 3);
        reverseItems.put("bombpack4", 4);
        prices = new HashMap<Integer, String>();
    }
}
