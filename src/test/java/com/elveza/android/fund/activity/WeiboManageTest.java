/*
 * One Robolectric test of FundWeiboManageActivity. It clears any Sina account, then checks that
 * the bind button shows 绑定, switches to 取消绑定 after a click, and returns to 绑定 once the unbind
 * dialog is confirmed.
 */
package com.elveza.android.fund.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elveza.android.fund.FundApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Binding a Sina Weibo account on the account page, and unbinding it. */
@RunWith(RobolectricTestRunner.class)
public class WeiboManageTest {

	@Test
	public void bindsAndUnbindsSinaWeibo() {
		// The account is kept on the static FundApp.weiboManager, so it is cleared first so the
		// page starts unbound.
		FundApp.weiboManager.clearSinaAccount();
		FundWeiboManageActivity page = Robolectric.buildActivity(FundWeiboManageActivity.class).setup().get();
		assertEquals("绑定", page.weiboBindButton.getText().toString());

		page.weiboBindButton.performClick();
		// Idling runs the work the click posted before the label is read.
		ShadowLooper.idleMainLooper();
		assertEquals("取消绑定", page.weiboBindButton.getText().toString());

		page.weiboBindButton.performClick();
		// Unbinding asks for confirmation; only the positive button unbinds.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("绑定", page.weiboBindButton.getText().toString());
	}
}
