/*
 * Configures a GTitleBar's title, subtitle and three buttons for a screen and wires button clicks
 * back to the screen's Context. applyTitleBarMode picks one of five preset layouts, each of which
 * does nothing unless the context implements the matching host interface, and routes clicks
 * through the small listener classes in this package. setupTitleBar instead resets the bar to a
 * common baseline (left button shown, right buttons gone, logo hidden, title from args[0]) and
 * then lets a numeric type code adjust visibility, text size and backgrounds.
 */
package com.elveza.android.fund.busi.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elveza.android.fund.busi.Dimens;
import com.elveza.android.fund.base.Drawables;
import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;
import com.elveza.android.fund.busi.titlebar.callbacks.RightClickable;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.titlebar.hosts.DualActionHost;
import com.elveza.android.fund.busi.titlebar.hosts.LeftActionHost;
import com.elveza.android.fund.busi.titlebar.hosts.RightActionHost;
import com.elveza.android.fund.busi.titlebar.hosts.ShareHost;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DeviceUtil;

public class TitleBarHelper {
	/**
	 * Left clicks go to the host's onLeftClick and the right button, drawn with the share icon, to
	 * onRightClick; the second right button is removed and both buttons lose their text so only
	 * their backgrounds show.
	 */
	private static void setupShareBar(GTitleBar bar, Context context) {
		if (context instanceof ShareHost) {
			ShareHost host = (ShareHost) context;
			TextView title = bar.getTitleNameView();
			TextView left = bar.getLeftButton();
			TextView right = bar.getRightButton();
			bar.setSecondToRightButtonVisibility(View.GONE);
			left.setVisibility(View.VISIBLE);
			left.setEnabled(true);
			right.setVisibility(View.VISIBLE);
			bar.hideLogo();
			right.setBackgroundResource(Drawables.titlebar_share);
			left.setText("");
			right.setText("");
			title.setText("新浪微博分享");
			left.setOnClickListener(new ShareLeftClickListener(host));
			right.setOnClickListener(new ShareRightClickListener(host));
		}
	}

	/**
	 * Same layout as setupShareBar with a different fixed title, wired through the Weibo listener
	 * pair, which forward to the same onLeftClick and onRightClick.
	 */
	private static void setupWeiboShareBar(GTitleBar bar, Context context) {
		if (context instanceof ShareHost) {
			ShareHost host = (ShareHost) context;
			TextView title = bar.getTitleNameView();
			TextView left = bar.getLeftButton();
			TextView right = bar.getRightButton();
			bar.setSecondToRightButtonVisibility(View.GONE);
			left.setVisibility(View.VISIBLE);
			left.setEnabled(true);
			right.setVisibility(View.VISIBLE);
			bar.hideLogo();
			right.setBackgroundResource(Drawables.titlebar_share);
			left.setText("");
			right.setText("");
			title.setText("腾讯微博分享");
			left.setOnClickListener(new WeiboLeftClickListener(host));
			right.setOnClickListener(new WeiboRightClickListener(host));
		}
	}

	/**
	 * The left button becomes INVISIBLE rather than GONE, so it keeps its layout space; its text
	 * and listener are left as they were, and only the right button gets a listener.
	 */
	private static void setupHomeBar(GTitleBar bar, Context context) {
		if (context instanceof RightActionHost) {
			RightActionHost host = (RightActionHost) context;
			TextView title = bar.getTitleNameView();
			TextView left = bar.getLeftButton();
			TextView right = bar.getRightButton();
			left.setVisibility(View.INVISIBLE);
			right.setVisibility(View.VISIBLE);
			bar.hideLogo();
			title.setText("示例理财");
			right.setOnClickListener(new HomeRightClickListener(host));
		}
	}

	/**
	 * args must hold at least two strings, which become the two title lines; a shorter array
	 * throws ArrayIndexOutOfBoundsException. Both right buttons get the search background, but
	 * only the left and right buttons receive listeners.
	 */
	private static void setupSearchBar(GTitleBar bar, Context context,
			String[] args) {
		if (context instanceof DualActionHost) {
			DualActionHost host = (DualActionHost) context;
			TextView title = bar.getTitleNameView();
			TextView left = bar.getLeftButton();
			TextView right = bar.getRightButton();
			TextView right2 = bar.getRightSecondButton();
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			right2.setVisibility(View.VISIBLE);
			right2.setBackgroundResource(Drawables.searchbutton);
			right.setBackgroundResource(Drawables.searchbutton);
			bar.setTitleMode(2);
			setTwoLineTitle(args[0], args[1], title);
			bar.hideLogo();
			left.setOnClickListener(new SearchLeftClickListener(host));
			right.setOnClickListener(new SearchRightClickListener(host));
		}
	}

