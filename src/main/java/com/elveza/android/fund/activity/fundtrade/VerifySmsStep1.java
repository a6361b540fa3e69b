/*
 * Screen for the first phone-number step of opening an account: the user types a mobile number,
 * and the request for an SMS code goes out only after a click check. afterTextChanged keeps the
 * field in 3-4-4 digit groups and enables the title bar's right button only at 11 digits. The
 * button's click, or the keyboard Done action, validates the number and sends request code 20011.
 * parseResponse matches that code, stores trade API addresses, pushes a back-stack entry and opens
 * VerifySmsStep2. onError dismisses progress, changes the environment selection and posts a dialog
 * through the handler.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStep;
import com.elveza.android.fund.ui.fundtrade.OpenAccountStepHint;
import com.elveza.android.fund.ui.sortlistview.ClearEditText;
import com.elveza.android.fund.ui.sortlistview.EditTextWatcher;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.EnvironmentConfig;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机开户步骤1--输入电话号码
 *
 */
public class VerifySmsStep1 extends BaseActivity2 implements LeftClickable, EditTextWatcher {

	protected GTitleBar titleBar;
	protected OpenAccountStepHint stepHint;
	protected TextView bankListLink;
	protected ClearEditText phoneEdit;
	/**
	 * Set with spaces stripped when the right button is clicked, and read again in parseResponse,
	 * so step 2 receives the number that was actually sent.
	 */
	protected String phoneNumber;
	protected AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_input_phone_num);
		initViews();
	}

	@Override
	protected void initViews() {
		bankListLink = (TextView) findViewById(R.id.textview_banklist);
		bankListLink.setText(Html.fromHtml("<u>" + "点此查看手机开户支持的银行列表" + "</u>"));
		bankListLink.setOnClickListener(new BankCardListClickListener(this));
		stepHint = (OpenAccountStepHint) findViewById(R.id.oas_head);
		titleBar = (GTitleBar) findViewById(R.id.gt_title);
		initTitleBar();
		titleBar.setRightButtonVisibility(View.VISIBLE);
		// The button starts disabled, and afterTextChanged enables it once the field holds 11
		// digits.
		setNextEnabled(false);

		phoneEdit = (ClearEditText) findViewById(R.id.et_num);
		phoneEdit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				// The keyboard Done action goes through the same click listener as the "获取验证码"
				// button, so validation and the request stay in one place.
				if (i == EditorInfo.IME_ACTION_DONE) {
					(titleBar.getRightButton()).performClick();
					return true;
				}
				return false;
			}
		});
		phoneEdit.addTextWatcher(this);
	}


	@Override
	protected void initData() {
	}

	protected void refreshView() {
	}

	protected void initTitleBar() {
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "开户");
		titleBar.setRightButton(0, "获取验证码", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the grouping spaces added by afterTextChanged, so "138 0013 8000"
				// becomes "13800138000".
				phoneNumber = phoneEdit.getEditableText().toString().trim().replaceAll(" ", "");
				if (isValidPhone(phoneNumber)) {
					requestSmsCode(VerifySmsStep1.this, phoneNumber);
				} else {
					DialogUtil2.showWarning(VerifySmsStep1.this, "输入手机号码格式有误！请检查");
				}
			}
		});
		stepHint.setCurrentStep(OpenAccountStep.step1);
	}

	/** Hides the keyboard of the phone field. */
	void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
	}

	protected void setNextEnabled(boolean enabled) {
		titleBar.setRightButtonEnabled(enabled);
	}

	boolean isValidPhone(String phone) {
		// Needs exactly 11 characters whose first two digits are 12 to 18, so "19912345678" is
		// rejected here even though the button was enabled at 11 digits.
		return phone.length() == 11
				&& (phone.startsWith("12")
				|| phone.startsWith("13")
				|| phone.startsWith("14")
				|| phone.startsWith("15")
				|| phone.startsWith("16")
				|| phone.startsWith("17")
				|| phone.startsWith("18"));
	}

	protected static void requestSmsCode(BaseActivity2 activity, String phone) {

		TextRequest textRequest = new TextRequest(UrlConstants.sendPhoneVerifyOpenAccountUrl);

		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("MobilePhone", phone);

		textRequest.body = RequestParams.buildCommonQuery(activity, params);

		// Request code 20011 is the value the switch in parseResponse matches to route this reply.
		textRequest.code = 20011;
		activity.resendRequest(textRequest);
	}

	@Override
	public void parseResponse(NetworkResponse result) {
		// Results that are not NetworkResponse2, and response codes other than 20011, are ignored.
		if (result instanceof NetworkResponse2) {
			NetworkResponse2 response = (NetworkResponse2) result;

			try {
				switch (response.responseCode) {
					case 20011:

						// Progress is dismissed before parsing, so a malformed body does not leave
						// the progress indicator showing.
						postDismissProgress();
						JSONObject baseObj = new JSONObject(response.body);
						// getBoolean throws JSONException when "Success" is missing, and the catch
						// below rethrows it unchanged.
						boolean isSuccess = baseObj.getBoolean("Success");

						if (isSuccess) {
							// 获取成功以后，请检查下短信~
							JSONObject data = baseObj.optJSONObject("Data");
							String contextID = data.optString("ContextID");

							// Saves the primary and backup trade API addresses from the reply into
							// preferences before moving to step 2.
							EnvironmentConfig
									.getInstance(this)
									.setTradeApiAddress(this.preferences,
											data.optString("TradeApiBaseAddress"),
											data.optString("TradeApiBaseAddressBackup"));

							if (contextID != null) {
								// Records this class under "back2" before starting step 2, so
								// PageBackStack can return to this screen.
								pushBackStackEntry();
								startActivity(new Intent(this, VerifySmsStep2.class)
										.putExtra("contextID", contextID)
										.putExtra("phone_number", phoneNumber));
							} else {
								throw new Exception("ContextID not found");
							}
						} else {

							showFirstError(baseObj);
						}

						break;
				}
			} catch (Throwable e) {
				// sneakyThrow rethrows the original throwable, checked or not, without wrapping
				// it; the throw keyword only satisfies the compiler.
				throw sneakyThrow(e);
			}
		}
	}

	private void showFirstError(JSONObject baseObj) throws JSONException {
		{
			// getString throws JSONException when "FirstError" is absent, and it propagates to
			// parseResponse.
			String firstError = baseObj.getString("FirstError");
			DialogUtil2.showWarning(this, firstError);
		}
	}

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			DialogUtil2.showMessageWithButton(VerifySmsStep1.this, b.getString("title"),
					b.getString("content"), b.getString("btnPositiveContent"));
		}
	};

	// 访问失败时处理
	@Override
	public void onError(Exception error, HttpHandler requestHandler) {
		runOnUiThread(new Runnable() {
			public void run() {
				postDismissProgress();
			}
		});
		// An error with a null message only dismisses progress: no environment change and no
		// dialog.
		if (error.getMessage() != null) {
			Message msg = new Message();
			Bundle b = new Bundle();
			// The environment selection changes before the dialog is queued, whether the failure
			// is a timeout or not.
			updateEnvironment();
			b.putString(
					"content",
					error.getMessage().startsWith("timeout") ? "网络连接超时，请重试。"
							: "网络连接失败，请重试。");
			b.putString("title", "示例理财");
			b.putString("btnPositiveContent", "确定");
			msg.setData(b);
			handler.sendMessage(msg);
		}
	}

	private void updateEnvironment() {
		// When backup is not selected, selection 4 is chosen and index 4 is saved; otherwise
		// selection 3 is chosen without saving an index.
		if (!EnvironmentConfig.getInstance(this).isBackupSelected()) {

			EnvironmentConfig.getInstance(this).selectAndSave(getPreferences(), 4);
			EnvironmentConfig.getInstance(this).saveIndex(getPreferences(), 4);
		} else {
			EnvironmentConfig.getInstance(this).selectAndSave(getPreferences(), 3);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through PageBackStack instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PageBackStack.goBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void pushBackStackEntry() {
		Bundle bundle = new Bundle();
		bundle.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	@Override
	public void onLeftClick() {
		PageBackStack.goBack(this);
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Worked example: "13800138000" gets a space inserted at index 3, giving "138 00138000";
		// index 8 is then '8', so a second space gives "138 0013 8000".
		try {
			StringBuilder sb = new StringBuilder(editable.toString());
			boolean modified = false;
			for (int i = 0; i < sb.length(); i++) {
				char c = sb.charAt(i);
				// Keeps digits, and spaces only at index 3 or 8; i-- rechecks the character that
				// shifts into the deleted slot.
				if ((!(c == ' ' && (i == 3 || i == 8))) && (c < '0' || c > '9')) {
					sb.deleteCharAt(i);
					i--;
					modified = true;
				}
			}

			if (sb.length() > 3) {
				if (!sb.subSequence(3, 3 + 1).equals(" ")) {
					sb.insert(3, " ");
					modified = true;
				}
			}

			if (sb.length() > 8) {
				if (!sb.subSequence(8, 8 + 1).equals(" ")) {
					sb.insert(8, " ");
					modified = true;
				}
			}

			if (modified) {
				// The watcher is detached during replace so the rewrite does not re-enter
				// afterTextChanged, then it is reattached.
				phoneEdit.removeTextWatcher();
				editable.replace(0, editable.length(), sb.toString());
				phoneEdit.addTextWatcher(this);
			}

			// Only the digit count is checked here, and 12 or more digits disable the button; the
			// prefix check happens on click.
			setNextEnabled(sb.toString().replaceAll(" ", "").length() == 11);
		} catch (Exception e) {
			// Formatting errors are printed and swallowed, so typing is never interrupted by an
			// exception.
			e.printStackTrace();
		}
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
