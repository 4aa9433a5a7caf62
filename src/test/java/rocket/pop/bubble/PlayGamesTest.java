/*
 * Covers the Play Games side: leaderboard submits, win achievements, opening the games screens,
 * and recovery from failed connections. It also covers GameProgress, which keeps progress in the
 * default shared preferences while offline and sends it on the next connect. The test Games client
 * records best scores, unlocked achievements and increments for the assertions to read.
 */
package rocket.pop.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rocket.pop.bubble.LifecycleTest.getString;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class PlayGamesTest extends GameTest {
    /**
     * Levels that have a win achievement, each named achievement_win_level_<level> in the string
     * resources.
     */
    static final int[] LEVELS = {5, 20, 40, 60, 80, 100, 150, 200, 250};

    @Test
    public void submitLevelGoesToTheLeaderboardOnlyWhileConnected() {
        String leaderboard = getString(R.string.leaderboard_highest_level);
        // Submitting while connected records the level. While disconnected, a submit does not
        // reach the leaderboard and the best score stays 12.
        BubbleActivity.submitLevel(12);
        assertEquals(Long.valueOf(12), activity.mGoogleApiClient.bestScores.get(leaderboard));

        activity.mGoogleApiClient.disconnect();
        BubbleActivity.submitLevel(30);
        assertEquals(Long.valueOf(12), activity.mGoogleApiClient.bestScores.get(leaderboard));
    }

    @Test
    public void winScoresUnlockTheirAchievementsAndOthersNothing() {
        List<String> expected = new ArrayList<String>();
        for (int level : LEVELS) {
            // A win is passed as a negative level, so -5 unlocks the level 5 achievement. -7,
            // which has no achievement, and the positive 5 unlock nothing.
            BubbleActivity.submitScoreForAchieve(-level);
            expected.add(activity.getResources().getString(activity.getResources()
                    .getIdentifier("achievement_win_level_" + level, "string", activity.getPackageName())));
        }
        BubbleActivity.submitScoreForAchieve(-7);
        BubbleActivity.submitScoreForAchieve(5);
        assertEquals(expected, activity.mGoogleApiClient.unlocked);
    }

    @Test
    public void gamesScreensOpenAtOnceOrOnConnect() {
        // While connected, the leaderboard opens at once with request code 1.
        BubbleActivity.showLeaderBoard();
        IntentForResult leaderboard = screen().getNextStartedActivityForResult();
        assertEquals(1, leaderboard.requestCode);
        assertEquals(getString(R.string.leaderboard_highest_level), leaderboard.intent.getStringExtra("leaderboard_id"));

        activity.mGoogleApiClient.disconnect();
        // While disconnected, the achievements screen waits: the client starts connecting, and
        // once the connect completes on idle the screen opens once, with request code 100.
        BubbleActivity.showAchievements();
        assertNull(screen().getNextStartedActivityForResult());
        assertTrue(activity.mGoogleApiClient.isConnecting());
        idle();
        assertEquals(100, screen().getNextStartedActivityForResult().requestCode);
        assertNull(screen().getNextStartedActivityForResult());
    }

    @Test
    public void failedConnectionIsResolvedOrShowsTheErrorDialog() {
        GoogleApiClient client = activity.mGoogleApiClient;
        client.disconnect();
        BubbleActivity.showLeaderBoard();
        client.disconnect(); // the connection attempt fails
        PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent("resolve"),
                PendingIntent.FLAG_IMMUTABLE);
        // A failure that has a resolution starts it with request code 12321. RESULT_OK for that
        // code reconnects the client, which then opens the leaderboard that was asked for.
        activity.onConnectionFailed(new ConnectionResult(4, resolution));
        assertEquals(12321, screen().getLastIntentSenderRequest().requestCode);
        activity.onActivityResult(12321, Activity.RESULT_OK, null);
        idle();
        assertTrue(client.isConnected());
        assertEquals(1, screen().getNextStartedActivityForResult().requestCode);

        client.disconnect();
        BubbleActivity.showAchievements();
        client.disconnect();
        // A failure without a resolution shows an error dialog.
        activity.onConnectionFailed(new ConnectionResult(9, null));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineProgressIsKeptAndSentOnTheNextConnect() {
        GoogleApiClient client = activity.mGoogleApiClient;
        client.disconnect();
        GameProgress progress = new GameProgress();
        // While offline, the achievement id goes into the pubAch set and the two increments are
        // added up. Only the higher level, 9 rather than 4, is kept in levelSaved.
        progress.PublishAchievement(client, "first-win");
        progress.IncrementAchievement(client, "bubbles-popped", 1);
        progress.IncrementAchievement(client, "bubbles-popped", 1);
        progress.SubmitLevel(client, 9);
        progress.SubmitLevel(client, 4);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(Set.of("first-win"), prefs.getStringSet("pubAch", null));
        assertEquals(9, prefs.getInt("levelSaved", 0));
        assertTrue(client.unlocked.isEmpty());
        // An unrelated preference set before the connect must survive the flush.
        prefs.edit().putBoolean("sound", false).commit();

        // On connect the queue is sent: one unlock, bubbles-popped incremented by 2 and best score
        // 9. Afterwards the pubAch and pubAchInc keys are gone.
        client.connect();
        idle();
        assertEquals(List.of("first-win"), client.unlocked);
        assertEquals(Map.of("bubbles-popped", 2), client.increments);
        assertFalse(prefs.contains("pubAch"));
        assertFalse(prefs.contains("pubAchInc"));
        assertEquals(Long.valueOf(9), client.bestScores.get(getString(R.string.leaderboard_highest_level)));
        assertFalse(prefs.getBoolean("sound", true));
    }
}