	/**
	 * Only the left button stays usable; both right buttons turn INVISIBLE, keeping their space,
	 * and the title is set to a fixed string.
	 */
	private static void setupSearchBackBar(GTitleBar bar, Context context) {
		if (context instanceof LeftActionHost) {
			LeftActionHost host = (LeftActionHost) context;
			TextView title = bar.getTitleNameView();
			TextView left = bar.getLeftButton();
			TextView right = bar.getRightButton();
			TextView right2 = bar.getRightSecondButton();
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.INVISIBLE);
			right2.setVisibility(View.INVISIBLE);
			left.setText("");
			bar.hideLogo();
			title.setText("基金搜索");
			left.setOnClickListener(new SearchBackClickListener(host));
		}
	}

	// Long first lines are left-aligned, short ones centered.
	private static void setTwoLineTitle(String line1, String line2,
			TextView titlefield) {
		if (line1.length() >= 8)
			titlefield.setGravity(3);
		else
			titlefield.setGravity(17);
		titlefield.setText(buildTwoLineTitle(line1, line2));
	}

	// Joins both lines and breaks the text after at most 8 characters of the first line.
	private static String buildTwoLineTitle(String line1, String line2) {
		StringBuilder sb = new StringBuilder();
		sb.append(line1);
		sb.append("\r\r");
		sb.append(line2);
		// Example: line1 "ABCDEFGHIJ" and line2 "XY" first give "ABCDEFGHIJ\r\rXY", and the
		// newline at index 8 yields "ABCDEFGH\nIJ\r\rXY"; with a 4-character line1 "ABCD" the
		// newline lands at index 4, so the second line starts with the two carriage returns.
		sb.insert(line1.length() >= 8 ? 8 : line1.length(), "\n");
		return sb.toString();
	}

	/**
	 * Modes not listed leave the bar untouched, and a context lacking the needed interface is
	 * skipped by the setup method's instanceof check rather than failing. Only mode 1 reads args.
	 */
	public static void applyTitleBarMode(GTitleBar bar, int mode, Context ctx,
			String... args) {
		switch (mode) {
		case 1:
			setupSearchBar(bar, ctx, args);
			break;
		case 2:
			setupSearchBackBar(bar, ctx);
			break;
		case 0:
			setupHomeBar(bar, ctx);
			break;
		case 32:
			setupShareBar(bar, ctx);
			break;
		case 33:
			setupWeiboShareBar(bar, ctx);
			break;
		}
	}

	/**
	 * args[0] is always read for the title, so at least one string is required. Listeners are
	 * chosen from the callback interfaces the context implements, before any visibility is set.
	 */
	public static void setupTitleBar(Context context, GTitleBar titlebar,
			int type, String... args) {
		TextView tilte = titlebar.getTitleNameView();
		TextView subTitle = titlebar.getSubTitleNameView();
		TextView left = titlebar.getLeftButton();
		TextView right = titlebar.getRightButton();
		TextView rightSecond = titlebar.getRightSecondButton();
		// Without LeftClickable, the left button goes back through PageBackStack instead, which
		// needs the context to be an Activity.
		if (context instanceof LeftClickable) {
			left.setOnClickListener(new LeftClickDispatcher(context));
		} else {
			left.setOnClickListener(new ActivityFinishClickListener(context));
		}
		// A context without RightClickable or RightSecondClickable leaves that button's existing
		// listener in place; these branches never clear one.
		if (context instanceof RightClickable) {
			right.setOnClickListener(new RightClickDispatcher(context));
		}
		if (context instanceof RightSecondClickable) {
			rightSecond.setOnClickListener(new RightSecondClickDispatcher(
					context));
		}
		// Baseline for every type; the switch changes only what differs from it, so a type not
		// listed keeps this layout.
		left.setText("");
		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.GONE);
		rightSecond.setVisibility(View.GONE);
		titlebar.hideLogo();
		tilte.setText(args[0]);
		// The subtitle is only made visible here, never hidden, so with one arg it keeps its
		// earlier visibility unless a case hides it.
		if (args.length > 1) {
			subTitle.setVisibility(View.VISIBLE);
			subTitle.setText(args[1]);
		}
		switch (type) {
		case 11:
			rightSecond.setVisibility(View.VISIBLE);
			break;
		case 20:
			rightSecond.setVisibility(View.VISIBLE);
			break;
		case 31:
			left.setVisibility(View.GONE);
			break;
		case 66:
			// Titles longer than 10 characters get 15sp, otherwise 18sp: a 12-character title gets
			// 15, a 10-character one 18.
			if (args[0].length() > 10)
				tilte.setTextSize(15F);
			else
				tilte.setTextSize(18F);
			break;
		case 30:
			right.setVisibility(View.VISIBLE);
			rightSecond.setVisibility(View.VISIBLE);
			break;
		case 21:
			right.setVisibility(View.VISIBLE);
			right.setBackgroundResource(0);
			android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) right
					.getLayoutParams();
			// Converts 40 dp to pixels with rounding: at density 2.0 this is 80.5, truncated to
			// 80; at 1.5 it is 60.5, giving 60. The layout-params cast assumes the button sits in
			// a LinearLayout.
			int pixel = (int) ((40 * context.getResources()
					.getDisplayMetrics().density) + 0.5f);
			layoutParams.width = pixel;
			right.setGravity(Gravity.CENTER);
			right.setLayoutParams(layoutParams);
			// args[1] is indexed without a length check, so type 21 needs at least two args; a
			// null second arg keeps the button's existing text.
			if (args[1] != null)
				right.setText(args[1]);
			right.setEms(2);
			if (subTitle.getText().equals("A+")
					|| subTitle.getText().equals("A-"))
				subTitle.setVisibility(View.GONE);
			break;
		case 77:
			subTitle.setVisibility(View.GONE);
			right.setVisibility(View.VISIBLE);
			right.setBackgroundResource(0);
			// Unlike type 21, this checks args.length, so a single arg leaves the right button's
			// text unchanged.
			if (args.length > 1)
				right.setText(args[1]);
			break;
		case 16:
			left.setVisibility(View.GONE);
			right.setVisibility(View.VISIBLE);
			break;
		case 88:
			rightSecond.setVisibility(View.VISIBLE);
			rightSecond.setBackgroundResource(Drawables.mainrefresh);
			break;
		case 22:
			right.setVisibility(View.VISIBLE);
			left.setVisibility(View.INVISIBLE);
			rightSecond.setVisibility(View.GONE);
			break;
		case 9999:
			rightSecond.setVisibility(View.VISIBLE);
			tilte.setTextSize(17F);
			break;
		case 89:
			// The title text is cleared and a logo drawable is shown as the title's background
			// instead.
			tilte.setText("");
			tilte.setBackgroundResource(Drawables.dqb_titlebar_logo);
			rightSecond.setVisibility(View.VISIBLE);
			rightSecond.setBackgroundResource(Drawables.mainrefresh);
			break;
		case 12:
			left.setVisibility(View.GONE);
			break;
		case 23:
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			rightSecond.setVisibility(View.VISIBLE);
			break;
		case 3:
			// The baseline and listeners set above are applied to the views before the bar is
			// hidden.
			titlebar.hide();
			break;
		case 99:
			rightSecond.setVisibility(View.VISIBLE);
			rightSecond.setBackgroundResource(Drawables.btn_zt_share);
			break;
		case 111:
			right.setBackgroundResource(0);
			android.widget.LinearLayout.LayoutParams layoutParams2 = (android.widget.LinearLayout.LayoutParams) right
					.getLayoutParams();
			// Width comes from DeviceUtil.dpToPx with Dimens.dp_50 rather than the inline density
			// arithmetic used by type 21.
			layoutParams2.width = DeviceUtil.dpToPx(context, (float) Dimens.dp_50);
			right.setGravity(Gravity.CENTER);
			right.setTextSize(16F);
			right.setLayoutParams(layoutParams2);
			right.setVisibility(View.VISIBLE);
			break;
		default:
		}
	}
}
