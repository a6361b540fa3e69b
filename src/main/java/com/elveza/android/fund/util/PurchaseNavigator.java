/*
 * Routes a fund purchase request to the right screen. navigatePurchase first lets NoticeManager
 * take over, then checks the fund code against three cached lists in FundCacheManager. When the
 * target is the plain purchase activity and the code is listed, a confirm dialog offers to
 * continue into that flow through a purchase listener, which calls back into the start methods
 * here. Each start method builds an explicit intent by class name and may swap the target for the
 * login screen or the gesture confirmation screen, depending on session state and the stored
 * gesture password.
 */
package com.elveza.android.fund.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.trade.FundPositionRow;
import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.stock.cache.FundCacheManager;

public class PurchaseNavigator
{
	/**
	 * Dialog texts for the three list checks in navigatePurchase, one per check.
	 */
	public static String MSG_HOLDING_TREASURE
	= "当前基金已绑定“活期宝”。继续购买将充值活期宝，7x24小时快速取现，实时到账。";
	public static String MSG_FIXED_DEPOSIT
	= "当前基金已绑定“定期宝”。继续购买将存入定期宝，短期理财就选定期宝。";
	public static String MSG_INDEX_TREASURE
	= "当前基金已绑定“指数宝”。继续购买将买入指期宝，涨了指数就赚钱。";

	public static void navigatePurchase(Activity activity, String target, SecurityId securityId)
	{
		// A shown notice ends the request with no navigation.
		if (NoticeManager.showNoticeIfAvailable(activity))
		{
			return;
		}
		// The three checks run in this order, and the first list holding the code decides. A code
		// listed more than once only gets the dialog of the earliest match.
		if (isHoldingTreasure(activity, securityId))
		{
			// Only the plain purchase activity triggers the dialog; any other target opens
			// straight away through the login check.
			if (target.equals("com.elveza.android.fund.activity.fundtrade.FundPurchaseActivity"))
			{
				showTreasureDialog(activity, securityId,
					MSG_HOLDING_TREASURE);
				return;
			}
			startActivityWithLogin(activity, target, securityId);
			return;
		}
		if (isFixedDeposit(activity, securityId))
		{
			if (target.equals("com.elveza.android.fund.activity.fundtrade.FundPurchaseActivity"))
			{
				showFixedDialog(activity, securityId,
					MSG_FIXED_DEPOSIT);
				return;
			}
			startActivityWithLogin(activity, target, securityId);
			return;
		}
		if (isIndexTreasure(activity, securityId))
		{
			if (target.equals("com.elveza.android.fund.activity.fundtrade.FundPurchaseActivity"))
			{
				showIndexDialog(activity, securityId,
					MSG_INDEX_TREASURE);
				return;
			}
			startActivityWithLogin(activity, target, securityId);
			return;
		}
		// Codes in none of the lists go to the target, or to login when no user is logged in.
		startActivityWithLogin(activity, target, securityId);
	}

	public static void showTreasureDialog(Activity activity, SecurityId securityId, String message)
	{
		// The cancel listener is null, so that button only closes the dialog. The continue label
		// lands on the button that runs the purchase listener, as wired in ConfirmDialogHandler.
		DialogUtil2.showConfirmDialog(activity, message, null,
			new TreasurePurchaseListener(activity, securityId), "继续购买");
	}

	public static void showFixedDialog(Activity activity, SecurityId securityId, String message)
	{
		DialogUtil2.showConfirmDialog(activity, message, null,
			new FixedPurchaseListener(activity, securityId), "继续购买");
	}

	public static void showIndexDialog(Activity activity, SecurityId securityId, String message)
	{
		DialogUtil2.showConfirmDialog(activity, message, null,
			new IndexPurchaseListener(activity, securityId), "继续购买");
	}

	private static boolean isHoldingTreasure(Context context, SecurityId securityId)
	{
		// Membership is keyed by the fund code alone.
		return FundCacheManager.getInstance(context).containsXjb(securityId.getCode());
	}

	private static boolean isFixedDeposit(Context context, SecurityId securityId)
	{
		return FundCacheManager.getInstance(context).containsDqb(securityId.getCode());
	}

	private static boolean isIndexTreasure(Context context, SecurityId securityId)
	{
		return FundCacheManager.getInstance(context).containsZsb(securityId.getCode());
	}

