/*
 * Feeds a list of transaction records into rows that each offer a cancel button. getView either
 * inflates a row or reuses one, and keeps the row's views in a CancelChooseViewHolder stored as
 * the row's tag. It then fills name, code, amount, volume and business type from the
 * TransactionRecord at that position. Each bind attaches a fresh CancelChooseItemClickListener
 * carrying that record, and that listener decides what a tap does.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elveza.android.fund.bean.trade.TransactionRecord;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.smb.R;

import java.util.List;

class CancelChooseAdapter
  extends BaseAdapter
{
  final FundIndexCancelChooseActivity activity;
  private LayoutInflater inflater;
  /**
   * This is the caller's list itself, not a copy. Every element must be a TransactionRecord, since
   * getView casts it.
   */
  List items;

  /**
   * Despite their names, paramList is the hosting activity and paramContext is the record list.
   * The activity also supplies the inflater.
   */
  public CancelChooseAdapter(FundIndexCancelChooseActivity paramList, List paramContext)
  {
        super();
    this.activity = paramList;
    this.inflater = LayoutInflater.from(paramList);
    this.items = paramContext;
  }

  public int getCount()
  {
    return this.items.size();
  }

  public Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  public long getItemId(int paramInt)
  {
    // The position doubles as the id, so an id only stays with its row while the list order is
    // unchanged.
    return paramInt;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    CancelChooseViewHolder holder;
    if (paramView == null)
    {
      holder = new CancelChooseViewHolder(activity);
      paramView = inflater.inflate(R.layout.fixed_withdrawals_list_item, paramViewGroup, false);
      holder.codeMsgText = ((TextView)paramView.findViewById(R.id.fixed_withdrawals_list_item_code_msg));
      holder.amountText = ((TextView)paramView.findViewById(R.id.fixed_withdrawals_list_item_amount));
      holder.volumeText = ((TextView)paramView.findViewById(R.id.fixed_withdrawals_list_item_vol));
      holder.handleButton = ((TextView)paramView.findViewById(R.id.fixed_withdrawals_list_item_handle));
      holder.businessTypeText = ((TextView)paramView.findViewById(R.id.fixed_withdrawals_business_type));
      Paint localPaint = new Paint();
      localPaint.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.textSize_small));
      // Fixes the name column to the measured width of a nine-character sample at the small text
      // size, which matches the nine-character cut applied below.
      holder.codeMsgText.setWidth((int)localPaint.measureText("长虹长虹长虹长虹虹"));
      paramView.setTag(holder);
    }
    else
    {
      holder = (CancelChooseViewHolder)paramView.getTag();
    }
    // Set on every bind because recycled rows keep their old background. Even positions get the
    // light color and odd positions the dark one.
    paramView.setBackgroundResource(paramInt % 2 == 0 ? R.color.fundredemp_light : R.color.fundredemp_dark);
    TransactionRecord record = (TransactionRecord)items.get(paramInt);
    // Names shorter than nine characters show whole above the code. Longer names break after eight
    // characters: a 12-character name puts characters 0 to 7 on line one, then characters 8 to 11,
    // a space and the code on line two.
    if (record.getFundName().length() < 9)
      holder.codeMsgText.setText(record.getFundName() + "\n" + record.getFundCode());
    else
      holder.codeMsgText.setText(record.getFundName().substring(0, 8) + "\n" + record.getFundName().substring(8) + " " + record.getFundCode());
    holder.amountText.setText(record.getAppAmount());
    holder.volumeText.setText(record.getAppVol());
    // These are exact float matches on the first screen-info value, and any other value keeps the
    // layout's text size. Unit 0 in setTextSize means raw pixels.
    if (DeviceUtil.getScreenInfo(activity)[0] == 640.0F)
      holder.businessTypeText.setTextSize(0, activity.getResources().getDimensionPixelSize(R.dimen.textSize_normal_smallest));
    if (DeviceUtil.getScreenInfo(activity)[0] == 800.0F)
      holder.businessTypeText.setTextSize(0, activity.getResources().getDimensionPixelSize(R.dimen.textSize_small));
    holder.businessTypeText.setText(record.getBusinType());
    // State type "22" gets the longer label, shrunk to the smallest text size; every other state
    // gets the short label.
    if (record.getAppStateType().equals("22"))
    {
      holder.handleButton.setTextSize(0, activity.getResources().getDimensionPixelSize(R.dimen.textSize_normal_smallest));
      holder.handleButton.setText("取消撤单");
    }
    else
    {
      holder.handleButton.setText("撤单");
    }
    // A new listener is made on each bind, so a recycled button acts on the record shown now, not
    // the one it first held.
    holder.handleButton.setOnClickListener(new CancelChooseItemClickListener(this, record));
    return paramView;
  }
}
