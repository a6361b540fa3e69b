/*
 * Draws the detail charts onto a recording canvas and checks the axis labels they produce. draw
 * sets a fixed 480 by 300 size, then calls drawGrid, drawCurve and drawOverlay in that order.
 * TextCanvas collects every drawText string in call order, so a label's index in the list follows
 * the drawing order.
 */
package com.elveza.android.fund.ui.paintview;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.elveza.android.fund.ui.BaseChartView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the detail charts scale their axes to the data they draw. */
@RunWith(RobolectricTestRunner.class)
public class ChartScalingTest {

	/** A canvas that keeps the texts drawn on it. */
	static final class TextCanvas extends Canvas {
		/**
		 * Only this drawText overload is captured; text drawn through other overloads is not
		 * recorded.
		 */
		final List<String> texts = new ArrayList<String>();

		TextCanvas() {
			// A real bitmap backs the canvas so the draw calls that are not overridden still have
			// a target.
			super(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
		}
	}

	static List<String> draw(BaseChartView view) {
		// The sizes are set directly, so the charts can scale without any layout or activity.
		view.setViewWidth(480);
		view.setViewHeight(300);
		TextCanvas canvas = new TextCanvas();
		view.drawGrid(canvas);
		view.drawCurve(canvas);
		view.drawOverlay(canvas);
		return canvas.texts;
	}

	@Test
	public void theEstimateAxisIsSymmetricAboutTheBaseAndLabelledInNetValues() {
		NetWorthPaintView view = new NetWorthPaintView(RuntimeEnvironment.getApplication(), null);
		// netWorthBase is the net value the rate axis is centred on.
		view.netWorthBase = 1.2f;
		List<HashMap<String, String>> points = new ArrayList<HashMap<String, String>>();
		for (String[] p : new String[][] { { "09:30", "-1.50" }, { "09:40", "3.20" }, { "09:50", "0.40" } }) {
			HashMap<String, String> m = new HashMap<String, String>();
			// Key "1" holds a point's time and key "2" its rate in percent.
			m.put("1", p[0]);
			m.put("2", p[1]);
			points.add(m);
		}
		view.setDataList(points);
		List<String> texts = draw(view);
		// Rates run from +3.2 % to -3.2 %, the larger swing mirrored; 1.2 × (1 ± 3.2 %) on the left.
		assertEquals(texts.toString(), Arrays.asList("1.2384", "1.2192", "1.2000", "1.1808", "1.1616"), texts.subList(0, 5));
		// Labels 5 to 9 are the rate side of the same five grid lines; only the two ends are
		// checked.
		assertEquals(texts.toString(), "3.20%", texts.get(5));
		assertEquals(texts.toString(), "-3.20%", texts.get(9));
	}

	@Test
	public void aFlatRankSeriesIsDrawnFromZeroToTwiceItsValue() {
		RankTrendPaintView view = new RankTrendPaintView(RuntimeEnvironment.getApplication(), null);
		// All values are equal, so the axis runs from 0 to twice the value in steps of 20 rather
		// than collapsing to a single value.
		view.values = new float[] { 40, 40, 40 };
		view.dates = new String[] { "2026-12-09", "2026-12-10", "2026-12-11" };
		List<String> texts = draw(view);
		assertEquals(texts.toString(), Arrays.asList("0", "20", "40", "60", "80"), texts.subList(0, 5));
	}
}
