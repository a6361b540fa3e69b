/*
 * Describes one bank offered when opening an account, built from a JSON object, together with the
 * payment channels usable for it. The constructor keeps only channels that pass a platform check
 * and report themselves available, then selects the first one. The selection index is a static
 * field shared by all instances. getSelectedPayChannel, switchToNextPayChannel and resetPayChannel
 * read that index to pick from this instance's list.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import com.elveza.android.fund.bean.fundtrade.PayChannelInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenAccountBankInfo implements Serializable{
	
	private String BankName;
	private String BankCode;
	// 选中的支付渠道
	private static int selectedIndex = 0;
	private PayChannelInfo selectedPayChannel;
	private ArrayList PayChannelInfos = new ArrayList();	
	private String Description;
	private String IsAvailable;
	private String DownMessage;
	private String BankBranch;
	
	private String[] PayChannels;
	
	public OpenAccountBankInfo(){
	}
	
	public OpenAccountBankInfo(JSONObject json) throws JSONException
	{
		// Because selectedIndex is static, building any instance moves every existing instance's
		// selection back to its first channel.
		selectedIndex = 0;
		BankName = json.getString("BankName");
		BankCode = json.getString("BankCode");
		
		// PayChannels is required in practice: when the key is absent, optJSONArray returns null
		// and the length call below throws NullPointerException.
		JSONArray pcjsonarr = json.optJSONArray("PayChannels");
		PayChannels = new String[pcjsonarr.length()];
		for(int j=0;j< pcjsonarr.length();j++){
			PayChannels[j] = pcjsonarr.optString(j);
		}
		if(json.optJSONArray("PayChannelInfos")!=null){
			for(int i = 0;i< json.optJSONArray("PayChannelInfos").length();i++){
				//跳过平台标识第4位为0的渠道，只保留可用渠道
				if(!new PayChannelInfo(json.optJSONArray("PayChannelInfos").optJSONObject(i)).getPlatform().substring(3, 4).equals("0"))
				{
					// Each channel object is parsed again here and kept only if isAvailable is
					// true. The substring(3, 4) check above needs a platform string of at least
					// four characters; for example, platform "1101" passes it and "1100" is
					// skipped.
					PayChannelInfo mPayChannelInfo = new PayChannelInfo(json.optJSONArray("PayChannelInfos").optJSONObject(i));
					if(mPayChannelInfo.isAvailable()){
						PayChannelInfos.add(mPayChannelInfo);
					}
				}
			}
		}
		// When no channel survives, the cached selection stays null, and the channel getter,
		// switcher and reset below throw IndexOutOfBoundsException.
		if(PayChannelInfos.size()>0){
			selectedPayChannel = (PayChannelInfo)PayChannelInfos.get(selectedIndex);
		}
		Description = json.getString("Description");
		IsAvailable = json.getString("IsAvailable");
		DownMessage = json.getString("DownMessage");
	}

	public ArrayList getPayChannelInfos() {
		return PayChannelInfos;
	}

	public String getBankName() {
		return BankName;
	}

	public String getBankCode() {
		return BankCode;
	}

	/**
	 * Re-reads the list at the shared index rather than returning the cached field, so it follows
	 * changes made through any instance.
	 */
	public PayChannelInfo getSelectedPayChannel() {
		selectedPayChannel = (PayChannelInfo)PayChannelInfos.get(selectedIndex);
		return selectedPayChannel;
	}

	public void setSelectedPayChannel(PayChannelInfo selectedPayChannel) {
		// indexOf matches by equals and gives -1 for a channel not in this list, which makes the
		// next getSelectedPayChannel call throw.
		selectedIndex = PayChannelInfos.indexOf(selectedPayChannel);
		this.selectedPayChannel = selectedPayChannel;
	}
	
	// 循环切换到下一个支付渠道
	public void switchToNextPayChannel(){
		// Wraps to the start: with three channels at index 2, the index becomes 3, and since 3 is
		// less than 4 it returns to 0.
		selectedIndex++;
		if(PayChannelInfos.size()<(selectedIndex+1) ){
			selectedIndex = 0;
		}
		selectedPayChannel = (PayChannelInfo)PayChannelInfos.get(selectedIndex);
	}
	
	public void resetPayChannel(){
		selectedIndex = 0;
		selectedPayChannel = (PayChannelInfo)PayChannelInfos.get(selectedIndex);
	}
	
	//是否有多个支付渠道
	public boolean hasMultiplePayChannels(){
		return (PayChannelInfos.size()>1);
		}
	
	public String getDescription() {
		return Description;
	}
	
	public String getDownMessage(){
		return DownMessage;
	}
	
	public boolean isAvailable() {
		return IsAvailable.equals("true");
	}

	public String getBankBranch() {
		return BankBranch;
	}

	public void setBankBranch(String BankBranch) {
		this.BankBranch = BankBranch;
	}

	public boolean isSelectedChannelAvailable(){
		// The result comes from the selected channel's isAbcDirectChannel(), not from its
		// isAvailable().
		return getSelectedPayChannel().isAbcDirectChannel();
	}
	
	@Override
	public String toString(){
		String result = "OpenAccountBankInfo [BankName=" + BankName
		+ ", BankCode=" + BankCode
		+ ", SelectedPayChannel=" +selectedPayChannel
		+ ", PsyChannelsInfosList=" + PayChannelInfos
		+ ", Description=" + Description
		+ ", IsAvailable=" + IsAvailable
		+ ", DownMessage=" + DownMessage
		+ ", BankBranch=" + BankBranch
	    +"]";
		
	  return result;
	}
}
