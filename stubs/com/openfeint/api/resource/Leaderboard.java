/*
 * Stand-in for the OpenFeint SDK (service gone): a leaderboard by its id. The best score of each
 * leaderboard is kept here in memory, in place of the service.
 */
package com.openfeint.api.resource;

import java.util.Map;
import java.util.TreeMap;

public class Leaderboard {
	public static final Map<String, Long> sBestScores = new TreeMap<String, Long>();

	public String resourceID;

	public Leaderboard(String resourceID) {
		this.resourceID = resourceID;
	}
}
