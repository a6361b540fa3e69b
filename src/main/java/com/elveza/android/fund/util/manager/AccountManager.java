/*
 * Holds the shared list of open pages and the current page in one eager singleton. register only
 * sets the current page. Adding to and removing from the list is done by callers through the three
 * getters, which all return the list itself, not a copy.
 */
package com.elveza.android.fund.util.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open pages: the list that BaseActivity adds each page to on create and removes it
 * from on destroy (the same list under getActivities, getActivityList and getActivityStack), and
 * the page last registered on resume.
 */
public class AccountManager {
	/**
	 * Created when the class loads, so getInstance needs no locking.
	 */
	private static AccountManager instance = new AccountManager();

	private final List<Activity> activities = new ArrayList<Activity>();

	private Activity currentActivity;

	private AccountManager() {
	}

	public static AccountManager getInstance() {
		return instance;
	}

	public List<Activity> getActivities() {
		return activities;
	}

	public List<Activity> getActivityList() {
		return activities;
	}

	public List<Activity> getActivityStack() {
		return activities;
	}

	/**
	 * Makes the page the current one.
	 */
	public void register(Activity activity) {
		currentActivity = activity;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Forgets the pages without finishing them.
	 */
	public void clear() {
		activities.clear();
		// The current page is forgotten along with the list.
		currentActivity = null;
	}

	public void clearActivities() {
		clear();
	}

	/**
	 * Finishes every page, newest first, then forgets them.
	 */
	public void finishAll() {
		// Runs by index from the end, newest first. clear then empties the list at once, whenever
		// the pages are actually destroyed.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (activity != null) {
				activity.finish();
			}
		}
		clear();
	}
}
