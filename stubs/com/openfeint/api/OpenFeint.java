/*
 * Stand-in for the OpenFeint SDK, whose leaderboard service is gone: not the real SDK. It keeps
 * the context that the game hands in, so that the dashboard can show itself there.
 */
package com.openfeint.api;

import android.content.Context;

public class OpenFeint {
	private static Context sContext;

	public static void initialize(Context ctx, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		sContext = ctx;
	}

	public static Context getContext() {
		return sContext;
	}
}
