/*
 * Keeps a static stack of Bundles, each naming in "back2" the activity class to return to, and
 * uses AccountManager's activity list to finish pages on the way back. handleBack pops the top
 * bundle and records in FundMapCache whether it had a target. It then finishes the activities
 * between the current page and that target, and either finishes the current page or falls back to
 * FundHomeActivity. navigateBackTo first trims the stack to a named target, or opens the target
 * fresh when none is recorded.
 */
package com.elveza.android.fund.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.manager.AccountManager;

import java.util.List;
import java.util.Stack;

public class PageBackStack {
    /**
     * Created lazily by the mutating methods. After resizeStack grows it, the stack holds null
     * padding entries, which popBundle returns as null.
     */
    public static Stack bundleStack = null;

	/**
	 * push a new bundle to the stack
	 */
    public static void pushBundle(Bundle bundle) {
        if (bundleStack == null) {
            bundleStack = new Stack();
        }
        bundleStack.push(bundle);
    }

    /**
     * Stack.setSize cuts entries off the top or pads with nulls; size 1 on an empty stack leaves
     * one null entry.
     */
    public static void resizeStack(int aSize) {
        if(bundleStack == null) {
            bundleStack = new Stack();
        }

        bundleStack.setSize(aSize);
    }

    public static void clearStack() {
        if(bundleStack == null) {
            bundleStack = new Stack();
        } else {
            bundleStack.clear();
        }
    }

    public static Bundle popBundle() {
        if (bundleStack != null && !bundleStack.isEmpty()) {
            return (Bundle) bundleStack.pop();
        }
        return null;
    }

    public static void goBack(Activity aActivity) {
        boolean closeCurrentPage = true;
        handleBack(aActivity, closeCurrentPage);
    }

    /**
     * A null padding entry on top is handled like an empty stack, by the else branch.
     */
    public static void handleBack(Activity aActivity, boolean closeCurrentPage) {
        Bundle lBundle = popBundle();
        if (lBundle != null) {

            String lBackTo = lBundle.getString("back2");
            AppLogger.info("GoBackStack","BackTo:" + lBackTo);
            if (lBackTo != null) {
                FundMapCache.getInstance().getCache().put("isFirstRun", false);
            } else {
                FundMapCache.getInstance().getCache().put("isFirstRun", true);
            }
            // Index of the topmost instance of the current activity's class, or -1 if it is not
            // listed.
            int fromIndex = indexOfActivity(aActivity.getClass().getName());

            AppLogger.info("GoBackStack","currentIndex:" + fromIndex);
            finishActivitiesAbove(lBackTo, fromIndex);

            if(closeCurrentPage) {
                // With at most one activity listed, home is started with CLEAR_TOP before this
                // page finishes, so a page stays open; otherwise this page just finishes.
                if (AccountManager.getInstance().getActivityList() != null && AccountManager.getInstance().getActivityList().size() <= 1)
                {
                    lBackTo = "com.elveza.android.fund.activity.FundHomeActivity";
                    Intent intent = new Intent();
                    intent.setClassName(aActivity, lBackTo);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    aActivity.startActivity(intent);
                    aActivity.finish();
                }
                else {
                    aActivity.finish();
                }
            }

            lBundle.getBoolean("needClean", true);
        } else {
            // With nothing to go back to, every listed activity is finished and home is opened;
            // when the list is null, only this page closes.
            if (AccountManager.getInstance().getActivityList() != null) {
            	clearActivities();
                String lBackTo = "com.elveza.android.fund.activity.FundHomeActivity";
                Intent intent = new Intent();
                intent.setClassName(aActivity, lBackTo);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                aActivity.startActivity(intent);
                aActivity.finish();
            } else {
            	aActivity.finish();
            }
        }
    }

    public static void navigateBackTo(Activity aSourceActivity, Class aDestActivityClz)
    {
        // If some bundle's "back2" equals the destination name, the stack is cut just above that
        // bundle, so goBack pops it and returns to the destination. Otherwise only the bottom
        // bundle is kept and the destination is started directly.
        if (hasBundle(aDestActivityClz.getName())) {
            truncateBundlesAt(aDestActivityClz.getName());
            goBack(aSourceActivity);
        } else {
            resizeStack(1);
            Intent lIntent = new Intent(aSourceActivity, aDestActivityClz);
            aSourceActivity.startActivity(lIntent);
            aSourceActivity.finish();
        }
    }
    
    public static void clearActivities() {
    	AccountManager.getInstance().finishAll();
    }

    /**
     * Does nothing when the list is empty, when the current page or the target is not found (a
     * null target never is), or when no FundHomeActivity is listed. mainIndex is the topmost home
     * page.
     */
    private static void finishActivitiesAbove(String lBackTo, int fromIndex) {
        AppLogger.info("GoBackStack","fromIndex:" + fromIndex);
        List<Activity> activityStack = AccountManager.getInstance().getActivityList();
        int size = activityStack == null ? 0 : activityStack.size();
        if (size < 1 || fromIndex == -1) {
            return;
        }
        int toIndex = indexOfActivity(lBackTo);
        AppLogger.info("GoBackStack","toIndex:" + toIndex);
        if (toIndex < 0) {
            return;
        }
        
        int mainIndex = indexOfActivity("com.elveza.android.fund.activity.FundHomeActivity");
        AppLogger.info("GoBackStack","mainIndex:" + mainIndex);
        if(mainIndex < 0) {
            return;
        } else {
            // Example: list [Home, A, B, C] with C current and A the target gives from 3, to 1,
            // main 0, so C and B finish.
            if (fromIndex > toIndex && toIndex >= mainIndex) {
            	for (int i = fromIndex; i > toIndex; i--) {
            		Activity toClose = (Activity) activityStack.get(i);
                    toClose.finish();
                }
            } else if (fromIndex < toIndex && toIndex < mainIndex) {
            	// Target and current both below home, with the target higher: pages from the
            	// current one up to just under the target finish. For example, [A, B, C, Home]
            	// from 0 to 2 finishes B, then A.
            	for (int i = toIndex - 1; i >= fromIndex; i--) {
            		Activity toClose = (Activity) activityStack.get(i);
                    toClose.finish();
                }
            } else if (fromIndex < mainIndex && toIndex >= mainIndex) {
            	// Current below home and target at or above it: everything above the target
            	// finishes, then the current page up to just under home. For example, [A, Home, B,
            	// C] from 0 to 2 finishes C, then A.
            	for (int i = size - 1; i > toIndex; i--) {
            		Activity toClose = (Activity) activityStack.get(i);
                    toClose.finish();
                }
            	for (int i = mainIndex - 1; i >= fromIndex; i--) {
            		Activity toClose = (Activity) activityStack.get(i);
                    toClose.finish();
                }
            }
        }
    }

