/*
 * Stand-in for the OpenFeint SDK (service gone): the dashboard is a dialog, on the context given
 * to OpenFeint.initialize, that lists each leaderboard with its best score.
 */
package com.openfeint.api.ui;

import android.app.AlertDialog;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;

import java.util.Map;

public class Dashboard {
	public static void open() {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, Long> e : Leaderboard.sBestScores.entrySet())
			text.append("Leaderboard ").append(e.getKey()).append(": ").append(e.getValue()).append('\n');
		if (text.length() == 0)
			text.append("No scores yet.");
		new AlertDialog.Builder(OpenFeint.getContext())
				.setTitle("Leaderboards")
				.setMessage(text.toString().trim())
				.setPositiveButton("OK", null)
				.show();
	}
}
