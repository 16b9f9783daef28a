/*
 * Stand-in for Play Games and the game's leaderboard server, which no registry serves: submitted scores are
 * kept by leaderboard id, and the leaderboards screen is an intent for the run to see.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {
	public static final class Leaderboards {
		public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
		public static final Map<String, Long> SCORES = new HashMap<String, Long>();

		public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
			// Overwrites any earlier score for the id; Play Games keeps the best one.
			SCORES.put(leaderboardId, score);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
			return new Intent(ACTION_SHOW_LEADERBOARDS);
		}
	}
}
