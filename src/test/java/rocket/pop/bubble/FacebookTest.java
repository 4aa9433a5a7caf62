/*
 * Tests the static Facebook bridge: login, logout, access token, game requests, Open Graph sharing
 * and publish permissions. Each dialog is started for result on the activity. The test takes that
 * intent from the shadow activity and feeds a result back, and the outcome shows up as a native
 * callback recorded by NativeGame. Logging out after each test stops the SDK's current token from
 * carrying into the next test.
 */
package rocket.pop.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class FacebookTest extends GameTest {
    @After
    public void logOut() {
        Facebook.Logout();
    }

    /** Answers the screen the game last started for result. */
    void answer(int resultCode, Intent data) {
        IntentForResult started = screen().getNextStartedActivityForResult();
        screen().receiveResult(started.intent, resultCode, data);
        idle();
    }

    /**
     * Logs in with the email permission and discards the native calls this caused, so later
     * assertions see only their own calls.
     */
    void logIn() {
        Facebook.Login("email");
        answer(Activity.RESULT_OK, null);
        nativeCalls();
    }

    @Test
    public void loginAsksReadPermissionsAndReportsTheOutcome() {
        // From a mixed list, only the read permission email goes to the login screen;
        // publish_actions is left out.
        Facebook.Login("email, publish_actions");
        IntentForResult login = screen().getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, login.intent.getAction());
        assertEquals(List.of("email"), login.intent.getStringArrayListExtra("permissions"));
        screen().receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(List.of("callBackFBLoginSuccess()"), nativeCalls());

        // A cancel with no data and a cancel carrying an error both report callBackFBLoginFail and
        // leave the user logged out.
        Facebook.Logout();
        Facebook.Login("email");
        answer(Activity.RESULT_CANCELED, null);
        Facebook.Login("email");
        answer(Activity.RESULT_CANCELED, new Intent().putExtra("error", "network"));
        assertEquals(List.of("callBackFBLoginFail()", "callBackFBLoginFail()"), nativeCalls());
        assertFalse(Facebook.IsLoggedIn());
    }

    @Test
    public void tokenFollowsLoginAndLogout() {
        // While logged out, the token is the empty string.
        assertFalse(Facebook.IsLoggedIn());
        assertEquals("", Facebook.GetAccessToken());
        logIn();
        assertTrue(Facebook.IsLoggedIn());
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), Facebook.GetAccessToken());
        assertTrue(Facebook.Logout());
        assertFalse(Facebook.IsLoggedIn());
    }

    @Test
    public void gameRequestOpensTheDialogAndReportsItsResult() {
        // The arguments, in order, become title, message, data, action type, object id and
        // filters. The dialog is started only after idle().
        Facebook.SendRequest("Lives", "Send me a life", "life", "askfor", "obj-1", "app_users", "", "");
        idle();
        IntentForResult request = screen().getNextStartedActivityForResult();
        assertEquals(GameRequestDialog.ACTION_GAME_REQUEST, request.intent.getAction());
        Bundle asked = request.intent.getExtras();
        assertEquals("Lives|Send me a life|life|obj-1|askfor|app_users", String.join("|", asked.getString("title"),
                asked.getString("message"), asked.getString("data"), asked.getString("object_id"),
                asked.getString("action_type"), asked.getString("filters")));
        // A result with a request id and recipients reports callBackFBRequestSuccess with the id
        // and the recipient array.
        screen().receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("request", "req-7")
                .putStringArrayListExtra("to", new ArrayList<String>(List.of("u1", "u2"))));
        idle();
        assertEquals(List.of("callBackFBRequestSuccess(req-7, [u1, u2])"), nativeCalls());

        // A result with no request id, a cancel, and a result carrying an error each report
        // callBackFBRequestFail.
        Facebook.SendRequest("Lives", "Play", "", "turn", "", "app_non_users", "", "");
        idle();
        answer(Activity.RESULT_OK, new Intent());
        Facebook.SendRequest("Lives", "Play", "", "send", "", "", "", "");
        idle();
        answer(Activity.RESULT_CANCELED, null);
        Facebook.SendRequest("Lives", "Play", "", "send", "", "", "", "");
        idle();
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "failed"));
        assertEquals(List.of("callBackFBRequestFail()", "callBackFBRequestFail()", "callBackFBRequestFail()"),
                nativeCalls());
    }

    @Test
    public void shareOpensTheOpenGraphDialogOnlyWithAConnection() {
        // The action type is namespace:action and the object type is namespace:object. The object
        // argument names the preview property, and title, image and description fill the og
        // fields.
        Facebook.ShareOnFacebook("Level 9", "I popped them all", "https://img.example/9.png", "action", "object", "ns");
        Intent share = screen().getNextStartedActivity();
        assertEquals(ShareDialog.ACTION_SHARE, share.getAction());
        assertEquals("ns:action", share.getStringExtra("action_type"));
        assertEquals("object", share.getStringExtra("preview_property"));
        Bundle object = share.getBundleExtra("object");
        assertEquals("ns:object|Level 9|https://img.example/9.png|I popped them all", String.join("|",
                object.getString("og:type"), object.getString("og:title"), object.getString("og:image"),
                object.getString("og:description")));

        // Without an active network, no share dialog is started.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Facebook.ShareOnFacebook("Level 9", "I popped them all", "https://img.example/9.png", "action", "object", "ns");
        assertNull(screen().getNextStartedActivity());
    }

    @Test
    public void publishPermissionsAreAskedOnceWhenLoggedIn() {
        // While logged out, nothing is asked.
        Facebook.CheckPublishPermissions();
        assertNull(screen().getNextStartedActivityForResult());
        logIn();

        // Once logged in without it, publish_actions is requested on its own. After the grant, the
        // token still holds email.
        Facebook.CheckPublishPermissions();
        IntentForResult ask = screen().getNextStartedActivityForResult();
        assertEquals(List.of("publish_actions"), ask.intent.getStringArrayListExtra("permissions"));
        screen().receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals(List.of("publishPermissionSuccess()"), nativeCalls());
        assertTrue(AccessToken.getCurrentAccessToken().getPermissions().contains("email"));

        // Once the permission is granted, no screen opens, but native still hears
        // publishPermissionSuccess.
        Facebook.CheckPublishPermissions();
        assertNull(screen().getNextStartedActivityForResult());
        assertEquals(List.of("publishPermissionSuccess()"), nativeCalls());

        // Offline, the check neither asks nor reports anything.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Facebook.CheckPublishPermissions();
        assertEquals(List.of(), nativeCalls());
    }
}
