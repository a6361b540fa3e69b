/*
 * Runs the first step of password recovery, where the user picks a certificate type, enters the
 * certificate number and name, and presses next to have them verified. The certificate list is
 * built locally in onCreate. While the type is "0", the number field is reformatted as the user
 * types, and the next button is enabled only when both fields have text. If the verified account
 * has no bound mobile, a hotline dialog is shown; otherwise the returned trade API addresses are
 * stored and the SMS verification step opens, with this class pushed as the back target first.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStepHint;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStep;
import com.elveza.android.fund.ui.fundtrade.StepHintType;
import com.elveza.android.fund.ui.sortlistview.ClearEditText;
import com.elveza.android.fund.ui.sortlistview.EditTextWatcher;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.EnvironmentConfig;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundForgetPasswordStep1 extends BaseActivity2 implements View.OnClickListener,
		EditTextWatcher {
	GTitleBar titleBar;
	TextView certTypeView;
	private AlertDialog certTypeDialog;
	AlertDialog hintDialog;
	ClearEditText certCodeEdit;
	private ClearEditText nameEdit;
	/**
	 * Code of the selected certificate type, sent as CertificateType; it is null until
	 * initCertTypes runs, which keeps the next button disabled during initViews.
	 */
	String certType;

	private TextView rareWordView;
	/**
	 * Tags the rare-character picker so onActivityResult accepts only that result.
	 */
	private final int rareWordRequestCode = 10086;

	/**
	 * The order here is the order shown in the picker dialog, and entry 0 is the default
	 * selection.
	 */
	ArrayList<CertTypeItem> certTypes = new ArrayList<CertTypeItem>();
	private final String defaultCertType = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_forget_password_step1);

		// Must run before initCertTypes, which writes the default name into certTypeView.
		initViews();

		// 初始化证件类型列表
		initCertTypes();
	}

	private void initCertTypes() {
		// Cleared first so a second call does not duplicate entries.
		certTypes.clear();
		CertTypeItem cti = new CertTypeItem(this, defaultCertType, "身份证（18位）");
		certTypes.add(cti);
		cti = new CertTypeItem(this, "1", "军官证");
		certTypes.add(cti);
		cti = new CertTypeItem(this, "3", "士兵证");
		certTypes.add(cti);
		cti = new CertTypeItem(this, "i", "警官证");
		certTypes.add(cti);
		cti = new CertTypeItem(this, "5", "中国护照");
		certTypes.add(cti);
		cti = new CertTypeItem(this, "6", "外国护照");
		certTypes.add(cti);
		cti = new CertTypeItem(this, "4", "港澳通行证（原回乡证）");
		certTypes.add(cti);
		cti = new CertTypeItem(this, "e", "其他");
		certTypes.add(cti);

		certType = certTypes.get(0).certCode;
		certTypeView.setText(certTypes.get(0).certName);
	}

	@Override
	protected void initViews() {
		titleBar = (GTitleBar) findViewById(R.id.gt_title);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "忘记密码");
		titleBar.setRightButton(0, "下一步", this);
		titleBar.setRightButtonVisibility(View.VISIBLE);

		certTypeView = (TextView) findViewById(R.id.textview_certType);
		certTypeView.setOnClickListener(this);

		certCodeEdit = (ClearEditText) findViewById(R.id.edittext_code);
		nameEdit = (ClearEditText) findViewById(R.id.edittext_name);
		certCodeEdit.addTextWatcher(this);
		nameEdit.addTextWatcher(new ForgetPasswordTextWatcher(this));
		nameEdit.setOnEditorActionListener(new ForgetPasswordEditorListener(this));

		OpenAccountStepHint step = (OpenAccountStepHint) findViewById(R.id.oas_head);
		step.setType(StepHintType.forgetPassword);
		step.setCurrentStep(OpenAccountStep.step1);

		updateNextButton();

		// 生僻字
		rareWordView = (TextView) findViewById(R.id.textview_rareWord);
		// 为文字添加下划线
		rareWordView.setText(Html.fromHtml("<u>生僻字</u>"));
		rareWordView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == titleBar.getRightButton().getId()) {
			verifyAccount();
		} else if (id == R.id.textview_certType) {

			// Closes any picker still open so only one dialog exists at a time.
			if (certTypeDialog != null && certTypeDialog.isShowing()) {
				certTypeDialog.cancel();
				certTypeDialog = null;
			}
			CharSequence[] items = new CharSequence[certTypes.size()];
			for (int i = 0; i < certTypes.size(); i++) {
				items[i] = certTypes.get(i).certName;

			}
			certTypeDialog = new AlertDialog.Builder(this).setItems(items, new CertTypeSelectListener(this)).create();
			certTypeDialog.show();
		} else if (id == R.id.textview_rareWord) {
			// Pushes this page onto the back stack before leaving, so PageBackStack.goBack can
			// return here.
			setBackTarget();
			Intent searchRareWordIntent = new Intent(this, FundSearchRarelyWordActivity.class);
			startActivityForResult(searchRareWordIntent, rareWordRequestCode);
		}
	}

	private void verifyAccount() {
		showLoading();
		TextRequest tr = new TextRequest(UrlConstants.ApiUrls.verifyCertTypesUrl);
		// Matched against r.code in parseResponse to route the reply.
		tr.code = 3661;
		Hashtable<String, String> h = new Hashtable<String, String>();
		// Spaces inserted by afterTextChanged are stripped so the server gets the bare number.
		h.put("CertificateNo", certCodeEdit.getText().toString().replaceAll(" ", ""));
		try {
			// If encoding fails, UserName is left out of the request.
			String name = URLEncoder.encode(nameEdit.getText().toString(), "UTF-8");
			h.put("UserName", name);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		h.put("CertificateType", certType);
		tr.body = RequestParams.buildCommonQuery(this, h);

		sendRequest(tr);
	}

	@Override
	public void parseResponse(NetworkResponse result) throws JSONException {
		if (result instanceof NetworkResponse2) {
			cancelLoading();
			NetworkResponse2 r = (NetworkResponse2) result;
			AppLogger.Logger2.debug("response.content:" + r.content);
			switch (r.code) {
			case 3661: {
				JSONObject obj = new JSONObject(r.content);
				AppLogger.Logger2.debug(r.content);
				if (!RequestParams.handleError(loadingHelper, obj)) {
					JSONObject dataObj = obj.getJSONObject("Data");
					boolean isMobileBind = dataObj.getBoolean("IsMobileBound");

					// Without a bound mobile the flow stops here, because the next step sends its
					// code to that number.
					if (!isMobileBind) {
						showUnboundMobileDialog();
					} else {
						String mobile = dataObj.getString("MobilePhone");
						String customerNo = dataObj.getString("CustomerNo");
						// 切换服务器
						EnvironmentConfig ec = EnvironmentConfig.getInstance(this);
						// Stores the primary and backup trade API addresses before the SMS step
						// opens; optString yields an empty string for absent keys.
						ec.setTradeApiAddress(preferences, dataObj.optString("TradeApiBaseAddress"), dataObj.optString("TradeApiBaseAddressBackup"));
						setBackTarget();
						startActivity(new Intent(this, FundForgetPasswordVerifySmsStep1.class).putExtra(
								"customer_no", customerNo).putExtra("mobile_phone", mobile));
					}
				}
			}
				break;
			case 3660: {
				JSONObject obj = new JSONObject(r.content);
				if (!RequestParams.handleError(loadingHelper, obj)) {
					JSONObject dataObj = obj.getJSONObject("Data");
					JSONArray arr = dataObj.getJSONArray("PersonalCertTypeList");

					// A 3660 reply replaces the whole local list with the server's Key/Value
					// pairs, kept in server order.
					certTypes.clear();
					for (int i = 0; i < arr.length(); i++) {
						JSONObject itemObj = arr.getJSONObject(i);
						CertTypeItem item = new CertTypeItem(this, itemObj.getString("Key"), itemObj
								.getString("Value"));
						certTypes.add(item);
					}

					for (CertTypeItem item : certTypes) {
						AppLogger.Logger2.debug(item.certCode + ", " + item.certName);
					}
				}
			}
				break;
			}
		}
	}

	private void showUnboundMobileDialog() {
		// runOnUiThread runs the dialog task on the UI thread, or straight away if already on it.
		runOnUiThread(new ShowHotlineDialogTask(this));
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		// Formatting applies only to type "0", the first entry of the local list.
		if (certType != null && certType.equals("0")) {
			// 格式化
			boolean isChanged = false;
			try {
				StringBuilder sb = new StringBuilder(s.toString());

				for (int i = 0; i < sb.length(); i++) {
					char c = sb.charAt(i);
					// Spaces at positions 6 and 15 are kept; every other character that is not an
					// ASCII letter or digit is removed.
					if (!((i == 6 || i == 15) && c == ' ')) {
						if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
							sb.deleteCharAt(i);
							isChanged = true;
						}
					}
				}

				// Groups the number as 6, 8 and the rest, e.g. "110101199001011234" becomes
				// "110101 19900101 1234" after the two insertions.
				if (sb.length() > 6 && !sb.subSequence(6, 7).equals(" ")) {
					sb.insert(6, " ");
					isChanged = true;
				}

				if (sb.length() > 15 && !sb.subSequence(15, 16).equals(" ")) {
					sb.insert(15, " ");
					isChanged = true;
				}

				// A trailing lowercase x becomes X, so "...123x" ends "...123X".
				if (sb.toString().endsWith("x")) {
					sb.replace(sb.length() - 1, sb.length(), "X");
					isChanged = true;
				}

				// The Editable is rewritten only when something changed, because the rewrite fires
				// this watcher again; text that is already formatted produces no change on that
				// second pass, so the cycle stops.
				if (isChanged) {
					s.replace(0, s.length(), sb.toString());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Runs for every certificate type, and also on the pass triggered by the rewrite above.
		this.updateNextButton();
	}

	final void updateNextButton() {
		// Needs a non-empty number, a non-empty name and a chosen type; the name field reports its
		// changes through its own watcher class.
		boolean enabled = certCodeEdit.getText().length() > 0 && nameEdit.getText().length() > 0 && certType != null;
		titleBar.setRightButtonEnabled(enabled);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through PageBackStack instead of finishing the activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PageBackStack.goBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == rareWordRequestCode && data != null) {
			String result = data.getStringExtra("raretext");
			if (result != null) {
				// Inserts the picked text at the cursor, then moves the cursor to the end of the
				// name.
				nameEdit.getEditableText().insert(nameEdit.getSelectionStart(), result);
				nameEdit.requestFocusFromTouch();
				nameEdit.setSelection(nameEdit.getText().length());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setBackTarget() {
		Bundle values = new Bundle();
		// The key "back2" carries this class name so the back stack knows which page to return to.
		values.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(values);
	}
}
