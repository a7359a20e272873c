/* Stand-in for Google Play services / Play Games (served only as an AAR): the members the program calls. */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

/**
 * Play Games entry points. Each call needs a connected client and is logged under the tag "Games";
 * the screens come back as the intents Play Games would show them with.
 */
public final class Games {
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final AchievementsClient Achievements = new AchievementsClient();
    public static final LeaderboardsClient Leaderboards = new LeaderboardsClient();

    private Games() {
    }

    static void check(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    public static final class AchievementsClient {
        AchievementsClient() {
        }

        public void unlock(GoogleApiClient client, String id) {
            check(client);
            Log.i("Games", "unlock " + id);
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            check(client);
            Log.i("Games", "increment " + id + " " + numSteps);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            check(client);
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    public static final class LeaderboardsClient {
        LeaderboardsClient() {
        }

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            check(client);
            Log.i("Games", "submitScore " + leaderboardId + " " + score);
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            check(client);
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                    .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
        }
    }
}
