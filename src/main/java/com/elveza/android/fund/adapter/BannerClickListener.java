/*
 * Decides where a tapped ad banner leads, using the hosting AdListAdapter's context and prefs and
 * calling its backToPrevious around starting the next screen. For the two cash-account URLs,
 * NoticeManager gets the first chance to show a notice. Only when it shows none does the listener
 * choose among the gesture-lock check, the cash account screen and login, based on the shared
 * UserSession state. Other URLs open in FundAdActivity.
 */
package com.elveza.android.fund.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.CashTreasure.FundCashTreasureActivity;
import com.elveza.android.fund.activity.FundAdActivity;
import com.elveza.android.fund.activity.FundGesturePatternComfirmActivity;
import com.elveza.android.fund.activity.fundtrade.FundLoginActivity;
import com.elveza.android.fund.bean.AdBean;
import com.elveza.android.fund.util.NoticeManager;
import com.elveza.android.fund.util.account.UserSession;

/**
 * Routes a banner tap by its URL, ignoring case. Two fixed URLs open the cash account flow and any
 * other URL opens in FundAdActivity. getNetUrl must not be null.
 */
class BannerClickListener implements View.OnClickListener {
	final AdListAdapter owner;
	final AdBean bean;

	BannerClickListener(AdListAdapter fundAdListAdapter, AdBean bean) {
		owner = fundAdListAdapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		if (bean.getNetUrl().equalsIgnoreCase(
				"http://activity.example/app2/huoqubao_recharge")) {

			if (!NoticeManager.showNoticeIfAvailable((Activity) owner.context)) {
				Intent intent;

				// The gesture check is chosen only when four things hold: the user has a non-empty
				// code, a pattern is saved in the adapter's prefs under that code plus "lock_pwd"
				// (code "U1" reads "U1lock_pwd"), and the session is still marked first time.
				// Otherwise the login state alone decides.
				if (UserSession.getInstance().getUser() != null
						&& !UserSession.getInstance().getUser()
								.getUserCode(owner.context).equals("")
						&& !owner.prefs.getString(
								UserSession.getInstance().getUser()
										.getUserCode(owner.context)
										+ "lock_pwd", "")
								.equals("")
						&& UserSession.getInstance().isFirstTime()) {
					// The "to" extra names the flow the gesture screen is given, here the recharge
					// target, unlike the plain cash branch below which passes "crashtreasure".
					intent = new Intent(owner.context,
							FundGesturePatternComfirmActivity.class).putExtra(
							"to", "crash_key_charge").putExtra(
							"isFirst", "true");
				} else {
					if (UserSession.getInstance().isHasLogined()) {
						intent = new Intent(owner.context,
								FundCashTreasureActivity.class).putExtra(
								"recharge", true);
					} else {
						intent = new Intent(owner.context,
								FundLoginActivity.class).putExtra(
								"crashtreasure", true).putExtra("key_charge",
								true);
					}
				}
				// In both cash branches backToPrevious runs before startActivity, while the
				// generic branch below calls it after.
				owner.backToPrevious();
				owner.context.startActivity(intent);
			}

		} else if (bean.getNetUrl().equalsIgnoreCase(
				"http://activity.example/app2/huoqubao")) {
			if (!NoticeManager.showNoticeIfAvailable((Activity) owner.context)) {
				Intent intent;
				if (UserSession.getInstance().getUser() != null
						&& !UserSession.getInstance().getUser()
								.getUserCode(owner.context).equals("")
						&& !owner.prefs.getString(
								UserSession.getInstance().getUser()
										.getUserCode(owner.context)
										+ "lock_pwd", "")
								.equals("")
						&& UserSession.getInstance().isFirstTime()) {
					intent = new Intent(owner.context,
							FundGesturePatternComfirmActivity.class).putExtra(
							"to", "crashtreasure").putExtra(
							"isFirst", "true");
				} else {
					if (UserSession.getInstance().isHasLogined()) {
						intent = new Intent(owner.context,
								FundCashTreasureActivity.class);
					} else {
						intent = new Intent(owner.context,
								FundLoginActivity.class).putExtra(
								"crashtreasure", true);
					}
				}

				owner.backToPrevious();

				owner.context.startActivity(intent);
			}
		} else {

			// Only the URL is copied into a fresh AdBean, so the ad screen receives no other field
			// of the tapped bean.
			AdBean bean2 = new AdBean();
			Intent intent = new Intent(owner.context, FundAdActivity.class);
			bean2.setNetUrl(bean.getNetUrl());
			intent.putExtra("adBean", bean2);
			intent.putExtra("commonNet", true);
			owner.context.startActivity(intent);

			owner.backToPrevious();
		}

	}
}
