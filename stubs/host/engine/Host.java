// Engine stand-in under Robolectric: installs the Play Store stand-in for the billing bind intent
// (Robolectric binds nothing by itself) and starts BubbleActivity to resumed and visible.
package engine;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.PlayStoreService;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rocket.pop.bubble.BubbleActivity;

public final class Host {
    /** The store's catalogue: the four bomb packs and their prices. */
    public static final Map<String, String> CATALOGUE = Map.of(
            "bombpack1", "$0.99", "bombpack2", "$2.99", "bombpack3", "$4.99", "bombpack4", "$9.99");

    /** Starts the game, opened with the given intent (or the plain launch intent when null). */
    public static ActivityController<BubbleActivity> start(Intent intent) {
        NativeGame.take();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", PlayStoreService.class.getName()),
                new PlayStoreService(CATALOGUE));
        return Robolectric.buildActivity(BubbleActivity.class, intent).setup();
    }
}