	public static void startActivityWithUnlock(Context context, String target, SecurityId securityId, boolean forceCheck)
	{
		String className = target;
		// The checks run when no user is logged in or when the caller forces them; otherwise the
		// target opens directly.
		if (!UserSession.getInstance().isHasLogined() || forceCheck)
		{
			SharedPreferences settings = SharedPrefsHelper.getPrefs(context);
			Object obj = SharedPrefsHelper.getObject(settings, "user_key");
			UserInfo user = obj != null ? (UserInfo) obj : null;
			String currPassword = "";
			if (user != null)
			{
				// The gesture password is stored per user, under the uid followed by lock_pwd.
				currPassword = settings.getString(user.getUid(context) + "lock_pwd", "");
			}
			// When no stored user exists the password stays empty and also lands here: the session
			// is logged out and the login screen opens instead of the target.
			if (currPassword.trim().equals(""))
			{
				UserSession.logout(context, true);
				className = "com.elveza.android.fund.activity.fundtrade.FundLoginActivity";
			}
			else
			{
				if (obj != null && !currPassword.trim().equals(""))
				{
					// A stored user with a gesture password is put back into the session and
					// marked logged in before the gesture confirmation screen opens. The original
					// target travels in the target extra.
					UserSession.getInstance().setUser(user);
					UserSession.getInstance().setHasLogined(true);
					className = "com.elveza.android.fund.activity.FundGesturePatternComfirmActivity";
				}
				else
				{
					UserSession.logout(context, true);
					className = "com.elveza.android.fund.activity.fundtrade.FundLoginActivity";
				}
			}
		}
		// returnA tells the opened screen whether the calling context is itself an instance of the
		// target class.
		boolean isCurrentActivity = context.getClass().getName().equals(target);
		Intent intent = new Intent();
		intent.setClassName(context, className);
		intent.setFlags(67108864);
		intent.putExtra("fund", securityId).putExtra("target", target)
				.putExtra("returnA", isCurrentActivity).putExtra("clearstatck", true);
		context.startActivity(intent);
	}

	public static void startActivityWithGestureCheck(Context context, String target, SecurityId securityId, boolean forceCheck)
	{
		String className = target;
		if (!UserSession.getInstance().isHasLogined() || forceCheck)
		{
			SharedPreferences pref = SharedPrefsHelper.getPrefs(context);
			// Unlike startActivityWithUnlock, this reads the uid from the session's current user
			// rather than from stored preferences.
			String gesturePwd = pref.getString(UserSession.getInstance().getUser().getUid(context) + "lock_pwd", "");
			// An empty uid or a missing gesture password logs out and opens login. Otherwise the
			// gesture confirmation screen opens, and the session user is left unchanged.
			if (UserSession.getInstance().getUser().getUid(context).equals("") || gesturePwd.equals(""))
			{
				UserSession.logout(context, true);
				className = "com.elveza.android.fund.activity.fundtrade.FundLoginActivity";
			}
			else
			{
				className = "com.elveza.android.fund.activity.FundGesturePatternComfirmActivity";
			}
		}
		Intent intent = new Intent();
		intent.setClassName(context, className);
		intent.setFlags(67108864);
		intent.putExtra("fund", securityId).putExtra("target", target).putExtra("clearstatck", true)
				.putExtra("crashtreasure", true);
		context.startActivity(intent);
	}

	public static void startRechargeActivity(Context context, String target, SecurityId securityId)
	{
		// The recharge entry points share one rule: open the target only when logged in, else the
		// login screen. Their extras tell the opened screen which flow to continue.
		String className = UserSession.getInstance().isHasLogined() ? target
				: "com.elveza.android.fund.activity.fundtrade.FundLoginActivity";
		Intent intent = new Intent();
		intent.setClassName(context, className);
		intent.setFlags(67108864);
		intent.putExtra("fund", securityId).putExtra("crashtreasure", true).putExtra("recharge", true);
		context.startActivity(intent);
	}

	public static void startFixedRechargeActivity(Context context, String target, SecurityId securityId)
	{
		String className = UserSession.getInstance().isHasLogined() ? target
				: "com.elveza.android.fund.activity.fundtrade.FundLoginActivity";
		Intent intent = new Intent();
		intent.setClassName(context, className);
		intent.setFlags(67108864);
		intent.putExtra("fund", securityId).putExtra("GO_FIXED_NEXT", true).putExtra("recharge", true);
		context.startActivity(intent);
	}

	public static void startIndexRechargeActivity(Context context, String target, SecurityId securityId)
	{
		String className = UserSession.getInstance().isHasLogined() ? target
				: "com.elveza.android.fund.activity.fundtrade.FundLoginActivity";
		// The index flow also gets a FundPositionRow whose title is the fund code, passed under
		// FundPositionRow.CLASS_NAME.
		FundPositionRow positionRow = new FundPositionRow();
		positionRow.setTitle(securityId.getCode());
		Intent intent = new Intent();
		intent.setClassName(context, className);
		intent.setFlags(67108864);
		intent.putExtra(FundPositionRow.CLASS_NAME, positionRow)
				.putExtra("fund", securityId)
				.putExtra("com.elveza.android.fund.activity.indexpalm.FundIndexPurchaseActivity", true)
				.putExtra("recharge", true);
		context.startActivity(intent);
	}

	public static void startActivityWithLogin(Context context, String target, SecurityId securityId)
	{
		String className = UserSession.getInstance().isHasLogined() ? target
				: "com.elveza.android.fund.activity.fundtrade.FundLoginActivity";
		// returnA is true when the calling context is an instance of the target class itself.
		boolean isCurrentActivity = context.getClass().getName().equals(target);
		Intent intent = new Intent();
		intent.setClassName(context, className);
		intent.setFlags(67108864);
		intent.putExtra("fund", securityId).putExtra("target", target).putExtra("returnA", isCurrentActivity);
		context.startActivity(intent);
	}
}
