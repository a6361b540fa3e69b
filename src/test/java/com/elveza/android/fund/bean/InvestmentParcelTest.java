/*
 * Builds an InvestmentPlanDetail and a RevokeDetail from JSON, writes each to an Android Parcel
 * and reads it back through its CREATOR. It then compares the copies with the originals to show
 * that writing and reading cover the same fields in the same order.
 */
package com.elveza.android.fund.bean;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import com.elveza.android.fund.bean.fundtrade.InvestmentPlanDetail;
import com.elveza.android.fund.bean.fundtrade.RevokeDetail;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Plan and cancel details pass between the plan pages in an Intent: what is written is read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InvestmentParcelTest {

	/**
	 * The position is rewound to 0 because writing leaves it at the end and reading starts from
	 * the current position; the parcel is recycled only after the copy is built.
	 */
	private static Object roundTrip(Parcelable value, Parcelable.Creator creator) {
		Parcel parcel = Parcel.obtain();
		value.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Object read = creator.createFromParcel(parcel);
		parcel.recycle();
		return read;
	}

	@Test
	public void detailsSurviveAParcel() throws Exception {
		InvestmentPlanDetail plan = new InvestmentPlanDetail(new JSONObject(
				"{BusinSerialNo:'P1',FundCode:'000001',NextTradeTimes:3,State:'正常',MethodName:'M'}"));
		InvestmentPlanDetail readPlan = (InvestmentPlanDetail) roundTrip(plan, InvestmentPlanDetail.CREATOR);
		// Comparing toString output checks every field that toString includes, so a field written
		// but not read back, or read in the wrong order, shows up as a mismatch.
		assertEquals(plan.toString(), readPlan.toString());

		RevokeDetail revoke = new RevokeDetail(new JSONObject("{AppSheetSerialNo:'A9',FundCode:'000001',AppVol:'10.00'}"));
		RevokeDetail readRevoke = (RevokeDetail) roundTrip(revoke, RevokeDetail.CREATOR);
		// The serial number is also checked directly, in case toString leaves it out.
		assertEquals("A9", readRevoke.appSheetSerialNo);
		assertEquals(revoke.toString(), readRevoke.toString());
	}
}
