/*
 * Checks that the numeric id constants kept in code classes still point at the resources they are
 * named after. It does this by asking Resources for each id's entry name. It also checks that
 * AppConfig.getAppName both returns the name and resets AppConfig.type.
 */
package com.elveza.android.fund.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import com.elveza.android.fund.util.AppVariant;
import com.elveza.android.fund.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The numeric ids that the code holds answer to the resources of their names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void pinnedIdsNameTheirResources() {
		Resources res = context.getResources();
		assertEquals("gtitlebar", res.getResourceEntryName(LayoutIds.gtitlebar));
		assertEquals("stock", res.getResourceEntryName(AnimationIds.stock));
		assertEquals("bottomDialog", res.getResourceEntryName(StyleIds.bottomDialog));
		assertEquals("app_name", res.getResourceEntryName(StringIds.app_name));
		assertEquals("gridview", res.getResourceEntryName(com.elveza.android.fund.news.ViewIds.gridview));
		// A styleable entry is an array of attribute ids, indexed by its matching index constant,
		// so a shifted index would name a different attribute and fail here.
		assertEquals("ptrMode", res.getResourceEntryName(StyleableIds.PullToRefresh[StyleableIds.PullToRefresh_ptrMode]));
		assertEquals("gap_length", res.getResourceEntryName(StyleableIds.LockPatternThumb[StyleableIds.LockPatternThumb_gap_length]));
	}

	@Test
	public void appTypeIsReadFromTheRawResource() {
		// Starting from HQB shows that getAppName does more than read: it sets type to TTJJ while
		// working out the name.
		AppConfig.type = AppVariant.HQB;
		assertEquals("eastmoneyjj", AppConfig.getAppName(context));
		assertEquals(AppVariant.TTJJ, AppConfig.type);
	}
}
