/*
 * Sends Google Play Games achievements and the highest-level leaderboard score, or queues them in
 * the default SharedPreferences while BubbleActivity._activity.mGoogleApiClient is absent or
 * disconnected. The queue uses string sets, so it is kept only on API 11 (Honeycomb) and later; on
 * older devices offline progress is dropped. Save later replays everything queued through a client
 * and removes the queued keys. Each method checks the activity's client for connectivity but sends
 * through the client passed in, so callers pass that same client.
 */
package rocket.pop.bubble;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("ALL")

public class GameProgress {
    /**
     * Unlocks directly when connected, or adds the id to the "pubAch" set, where repeated ids
     * collapse into one entry.
     */
    void PublishAchievement(GoogleApiClient pMGoogleApiClient, String pAchId){
        if (BubbleActivity._activity.mGoogleApiClient != null && BubbleActivity._activity.mGoogleApiClient.isConnected())
            Games.Achievements.unlock(pMGoogleApiClient, pAchId);
        else
        {
            // getStringSet and putStringSet need API 11.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BubbleActivity._activity);
                // copy, the set returned by the preferences must not be modified
                Set<String> pubAchs = new HashSet<String>(prefs.getStringSet("pubAch",new HashSet<String>()));
                pubAchs.add(pAchId);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putStringSet("pubAch",pubAchs);
                editor.commit();

            }
        }

    }

    /**
     * Offline increments add up under a key named after the achievement id itself. For example,
     * two offline calls with 3 and 2 store 5, and Save later sends one increment of 5.
     */
    void IncrementAchievement(GoogleApiClient pMGoogleApiClient, String pAchId, int pAmount){
        if (BubbleActivity._activity.mGoogleApiClient != null && BubbleActivity._activity.mGoogleApiClient.isConnected())
            Games.Achievements.increment(pMGoogleApiClient, pAchId, pAmount);
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BubbleActivity._activity);
                // copy, the set returned by the preferences must not be modified
                Set<String> pubAchsInc = new HashSet<String>(prefs.getStringSet("pubAchInc",new HashSet<String>()));
                // The set records which ids have a pending counter, so Save can find those keys.
                pubAchsInc.add(pAchId);
                int incrementAmount = prefs.getInt(pAchId,0);
                incrementAmount += pAmount;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putStringSet("pubAchInc",pubAchsInc);
                editor.putInt(pAchId,incrementAmount);
                editor.commit();
            }
        }

        }

    /**
     * Offline, only a higher level is kept: with 12 saved, submitting 9 leaves 12 and submitting
     * 15 stores 15.
     */
    void SubmitLevel(GoogleApiClient pMGoogleApiClient, int pScore){
        if (BubbleActivity._activity.mGoogleApiClient != null && BubbleActivity._activity.mGoogleApiClient.isConnected())
            Games.Leaderboards.submitScore(pMGoogleApiClient, BubbleActivity._activity.getResources().getString(R.string.leaderboard_highest_level), pScore);
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BubbleActivity._activity);
                int levelSaved = prefs.getInt("levelSaved", 0);
                if (pScore > levelSaved) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("levelSaved", pScore);
                    editor.commit();
                }
            }
        }

    }

    /**
     * Replays the queue without checking the client, so the caller must pass a connected client.
     */
    void Save(GoogleApiClient pMGoogleApiClient){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BubbleActivity._activity);
            // The sets are only iterated here, so they are not copied.
            Set<String> pubAchs = prefs.getStringSet("pubAch",new HashSet<String>());
            for(String currVal : pubAchs){
                Games.Achievements.unlock(pMGoogleApiClient, currVal);
            }
            Set<String> pubAchsInc = prefs.getStringSet("pubAchInc",new HashSet<String>());
            for(String currVal : pubAchsInc){
                int amount = prefs.getInt(currVal,0);
                Games.Achievements.increment(pMGoogleApiClient, currVal, amount);
            }
            int levelSaved = prefs.getInt("levelSaved", 0);
            // 0 is the default when nothing is queued, so no score is sent.
            if (levelSaved > 0)
                Games.Leaderboards.submitScore(pMGoogleApiClient, BubbleActivity._activity.getResources().getString(R.string.leaderboard_highest_level), levelSaved);
            int firstTime = prefs.getInt("FirstTime",0);
            SharedPreferences.Editor editor = prefs.edit();
            // Only the progress sent above is removed; other preferences stay.
            editor.remove("pubAch").remove("pubAchInc").remove("levelSaved");
            // The per-id counter keys are removed using the ids read before the set itself was
            // removed.
            for(String currVal : pubAchsInc)
                editor.remove(currVal);
            editor.putInt("FirstTime",firstTime);
            // commit writes synchronously, so the cleared queue is on disk before Save returns.
            editor.commit();

        }


    }

}
