/*
 * Saves a one-fund list with a version through FundListDb, then checks that the version and the
 * fund read back by code, and that the list FundDataLoader holds in memory now contains that fund
 * exactly once among the others and no version entry. That in-memory list is process-wide, so the
 * test takes it first and hands it back at the end for the tests that follow.
 */
package com.elveza.android.fund.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elveza.android.fund.bean.FundInfo;
import com.elveza.android.fund.util.m.FundListDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The fund list database: copied out of the resources on first use, then written and read. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class FundListDbTest {

	@Test
	public void savedListAndVersionAreReadBack() {
		Application context = RuntimeEnvironment.getApplication();
		// Taken before the save because the save changes what getFundInfoList returns; the last
		// line of the test puts this list back.
		ArrayList cached = FundDataLoader.getFundInfoList();
		FundInfo fund = new FundInfo();
		fund.setCode("999998");
		fund.setName("测试基金");
		fund.setCanShengou(true);
		fund.setMinShengou(10.0);
		ArrayList<FundInfo> list = new ArrayList<FundInfo>();
		list.add(fund);

		FundListDb.saveFundList(context, list, "20260101");

		assertEquals("20260101", FundListDb.getVersion(context));
		FundInfo read = FundListDb.getFundInfoByCode(context, "999998");
		assertEquals("测试基金", read.getName());
		assertEquals(10.0, read.getMinShengou(), 0.0);
		// The cache holds the bundled funds and the new one, not the version row.
		int found = 0;
		for (Object o : FundDataLoader.getFundInfoList()) {
			String code = ((FundInfo) o).getCode();
			assertFalse(code.equals("database_version"));
			found += code.equals("999998") ? 1 : 0;
		}
		assertEquals(1, found);
		// More than one entry shows the single saved fund joined the funds already there instead
		// of replacing them.
		assertTrue(FundDataLoader.getFundInfoList().size() > 1);
		FundDataLoader.setFundInfoList(cached);
	}
}
