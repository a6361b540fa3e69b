/*
 * Shows the outcome of a fund purchase application: a result line with an icon, an error
 * description on failure, and eight labelled detail rows. onCreate first fills the fields, either
 * from the launching Intent's extras or, when there is no Intent, from default SharedPreferences.
 * Only then does it build the views, which read those fields. onStop writes the same fields back
 * under the same preference keys, so the keys in initData and saveState must stay in step.
 * Pressing Back returns to FundTradeMainActivity through PageBackStack.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.ChineseMoneyFormatter;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.smb.R;

public class FundApplyAcceptedActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView resultText;
	private ImageView resultImage;
	private TextView wrongInfoText;
	private GTitleBar titleBar;

	private SecurityId fund;
	private String fundName = "";
	private String amount = "";
	private String applyTime = "";
	private String workDay = "";
	private String confirmTime = "";
	/**
	 * Stays null when the Intent has no STATE extra, and initViews then leaves the result text and
	 * icon untouched; "0" means failure, "1" accepted, and any other value is shown as still in
	 * progress.
	 */
	private String state = null;
	private String desc = "";
	private String remark = "";
	private String chargeState = "";

	/**
	 * Row containers in display order: position i here selects case i in bindRow, so reordering
	 * this array changes which label each row gets.
	 */
	private final int[] lineIds = { R.id.line0, R.id.line1, R.id.line2,
			R.id.line3, R.id.line4, R.id.line5, R.id.line6, R.id.line7 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_apply_accepted);

		// initData must run first, because initViews and bindRow read every field it fills.
		initData();
		initViews();
	}

	@Override
	protected void initViews() {
		titleBar = (GTitleBar) findViewById(R.id.titlebar_applyAccepted);
		resultText = (TextView) findViewById(R.id.textView_result);
		resultImage = (ImageView) findViewById(R.id.imageView_result);
		wrongInfoText = (TextView) findViewById(R.id.tv_wronginfo);

		TitleBarHelper.setupTitleBar(this, titleBar, 22, "申请受理");
		titleBar.setRightButton(0, "完成",
				new NavigateToTradeMainListener(this));
		if (null != state) {
			// Any state other than "0" or "1", including the empty string read back from
			// preferences, shows the in-progress text with the alert icon.
			resultText
					.setText(state.equals("0") ? "交易申请失败！"
							: state.equals("1") ? "您的买入申请已受理！" : "存款申请受理中");
			resultImage
					.setImageResource(null == state ? R.drawable.icon_deal_alerter
							: state.equals("0") ? R.drawable.icon_error
									: state.equals("1") ? R.drawable.icon_right
											: R.drawable.icon_deal_alerter);
			// Only a failure reveals the extra text view, filled with desc.
			if (state.equals("0")) {
				wrongInfoText.setText(desc);
				wrongInfoText.setVisibility(View.VISIBLE);
			}
		}

		for (int i = 0; i < lineIds.length; i++) {
			bindRow(i);
		}

		// Only a screen whose reported width is exactly 800 gets the wider name labels; every
		// other width keeps the layout default.
		float[] widthAndHeight = DeviceUtil
				.getScreenInfo(FundApplyAcceptedActivity.this);
		if (widthAndHeight[0] == 800) {
			for (int id : lineIds) {
				LinearLayout ll = (LinearLayout) findViewById(id);
				TextView tv = (TextView) ll.findViewById(R.id.textView_name);
				ViewGroup.LayoutParams params = tv.getLayoutParams();
				params.width = getResources().getDimensionPixelSize(
						R.dimen.width_fundPurchase_text_lager);
			}
		}
	}

	@Override
	protected void initListeners() {

	}

	/**
	 * Hides row i, picks the top, middle or bottom background by its position, then sets the label
	 * and value. Every value passes through Html.fromHtml, so the font tags in rows 1 and 6 render
	 * as red text, and markup inside plain values is interpreted too.
	 */
	private void bindRow(int i) {
		LinearLayout ll = (LinearLayout) findViewById(lineIds[i]);
		ll.setVisibility(View.GONE);
		TextView tv_name = (TextView) ll.findViewById(R.id.textView_name);
		TextView tv_value = (TextView) ll.findViewById(R.id.textView_value);

		String[] name_value = new String[] { "", "" };
		switch (i) {
		case 0:
			ll.setBackgroundResource(R.drawable.fixed_home_item_up_bg);
			name_value[0] = "申请时间：";
			name_value[1] = applyTime;
			break;
		case 1:
			ll.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
			name_value[0] = "申请所属工作日：";
			boolean outOfWorkDay = false;
			String outOfWorkDayInfo = "";
			try {
				// Reads the two characters that end six before the end of applyTime: for a value
				// ending in "15:30:00" that is "15", which is at least 15 and adds the hint. A
				// short, non-numeric or null applyTime throws, is caught, and leaves the hint off.
				int applyTimeLen = applyTime.length();
				int applyTimeDay = Integer.parseInt(applyTime.substring(
						applyTimeLen - 8, applyTimeLen - 6));
				outOfWorkDay = applyTimeDay >= 15;
				outOfWorkDayInfo = outOfWorkDay ? " (您的申请时间与所属工作日不在同一天)" : "";
			} catch (Exception e) {
				// unparsable apply time: show the work day without the hint
			}
			name_value[1] = "<font color='#ff0000'>" + workDay
					+ (outOfWorkDay ? outOfWorkDayInfo : "") + "</font>";
			break;
		case 2:
			ll.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
			name_value[0] = "基金名称：";
			name_value[1] = fundName;
			break;
		case 3:
			ll.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
			name_value[0] = "申请金额：";
			name_value[1] = amount + "元";
			break;
		case 4:
			ll.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
			name_value[0] = "大写金额：";
			name_value[1] = ChineseMoneyFormatter.formatAmount(amount, "元");
			break;
		case 5:
			ll.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
			name_value[0] = "预计确认时间：";
			name_value[1] = confirmTime;
			break;
		case 6:
			ll.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
			name_value[0] = "扣款状态：";
			// A failed application overwrites the chargeState field itself with "失败", so saveState
			// later stores that value too.
			if (state.equals("0")) {
				chargeState = "失败";
			}
			name_value[1] = "<font color='#ff0000'>" + chargeState + "</font>";
			break;
		case 7:
			ll.setBackgroundResource(R.drawable.fixed_home_item_down_bg);
			name_value[0] = "备注：";
			name_value[1] = remark;
			break;
		default:
			break;
		}
		tv_name.setText(name_value[0]);
		tv_value.setText(Html.fromHtml(name_value[1]));
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// With an Intent, each field comes from its extra, and a missing extra leaves it null; the
		// else branch reads what saveState stored, defaulting each value to "".
		if (null != intent) {
			fund = (SecurityId) intent.getSerializableExtra("fund");
			fundName = intent.getStringExtra("NAME");
			amount = intent.getStringExtra("AMOUNT");
			workDay = intent.getStringExtra("WORK");
			confirmTime = intent.getStringExtra("CONFIRM");
			state = intent.getStringExtra("STATE");
			applyTime = intent.getStringExtra("APPLY");
			desc = intent.getStringExtra("DESC");
			remark = intent.getStringExtra("REMARK");
			chargeState = intent.getStringExtra("CHARGE_STATE");
		} else {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			String fundName = preferences.getString("FP_FUND_NAME", "");
			String fundCode = preferences.getString("FP_FUND_CODE", "");
			// fund is rebuilt from the name and code that saveState writes separately under the
			// FP_ keys.
			fund = new SecurityId(fundName, fundCode);
			this.fundName = preferences.getString("NAME", "");
			amount = preferences.getString("AMOUNT", "");
			workDay = preferences.getString("WORK", "");
			confirmTime = preferences.getString("CONFIRM", "");
			state = preferences.getString("STATE", "");
			applyTime = preferences.getString("APPLY", "");
			desc = preferences.getString("DESC", "");
			remark = preferences.getString("REMARK", "");
			chargeState = preferences.getString("CHARGE_STATE", "");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The session is checked each time the page comes back to the foreground; the result is
		// not used here.
		SessionUtil.checkAndResetSession(this);
	}

	@Override
	protected void onStop() {
		// Saving on every stop keeps the preference copy current for the no-Intent path of
		// initData.
		saveState();
		super.onStop();
	}

	private void saveState() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("FP_FUND_NAME", fund.getName());
		editor.putString("FP_FUND_CODE", fund.getCode());
		editor.putString("NAME", fundName);
		editor.putString("AMOUNT", amount);
		editor.putString("WORK", workDay);
		editor.putString("CONFIRM", confirmTime);
		editor.putString("STATE", state);
		editor.putString("APPLY", applyTime);
		editor.putString("DESC", desc);
		editor.putString("REMARK", remark);
		editor.putString("CHARGE_STATE", chargeState);
		editor.commit();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back jumps to FundTradeMainActivity, and the event still reaches super.onKeyDown, so
			// the default Back handling runs as well.
			PageBackStack.navigateBackTo(this, FundTradeMainActivity.class);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
