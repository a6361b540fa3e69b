/*
 * Validates the amount typed for a fixed-term appointment withdrawal and, when it passes, opens
 * the preview screen. The "all" button instead fills the field with the selected account's total.
 * The selected account comes from activity.bankAccounts, looked up with the id of the checked
 * radio button in banksGroup. Each failed check shows a warning through DialogUtil2 and returns
 * without leaving the screen.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.bean.fundtrade.FixedFundAppointBankInfo;
import com.elveza.android.fund.bean.fundtrade.FixedFundHoldData;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.smb.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

class AppointSellNextClickListener implements View.OnClickListener
{
	final FundFixedFundAppointSellNextActivity activity;
	
	AppointSellNextClickListener(FundFixedFundAppointSellNextActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId()==R.id.btn_next)
		{
			// ---------------------------------以下是验证---------------------------------
			if (activity.bankAccounts.size() == 0)
			{
				DialogUtil2.showWarning(activity, "可预约总金额" + "0.00" + "元");
				return;
			}

			// The checked radio button id is the lookup key, so the button ids must line up with
			// the entries of bankAccounts.
			FixedFundAppointBankInfo bankInfo = (FixedFundAppointBankInfo) activity.bankAccounts.get(activity.banksGroup.getCheckedRadioButtonId());

			try
			{
				BigDecimal shareHold = new BigDecimal(bankInfo.getBankStatus());// 可预约总金额
				// Empty text counts as 0, and a leading "." gets a "0" prefix, so ".5" becomes
				// "0.5".
				BigDecimal selectShare = new BigDecimal(
						activity.shareEdit.getText().toString().equals("") ? "0" : (activity.shareEdit.getText().toString().startsWith(".") ? "0" + activity.shareEdit.getText().toString()
								: activity.shareEdit.getText().toString()));// 输入的预约取款金额

				double remain = shareHold.subtract(
						selectShare).doubleValue();

				// This value is parsed from the raw text, so empty input throws
				// NumberFormatException here and is caught below as the prompt to enter an amount.
				BigDecimal share = new BigDecimal(activity.shareEdit.getText().toString());
				new BigDecimal(1).divide(share,
						2, RoundingMode.HALF_UP);// 金额为0时抛出ArithmeticException

				BigDecimal all = new BigDecimal(bankInfo.getBankStatus());// 可预约总金额

				// An amount below the value from getReturnRate is refused unless it equals the
				// whole total. For example, a total of 30 with a minimum of 100 still allows 30.
				if (share.compareTo(new BigDecimal(activity.appointBean.getHoldData().getReturnRate())) < 0
						&& share.compareTo(all) != 0)
				{
					DialogUtil2.showWarning(activity, "预约取款金额不能低于" + activity.appointBean.getHoldData().getReturnRate() + "元");
					return;
				}
				// Example: a total of 1000 and an input of 950 leave 50, which is refused when
				// getStatusText gives "100". An input of 1000 leaves 0 and passes.
				if (remain > 0
						&& remain < Double.parseDouble(activity.appointBean.getHoldData()
								.getStatusText()))
				{
					DialogUtil2.showWarning(activity, "剩余金额不能低于" + activity.appointBean.getHoldData()
							.getStatusText() + "元");
					return;
				}
				if (remain < 0)
				{
					DialogUtil2.showWarning(activity, "超出可用金额，请修改预约取款金额");
					return;
				}

			} catch (ArithmeticException ae)
			{
				DialogUtil2.showWarning(activity, "预约取款金额必须大于0元");
				return;
			} catch (NumberFormatException ne)
			{
				DialogUtil2.showWarning(activity, "请输入预约取款金额");
				return;
			}

			// The amount goes on under "Vol" as typed, not in the normalized form built above.
			Intent preview = new Intent(activity, FundFixedFundAppointSellPreviewActivity.class);
			preview.putExtra(FixedFundHoldData.tag, activity.appointBean);
			preview.putExtra(FixedFundAppointBankInfo.tag, bankInfo);
			preview.putExtra("Vol", activity.shareEdit.getText().toString());
			preview.putExtra("Method", activity.selectedMethod);
			activity.startActivity(preview);
			activity.onFinished();
		}
		else if(v.getId()==R.id.btn_all_share)
		{
			try
			{
				// Any failure in the lookup, such as no checked button, falls through to the
				// zero-total warning.
				FixedFundAppointBankInfo bankInfo = (FixedFundAppointBankInfo) activity.bankAccounts.get(activity.banksGroup.getCheckedRadioButtonId());
				if (bankInfo != null)
					activity.shareEdit.setText(bankInfo.getBankStatus());
			} catch (Exception e)
			{
				DialogUtil2.showWarning(activity, "可预约总金额" + "0.00" + "元");
				return;
			}
		}
	}
}
