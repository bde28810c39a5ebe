/*
 * Stand-in for the OpenFeint SDK (service gone): submitting a score keeps it as the leaderboard's
 * best score when it beats the one kept, and answers onSuccess at once.
 */
package com.openfeint.api.resource;

public class Score {
	private long score;

	public Score(long score, String displayText) {
		this.score = score;
	}

	public interface SubmitToCB {
		void onSuccess(boolean newHighScore);

		void onFailure(String exceptionMessage);
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		Long best = Leaderboard.sBestScores.get(leaderboard.resourceID);
		boolean newHighScore = best == null || score > best;
		if (newHighScore)
			Leaderboard.sBestScores.put(leaderboard.resourceID, score);
		cb.onSuccess(newHighScore);
	}
}
