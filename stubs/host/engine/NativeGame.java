// Engine stand-in under Robolectric: the native game's side of the bridge. Shadows of the native
// methods of BubbleActivity, InAppPurchases and Facebook record each call with its arguments, in
// order, as "name(arg, ...)", where a test can read and clear them.
package engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import rocket.pop.bubble.BubbleActivity;
import rocket.pop.bubble.Facebook;
import rocket.pop.bubble.InAppPurchases;

public final class NativeGame {
    private static final List<String> calls = new ArrayList<String>();

    static synchronized void record(String name, Object... args) {
        String list = Arrays.deepToString(args);
        calls.add(name + "(" + list.substring(1, list.length() - 1) + ")");
    }

    /** The calls received since the last take, in order; clears them. */
    public static synchronized List<String> take() {
        List<String> taken = new ArrayList<String>(calls);
        calls.clear();
        return taken;
    }

    @Implements(BubbleActivity.class)
    public static class ShadowBubbleActivity extends ShadowNativeActivity {
        @Implementation
        protected static void keyPressed(int direction, int repeatCount) {
            record("keyPressed", direction, repeatCount);
        }

        @Implementation
        protected static void callBackAdFinished() {
            record("callBackAdFinished");
        }
    }

    @Implements(InAppPurchases.class)
    public static class ShadowInAppPurchases {
        @Implementation
        protected static void callBackPurchaseSuccess(int prod, int finish) {
            record("callBackPurchaseSuccess", prod, finish);
        }

        @Implementation
        protected static void callBackPurchaseFailed() {
            record("callBackPurchaseFailed");
        }
    }

    @Implements(Facebook.class)
    public static class ShadowFacebook {
        @Implementation
        protected static void callBackFBLoginSuccess() {
            record("callBackFBLoginSuccess");
        }

        @Implementation
        protected static void callBackFBLoginFail() {
            record("callBackFBLoginFail");
        }

        @Implementation
        protected static void callBackFBRequestFail() {
            record("callBackFBRequestFail");
        }

        @Implementation
        protected static void callBackFBRequestSuccess(String string, String[] to) {
            record("callBackFBRequestSuccess", string, to);
        }

        @Implementation
        protected static void publishPermissionSuccess() {
            record("publishPermissionSuccess");
        }
    }
}
