// Stand-in for Play Games (not to be had here): achievements and leaderboards kept on the client
// they are sent through, and the intents of their screens.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();
    public static final AchievementsClient Achievements = new AchievementsClient();
    public static final LeaderboardsClient Leaderboards = new LeaderboardsClient();

    public static final class AchievementsClient {
        public void unlock(GoogleApiClient client, String id) {
            client.unlocked.add(id);
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            Integer total = client.increments.get(id);
            client.increments.put(id, (total == null ? 0 : total) + numSteps);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    public static final class LeaderboardsClient {
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = client.bestScores.get(leaderboardId);
            // Only a higher score replaces the kept best, while real Play Games leaderboards can
            // be set to rank lower scores as better.
            if (best == null || score > best) {
                client.bestScores.put(leaderboardId, score);
            }
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                    .putExtra("leaderboard_id", leaderboardId);
        }
    }
}