    /**
     * Searches from the end, so the topmost instance of a class wins. Returns -1 for a null name,
     * an unlisted class, or a null or empty list.
     */
    private static int indexOfActivity(String activityName) {
    	List<Activity> activityStack = AccountManager.getInstance().getActivityList();
        int size = activityStack == null ? 0 : activityStack.size();
        if (size < 1) {
            return -1;
        }
        int ret = -1;
        for (int i = size - 1; i >= 0; i--) {
            Activity toClose = (Activity) activityStack.get(i);
            if (toClose.getClass().getName().equals(activityName)) {
                return i;
            }
        }
        return ret;
    }

    /**
     * find the index of the Bundle whose "back2" equals aBackTo,
     * searching at most maxCount entries down from the top of the stack;
     * return -1 if not found
     */
    private static int findBundleIndex(String aBackTo, int maxCount) {
        int location = -1;
        if (bundleStack == null || bundleStack.isEmpty()) {
            return location;
        }

        int stackSize = bundleStack.size();
        if(maxCount > stackSize) {
            maxCount = stackSize;
        }

        // Null padding entries and bundles without "back2" never match.
        for (int i = stackSize - 1; i >= stackSize - maxCount; i--) {
            Bundle lBundle = (Bundle) bundleStack.elementAt(i);
            if (lBundle == null) {
                continue;
            }
            AppLogger.info("sss", lBundle.getString("back2"));
            if (aBackTo != null && aBackTo.equals(lBundle.getString("back2"))) {
                return i;
            }
        }

        return location;
    }

    /**
     * search the whole stack from the top
     */
    private static int findLastBundleIndex(String aBackTo) {
        // Relies on bundleStack being non-null; both callers check this first.
        return findBundleIndex(aBackTo, bundleStack.size());
    }

    /**
     * Keeps bundles up to and including the topmost one whose "back2" matches, so the match
     * becomes the top. When nothing matches, the stack is unchanged and -1 is returned; a null
     * stack returns 0.
     */
    private static int truncateBundlesAt(String aBackTo) {
        int location = 0;
        AppLogger.warn("sss", aBackTo);
        if (bundleStack == null) {
            return location;
        }
        location = findLastBundleIndex(aBackTo);
        AppLogger.warn("sss", "location:" + location);
        if (location >=0)
            bundleStack.setSize(location + 1);

        // Only logs the remaining entries.
        for (int i = 0; i < bundleStack.size(); i++) {
            Bundle lBundle = (Bundle) bundleStack.get(i);
            if (lBundle != null) {
                AppLogger.warn("sss", lBundle.getString("back2"));
            }
        }
        return location;
    }

    /** The page recorded last on the way forward, which is the one that opened the page now opening. */
    public static String lastBackTo() {
        // A null padding entry on top gives null.
        Bundle lBundle = bundleStack == null || bundleStack.isEmpty() ? null : (Bundle) bundleStack.peek();
        return lBundle == null ? null : lBundle.getString("back2");
    }

    private static boolean hasBundle(String aName)
    {
        return (bundleStack != null && findLastBundleIndex(aName) >= 0);
    }
    
    /**
     * 关闭下标在 [min, max) 区间内的 activity
     */
    public static void finishActivityRange(int min, int max){
		// Nothing happens unless 0 <= min < size and 0 < max <= size, and min >= max finishes
		// nothing. The first loop only logs every listed activity.
		if(AccountManager.getInstance().getActivityList()!=null && min>=0 && min<AccountManager.getInstance().getActivityList().size() && max>0 && max<=AccountManager.getInstance().getActivityList().size()){
			for (int i = 0; i < AccountManager.getInstance().getActivityList().size(); i++) {
				AppLogger.debug("sss2", "destoryAC====>>>" + ((Activity) AccountManager.getInstance().getActivityList().get(i)).getClass().getName());
			}
			while(min<max){
				// Null list entries are skipped.
				if(AccountManager.getInstance().getActivityList().get(min)!=null){
					AppLogger.debug("sss", "destoryAC====>>>" + ((Activity) AccountManager.getInstance().getActivityList().get(min)).getClass().getName());
					((Activity) AccountManager.getInstance().getActivityList().get(min)).finish();
				}
				 min++;
			}
		}
	} 
    /**
     * finish all Activities from index "idx" to the end of the list
     */
    public static void finishActivitiesFrom(int idx){
    	// Example: with five listed activities, idx 2 finishes indexes 2 to 4, while idx 5 or more
    	// finishes none.
    	if(AccountManager.getInstance().getActivityList() != null){
    		finishActivityRange(idx, AccountManager.getInstance().getActivityList().size());
    	}
    }
}
