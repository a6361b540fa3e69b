/*
 * Helpers for Robolectric tests of the market screens. searchQueriesWaiting scans every live
 * thread's stack and counts SpeedTestRunnable frames on threads parked in WAITING, so a test can
 * hold back a keyword until a query thread is ready for it. rows reads a list's rows as strings:
 * it takes the count from the unwrapped adapter and renders each position with rowText. rowText
 * walks the row's view tree through collect and joins the texts of its TextViews.
 */
package com.elveza.android.fund.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Waits for the app's background requests and reads the rows the market screens show. */
final class MarketTestSupport {

	private MarketTestSupport() {
	}

	/**
	 * How many search screens' query threads wait for a keyword. A keyword typed before its
	 * screen's thread waits is lost: the wake-up comes first.
	 */
	static int searchQueriesWaiting() {
		int n = 0;
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : t.getValue()) {
				// A waiting thread adds one for each of its frames in SpeedTestRunnable; a thread
				// in any other state adds nothing.
				n += t.getKey().getState() == Thread.State.WAITING
						&& frame.getClassName().equals(SpeedTestRunnable.class.getName()) ? 1 : 0;
			}
		}
		return n;
	}

	/** The texts of every TextView of row i of a list, rendered by its adapter. */
	static String rowText(ListView list, int i) {
		// A null convertView makes the adapter build a fresh row from its current data instead of
		// reusing a shown view.
		View row = adapter(list).getView(i, null, list);
		StringBuilder b = new StringBuilder();
		collect(row, b);
		return b.toString();
	}

	static List<String> rows(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		List<String> out = new ArrayList<String>();
		// With no adapter set the loop never runs and the result is empty; the count comes from
		// the wrapped adapter, so header and footer rows are not read.
		for (int i = 0; list.getAdapter() != null && i < adapter(list).getCount(); i++) {
			out.add(rowText(list, i));
		}
		return out;
	}

	/** The list's own adapter, without header and footer views. */
	static ListAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static void collect(View v, StringBuilder b) {
		if (v instanceof TextView) {
			// Each text is followed by one space, so TextViews "A" and "B" give "A B ", with a
			// trailing space.
			b.append(((TextView) v).getText()).append(' ');
		}
		// Depth first, children in layout order, so the texts appear in the order the row's layout
		// declares them.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}
}
