/*
 * Exercises InAppPurchases against the Play Store service that Host binds with the four-pack
 * catalogue, and reads the results sent to native from NativeGame. Purchases are handed straight
 * to the finished listener, so each test controls the owned inventory, the result code and the
 * payload.
 */
package rocket.pop.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import engine.Host;

import in.app.billing.IabResult;
import in.app.billing.Inventory;
import in.app.billing.Purchase;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BillingTest extends GameTest {
    /**
     * Payload carried by the purchases that get consumed and reported with their pack number. A
     * purchase carrying any other payload is reported as (0, 2).
     */
    static final String PAYLOAD = "Z8khQdF7KxDr8jCJ";

    @Test
    public void pricesComeFromTheStoreOnceBound() {
        // Pack numbers 1 to 4 map to product ids bombpack1 to bombpack4, and a number outside that
        // range gives an empty price.
        for (int item = 1; item <= 4; item++) {
            assertEquals(Host.CATALOGUE.get("bombpack" + item), InAppPurchases.GetLocalePrice(item));
        }
        assertEquals("", InAppPurchases.GetLocalePrice(9));
    }

    @Test
    public void buyReportsUnpaidPaidAndFailedPurchases() {
        // Buy on its own reports callBackPurchaseSuccess(0, 2) straight away.
        InAppPurchases.Buy(2);
        assertEquals(List.of("callBackPurchaseSuccess(0, 2)"), nativeCalls());

        Inventory owned = InAppPurchases.mHelper.inventory;
        Purchase paid = new Purchase("bombpack3", PAYLOAD);
        owned.addPurchase(paid);
        // Result 0 with the matching payload consumes bombpack3 and reports (3, 3). A foreign
        // payload reports (0, 2), and the failing result 6 with no purchase reports (0, 1).
        InAppPurchases.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0), paid);
        assertNull("consumed", owned.getPurchase("bombpack3"));
        InAppPurchases.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0),
                new Purchase("bombpack1", "another payload"));
        InAppPurchases.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(6), null);
        assertEquals(List.of("callBackPurchaseSuccess(3, 3)", "callBackPurchaseSuccess(0, 2)",
                "callBackPurchaseSuccess(0, 1)"), nativeCalls());

        // With the Games client disconnected, Buy shows a toast about logging in to the Play
        // Store.
        activity.mGoogleApiClient.disconnect();
        InAppPurchases.Buy(1);
        assertEquals("You haven't logged in to Google Play Store app on your device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreConsumesAndReportsEachOwnedPack() {
        // With nothing owned, restore reports nothing to native.
        InAppPurchases.RestorePurchases();
        assertEquals(List.of(), nativeCalls());

        // Each owned pack is consumed and reported as (pack, 3), in the order the packs were
        // added.
        InAppPurchases.mHelper.inventory.addPurchase(new Purchase("bombpack2", PAYLOAD));
        InAppPurchases.mHelper.inventory.addPurchase(new Purchase("bombpack4", PAYLOAD));
        InAppPurchases.RestorePurchases();
        assertEquals(List.of("callBackPurchaseSuccess(2, 3)", "callBackPurchaseSuccess(4, 3)"), nativeCalls());
        assertNull(InAppPurchases.mHelper.inventory.getPurchase("bombpack2"));
        assertNull(InAppPurchases.mHelper.inventory.getPurchase("bombpack4"));
    }

    @Test
    public void purchaseCallbacksPassToNative() {
        // These instance methods forward their arguments unchanged to the native callbacks.
        activity.inapp.CallBackPurchaseSuccess(4, 3);
        activity.inapp.CallBackPurchaseFailed();
        assertEquals(List.of("callBackPurchaseSuccess(4, 3)", "callBackPurchaseFailed()"), nativeCalls());
    }
}
