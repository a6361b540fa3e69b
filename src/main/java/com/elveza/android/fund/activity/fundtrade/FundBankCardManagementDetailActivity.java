/*
 * Shows one bank card's details (icon, bank name, last four digits and an invalid-state label)
 * and, when the card has a branch, fetches its current branch record so it can be handed to the
 * branch-editing screen. onCreate reads the card from the intent through initData and builds the
 * views only when a card arrived. onResume requests the branch detail again each time the page is
 * shown, provided the session check passes, the user is logged in and the card has a branch. The
 * reply comes back through parseResponse, which stores the parsed branch in bankBranchInfo.
 * Tapping the change-branch row pushes a back-route bundle and starts FundBankCardValidateActivity
 * with the card and that branch record, which is still null if no reply has arrived yet.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.BankBranchInfo;
import com.elveza.android.fund.bean.fundtrade.BankInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.BankIconUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *银行卡详情页面
 */
public class FundBankCardManagementDetailActivity extends BaseActivity2 implements View.OnClickListener, ActionCallback {
    /** 标题栏 */
    private GTitleBar titleBar;
    /** 银行卡item的布局 */
    private ImageView bankIcon;
    /**
     * These show the bank name, the invalid-state label and the card's last four digits; all three
     * are bound in initViews.
     */
    private TextView cardNameText, invalidateText, cardNoText;
    /**变更网点布局*/
    private RelativeLayout changeBranchLayout;
    
    /**需要变更网点的银行*/
    private BankInfo bankCard;
    /**
     * Filled only by a successful 15008 reply whose Data holds bankCode; otherwise it keeps its
     * previous value and is passed on unchanged.
     */
    private BankBranchInfo bankBranchInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_bankcard_managementdetail);         
        
        // initData must run before the null check, because bankCard is only filled from the intent
        // extra keyed by BankInfo.tag.
        initData();
        // Views are bound only when a card was passed; without one no text is set and no click
        // listener is attached.
        if (null != bankCard) {
            initViews();
        }       
    }

    
    @Override
    protected void initData() {
        Intent it = getIntent();
        if (it != null) {
            bankCard = (BankInfo) it.getSerializableExtra(BankInfo.tag);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // The && chain short-circuits, so the session check always runs first and the login and
        // branch checks run only when it returns true; returning to this page also refetches the
        // branch.
        if (SessionUtil.checkAndResetSession(this) && UserSession.getInstance().isHasLogined() && bankCard.isHasBranch()) {
        	requestCardDetail();
        }
    }
    
    /**
     * Request code 15008 routes the reply to parseBranchDetail in parseResponse, which also
     * cancels the loading indicator shown here.
     */
    private void requestCardDetail() {
    	showLoading();
		TextRequest textRequest = new TextRequest(ApiUrls.fillParams(ApiUrls.changeBranchPageUrl, null));
		textRequest.code = 15008;
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("CustomerNo", UserSession.getInstance().getUser().getCustomerNo(this));
		ht.put("BankAccountNo", bankCard.getAccountNo());

		textRequest.body = RequestParams.buildCommonQuery(this, ht);
		sendRequest(textRequest);
	}


    
 
	@Override
	protected void onStop() {
		super.onStop();
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();                
    }
   
    @Override
    public void parseResponse(NetworkResponse ro) {
    	// The loading indicator is cancelled before the null check, so both the reply path and the
    	// error path clear it.
    	cancelLoading();
    	if(ro != null){
    		 if (ro instanceof NetworkResponse2) {
    	            NetworkResponse2 response = (NetworkResponse2) ro;
    	            Logger2.debug(response.content);
    	            // Only request code 15008 is acted on; replies with any other code are logged
    	            // and otherwise ignored.
    	            switch (response.requestCode) {
    	            	case 15008:
    	            		parseBranchDetail(response.content);
    	            	   break;
    	            }
    		 }
    	}else{
    		showError("");
    	}
    }
    
    private void parseBranchDetail(String content) {
    	 try {
				JSONObject json = new JSONObject(content);
	            // Success is read as a string and compared with "true"; if Success, Data or
	            // another key is missing, a JSONException is thrown and caught below.
	            if (json.getString("Success").equals("true")) {
	            	JSONObject data = json.getJSONObject("Data");
	            	// A Data object without bankCode leaves bankBranchInfo as it was, for example
	            	// still null on the first load.
	            	if (data.has("bankCode")){
	            		bankBranchInfo = new BankBranchInfo(data);
	            	}
	            } 
			} catch (JSONException e) {
				// Parse failures are only printed, so the page stays usable with whatever branch
				// record it already had.
				e.printStackTrace();
			}   	
    }
 
    @Override
    protected void initViews() {
        titleBar = (GTitleBar) findViewById(R.id.titlebar_bankcard_invalidate);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "银行卡详情");
        bankIcon = (ImageView) findViewById(R.id.iv_bankicon);
        cardNameText = (TextView) findViewById(R.id.tv_item_bankcardname);
        invalidateText = (TextView) findViewById(R.id.tv_item_bankcardinvalidate);
        cardNoText = (TextView) findViewById(R.id.tv_item_bankcardno);
        changeBranchLayout = (RelativeLayout) findViewById(R.id.rl_changebranch);
        
        
        bankIcon.setImageResource(BankIconUtil.getBankIcon(bankCard.getBankCode()));
        
        cardNameText.setText(bankCard.getBankName());
        cardNoText.setText("尾号" + bankCard.getBankCardLast4());
        // The invalid label is hidden only when getBankState() is exactly the string "true"; any
        // other value, such as "false", shows it.
        invalidateText.setVisibility(bankCard.getBankState().equals("true") ? View.GONE : View.VISIBLE);
        
        changeBranchLayout.setOnClickListener(this);
    }//initViews


    @Override
    protected void initListeners() {
    }

    @Override
    public void onClick(View v) {
        if (v == changeBranchLayout) {
        	// The back-route bundle naming this class is pushed before the next screen starts, so
        	// PageBackStack can route back here from it.
        	onFinished();
        	Intent intent = new Intent(this,FundBankCardValidateActivity.class);
    		intent.putExtra(BankInfo.tag, bankCard);
    		intent.putExtra("BankBranchInfo", bankBranchInfo);
    		startActivity(intent);
        } 
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean isReturn = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key goes through PageBackStack instead of the default finish, and
                // returning true consumes the event.
                PageBackStack.goBack(this);
                isReturn = true;
                break;
            default:
            	isReturn = super.onKeyDown(keyCode, event);
                break;
        }
		return isReturn;
    }

	@Override
	public void onFinished() {
         Bundle bundle = new Bundle();
         bundle.putString("back2", this.getClass().getName());
         PageBackStack.pushBundle(bundle);
	}
	
}
