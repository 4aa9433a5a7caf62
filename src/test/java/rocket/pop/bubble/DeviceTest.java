/*
 * Covers the activity's device-facing entry points: key handling, store links, the update dialog,
 * and facts about screen size, connectivity, install time and the Facebook app id. After each
 * action the test reads the native calls and the analytics events, to check what the game side and
 * the tracker received.
 */
package rocket.pop.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rocket.pop.bubble.LifecycleTest.getString;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class DeviceTest extends GameTest {
    /**
     * Sends a key-down with the given repeat count and returns whether the activity consumed it.
     */
    boolean press(int keyCode, int repeat) {
        return activity.onKeyDown(keyCode, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, repeat));
    }

    @Test
    public void dpadKeysGoToNativeAndSystemKeysFallThrough() {
        // D-pad keys are consumed and sent as keyPressed(direction, repeat + 1), with center 0,
        // right 1, left 2, up 3 and down 4. For example, right with repeat 2 gives keyPressed(1,
        // 3).
        assertTrue(press(KeyEvent.KEYCODE_DPAD_LEFT, 0));
        assertTrue(press(KeyEvent.KEYCODE_DPAD_RIGHT, 2));
        assertTrue(press(KeyEvent.KEYCODE_DPAD_UP, 0));
        assertTrue(press(KeyEvent.KEYCODE_DPAD_DOWN, 0));
        assertTrue(press(KeyEvent.KEYCODE_DPAD_CENTER, 0));
        assertEquals(List.of("keyPressed(2, 1)", "keyPressed(1, 3)", "keyPressed(3, 1)", "keyPressed(4, 1)",
                "keyPressed(0, 1)"), nativeCalls());
        // Volume up is not consumed, and none of the system keys below reach native.
        assertFalse(press(KeyEvent.KEYCODE_VOLUME_UP, 0));
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_VOLUME_DOWN,
                KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_SETTINGS}) {
            press(key, 0);
        }
        assertEquals(List.of(), nativeCalls());
    }

    @Test
    public void rateUsAndOpenMarketOpenTheStore() {
        // Rate us opens the game's own store page with request code 100 and logs an event.
        // openMarket opens whatever link it is given, with request code 200.
        BubbleActivity.rateUsClicked();
        IntentForResult rate = screen().getNextStartedActivityForResult();
        assertEquals("market://details?id=rocket.pop.bubble", rate.intent.getDataString());
        assertEquals(100, rate.requestCode);
        assertEquals(List.of("Rate us clicked"), events());

        BubbleActivity.openMarket("market://details?id=other.game");
        IntentForResult market = screen().getNextStartedActivityForResult();
        assertEquals("market://details?id=other.game", market.intent.getDataString());
        assertEquals(200, market.requestCode);
    }

    @Test
    public void updateDialogOpensTheLinkOrIsSkipped() {
        // The dialog is titled Update and shows the message. The positive button opens the link
        // and the negative one only closes the dialog. Each show and each click logs an event.
        BubbleActivity.showDialog("market://details?id=new.version", "A new version is out");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", shadowOf(dialog).getTitle().toString());
        assertEquals("A new version is out", ((TextView) shadowOf(dialog).getView()).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent update = screen().getNextStartedActivity();
        assertEquals("market://details?id=new.version", update.getDataString());

        BubbleActivity.showDialog("market://details?id=new.version", "A new version is out");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(null, screen().getNextStartedActivity());
        assertEquals(List.of("Update dialog poped", "Update clicked", "Update dialog poped", "Skip clicked"),
                events());
    }

    @Test
    public void deviceFacts() {
        assertFalse(BubbleActivity.isTablet(activity));
        // The +large qualifier makes isTablet true for the application context.
        RuntimeEnvironment.setQualifiers("+large");
        assertTrue(BubbleActivity.isTablet(RuntimeEnvironment.getApplication()));

        assertTrue(BubbleActivity.HasInternetConnection());
        // Clearing the active network makes HasInternetConnection false.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(BubbleActivity.HasInternetConnection());

        // The two first-install times lie one day apart. The later one counts as an install from
        // update and the earlier one does not, so the cut-off falls between them.
        String packageName = activity.getPackageName();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(packageName).firstInstallTime =
                new java.util.Date(116, 3, 5).getTime();
        assertTrue(BubbleActivity.isInstallFromUpdate());
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(packageName).firstInstallTime =
                new java.util.Date(116, 3, 4).getTime();
        assertFalse(BubbleActivity.isInstallFromUpdate());

        assertEquals(getString(R.string.face_app_id), Facebook.GetAppId());
    }
}
