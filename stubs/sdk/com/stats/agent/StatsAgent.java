/*
 * Stand-in for com.stats.agent.StatsAgent, the analytics SDK, which can't be had here: only the
 * members the app calls. It records nothing.
 */
package com.stats.agent;

import android.content.Context;

public class StatsAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
