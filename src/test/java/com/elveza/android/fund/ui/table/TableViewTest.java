/*
 * Drives a TableView placed in a Robolectric activity and checks what its listeners receive: edge
 * callbacks with a direction while paging, top and bottom positions on scrolls, and
 * pull-to-refresh calls that last until finishRefresh. Every test starts from the same 40-row
 * table built in setUp. Each test moves the inner scroll view directly and calls settle after any
 * change that posts work, so layout and callbacks have run before the assertions read them.
 */
package com.elveza.android.fund.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.elveza.android.fund.ui.RefreshableView;
import com.elveza.android.smb.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** TableView's paging, position and pull-to-refresh callbacks, as the market lists use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TableViewTest {

	private TableView table;
	private FeelEndScrollView scrollView;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		table = new TableView(activity, Robolectric.buildAttributeSet().build());
		// A fixed 400 px height makes the viewport, and so every expected scroll offset below,
		// independent of the screen.
		activity.setContentView(table, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
		List<String> rows = rows(40);
		table.setTableAdapter(new RowsAdapter(rows));
		table.setData(false, null, rows);
		settle();
		scrollView = (FeelEndScrollView) table.findViewById(R.id.scrollview);
	}

	@Test
	public void scrollingToAnEdgeAsksForAPageAndNewDataJumpsBackToTheEdgeRow() {
		final List<Integer> edges = new ArrayList<Integer>();
		table.setOnReachEndListener(new OnReachEndListener() {
			@Override
			public void onReachEnd(int direction) {
				edges.add(direction);
			}
		});
		table.setTopProgressBarVisibility(View.VISIBLE);
		table.setBottomProgressBarVisibility(View.VISIBLE);
		// A cache of 20 rows is where the 20 in the expected offset after the new page comes from.
		table.setCacheDataCount(20);
		settle();
		// From offset 0 the view first moves into the middle, which reports nothing, then far past
		// the content to reach the bottom.
		scrollView.scrollTo(0, 1200);
		settle();
		scrollView.scrollTo(0, 100000);
		assertEquals("only the bottom is reported", 1, edges.size());
		assertEquals(1, (int) edges.get(0));

		// the page arrives: the view keeps the rows around the old bottom in sight
		table.setData(true, null, rows(40));
		settle();
		// The expected offset is 22 row pitches, each the row height plus one pixel, less the
		// viewport height, so the 22nd row ends at the viewport's bottom; for instance a 50 px row
		// in the 400 px view gives 22 * 51 - 400 = 722.
		int expected = (20 + 1 + 1) * (table.getRowHeight() + 1) - scrollView.getHeight();
		assertEquals(expected, scrollView.getScrollY());

		scrollView.scrollTo(0, 0);
		assertEquals(2, edges.size());
		assertEquals(0, (int) edges.get(1));
	}

	@Test
	public void positionIsReportedOnEveryScrollWithOrWithoutDragRefresh() {
		final List<int[]> positions = new ArrayList<int[]>();
		table.setOnPositionChangeListener(new OnPositionChangeListener() {
			@Override
			public void onPositionChanged(int top, int bottom) {
				positions.add(new int[] { top, bottom });
			}
		});
		// The visible top bar puts its row above the data, which is why the first row in sight can
		// be -1.
		table.setTopProgressBarVisibility(View.VISIBLE);
		settle();
		scrollView.scrollTo(0, 600);
		assertEquals("drag refresh is off", 1, positions.size());

		table.setDragRefresh(true);
		scrollView.scrollTo(0, 900);
		assertEquals("not at an edge", 2, positions.size());
		scrollView.scrollTo(0, 10);
		assertEquals(3, positions.size());
		// 10 px hidden: the top bar row is still in sight, so the first data row is row -1 + 1
		assertEquals(-1, positions.get(2)[0]);
	}

	@Test
	public void pullingPastTheHeaderRefreshesUntilFinishRefresh() {
		final int[] refreshes = new int[1];
		table.setScrollRefreshListener(new OnScrollRefreshListener() {
			@Override
			public void onScrollRefresh(TableView tv) {
				refreshes[0]++;
			}
		});
		RefreshableView refreshView = (RefreshableView) table.findViewById(R.id.refresh_view);

		pull(refreshView);
		assertEquals("pull refresh is off by default", 0, refreshes[0]);

		table.setDragRefresh(true);
		pull(refreshView);
		assertEquals(1, refreshes[0]);
		// The refreshing flag outlives the gesture and is cleared only by finishRefresh, once
		// settle has let its posted work run.
		assertTrue(table.getIsFreshing());

		table.finishRefresh();
		settle();
		assertFalse(table.getIsFreshing());
	}

	/**
	 * Feeds a drag straight to onTouchEvent, bypassing dispatch and parent interception: a down at
	 * y 0, moves in 100 px steps to 800, and an up there, all stamped with the same time.
	 */
	private static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		for (int y = 100; y <= 800; y += 100) {
			view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 800, 0));
	}

	/**
	 * Advances the paused main looper by 100 ms of simulated time, running the tasks posted or due
	 * within it.
	 */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static List<String> rows(int n) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			rows.add("row " + i);
		}
		return rows;
	}

	/**
	 * Both sides build a fresh 200 by 50 px TextView for every position and ignore convertView, so
	 * no view is recycled.
	 */
	private static class RowsAdapter extends TableAdapter {
		RowsAdapter(List data) {
			super(null, data);
		}

		@Override
		public View getLeftView(List items, int position, View convertView, ViewGroup parent) {
			return cell(parent, items.get(position));
		}

		@Override
		public View getRightView(List items, int position, View convertView, ViewGroup parent) {
			return cell(parent, items.get(position));
		}

		private static View cell(ViewGroup parent, Object text) {
			TextView cell = new TextView(parent.getContext());
			cell.setText(String.valueOf(text));
			cell.setLayoutParams(new AbsListView.LayoutParams(200, 50));
			return cell;
		}
	}
}
