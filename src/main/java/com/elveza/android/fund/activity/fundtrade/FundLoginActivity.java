/*
 * Drives the two-step trade login screen. The first request, code 10004, sends the device key and
 * gets back a login key and the server time, which also sets the simulated clock. The second, code
 * 10005, sends the account and the encrypted password. On success the user session is filled and
 * the account is saved. The user then either sets a gesture password or goes straight to the
 * screen picked by the launch flags. A static loginInProgress flag lets onResume restart an
 * interrupted login, and an animated drop-down of saved accounts shares geometry fields with
 * dispatchTouchEvent.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.util.ndk.crypt.LoginCrypt;
import com.elveza.android.fund.activity.CashTreasure.FundCashTreasureActivity;
import com.elveza.android.fund.activity.FundGesturePatternActivity;
import com.elveza.android.fund.activity.fixed.FundFixedFundPurchaseNextActivity;
import com.elveza.android.fund.activity.fixed.FundFixedFundSellAndAppointActivity;
import com.elveza.android.fund.activity.fixed.FundFixedHomeActivity;
import com.elveza.android.fund.activity.fundtrade.fundthrow.FundThrowPurchaseActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexPalmHomeActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexPalmPurchaseChooseActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexPurchaseActivity;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.trade.FundPositionRow;
import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.EnvironmentConfig;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.HkTimeUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.m.RefreshListener;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fundsync.activity.FundDisclaimerActivity;
import com.elveza.android.network.http.HttpConnections;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is the TextWatcher, click, focus and editor-action listener for its own views, and the network
 * callback for the login requests. So every UI event and every response branches on a view id or
 * request code inside the shared handler methods below.
 */
public class FundLoginActivity extends BaseActivity2 implements TextWatcher, View.OnClickListener,
		View.OnFocusChangeListener, TextView.OnEditorActionListener, LeftClickable,
		ActionCallback, RefreshListener {

	/**
	 * Matches the delete guard in startDeleteAnimation, which only accepts row indices 0 to 3.
	 */
	private final static int MAX_ACCOUNTS = 4;

	private final static int ANIM_DURATION = 300;

	/**
	 * Static, so it outlives this activity instance; it is set at the end of onCreate and never
	 * cleared here.
	 */
	public static Context activityContext;

	private final String forgetPasswordHtml = "<u>忘记密码?</u>";

	private String loginKey;

	private String loginTime;

	private String account;

	private String password;

	private SecurityId fund;

	private String target;

	private boolean importSelfFund;

	private boolean returnFromLogout;

	private boolean fromCrashTreasure;

	private boolean keyCharge;

	private boolean goFixedHome;

	private boolean goFixedNext;

	private boolean goIndexPalmHome;

	private boolean goIndexPurchase;

	private boolean indexPalmChoose;

	private String mobileKey;

	private String certificateType;

	private boolean homeLogin;

	private boolean goThrowPurchase;

	private SharedPreferences prefs;

	/**
	 * Built during field initialisation with this activity, before onCreate has made controller or
	 * the views.
	 */
	SavedAccountAdapter accountAdapter = new SavedAccountAdapter(this);

	/**
	 * Set only at the end of toggleAccountList, so it tracks the state the last animation moved
	 * to.
	 */
	boolean accountListShown;

	private final String otherUsernameKey = "other_username";

	/**
	 * When true, usernameEdit shows a masked account and the real one is held in savedUsername.
	 * validateAndLogin and the display-account step both branch on this.
	 */
	private boolean usingSavedAccount = false;

	private final int stateNone = 0;

	private final int stateShown = 1;

	private Intent intent;

	/**
	 * Receives message 1 from cancelLoading.
	 */
	@SuppressLint("HandlerLeak")
	private Handler dismissHandler = new ButtonEnableHandler(this);

	private boolean indexPurchaseKey;

	public static final String TAG = FundLoginActivity.class.getName();

	/**
	 * Static and set true whenever navigateAfterLogin opens a trade screen; it is never reset in
	 * this class.
	 */
	public static boolean navigatedToTrade = false;

	/**
	 * Static, so it survives recreation. onResume calls startLogin again while it is true, and
	 * every failure branch and onDestroy set it back to false.
	 */
	static boolean loginInProgress = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.f_activity_login);
		// Must run before initViews because it reads the intent flags that later steps use.
		// controller is created next because getAccountName and the adapter depend on it by
		// onResume.
		initData();
		controller = new SavedAccountDbHelper(this, this);
		initViews();
		prefs = getPreferences();
		activityContext = this;
	}
	
	
	/**
	 * Static timestamps shared by both requests; each send overwrites firstRequestTime, so the
	 * logged durations always measure the latest stage.
	 */
	private static long firstRequestTime = 0;
	private static long firstResponseTime = 0;

	/**
	 * Copies every routing flag and the optional fund from the launching intent into fields.
	 * navigateAfterLogin later reads them in a fixed priority order; a missing extra reads as
	 * false or null.
	 */
	@Override
	protected void initData() {
		intent = getIntent();
		fund = (SecurityId)intent.getSerializableExtra("fund");
		target = (String)intent.getSerializableExtra("target");
		returnFromLogout = intent.getBooleanExtra("returnA", false);
		fromCrashTreasure = intent.getBooleanExtra("crashtreasure",
				false);
		keyCharge = intent.getBooleanExtra("key_charge", false);
		goFixedHome = intent.getBooleanExtra("GO_FIXED_HOME", false);
		goFixedNext = intent.getBooleanExtra("GO_FIXED_NEXT", false);
		goIndexPurchase = intent.getBooleanExtra(FundIndexPurchaseActivity.TAG, false);
		goIndexPalmHome = intent.getBooleanExtra(FundIndexPalmHomeActivity.CLASS_NAME, false);
		indexPalmChoose = intent.getBooleanExtra("key_indexpalm_choose",false);
		importSelfFund = intent.getBooleanExtra("importselffund",
				false);
		fixedSaleTag = intent.getBooleanExtra("fixed_sale_tag", false);
		homeLogin = intent.getBooleanExtra("home_login", false);
		indexPurchaseKey = intent.getBooleanExtra("index_purchase_key", false);
		goThrowPurchase = intent.getBooleanExtra(FundThrowPurchaseActivity.className, false);
	}

	/**
	 * Fills the newest saved account if one exists and sets the arrow. If no login is running, it
	 * picks which field gets focus and shows the keyboard after a 500 ms delay. If a login was
	 * running, it restarts it from the stored account and password.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Index 0 is asked for first; a null result means no account is cached.
		String accountName = getAccountName(0);
		updateAccountArrow();
		boolean hasAccountCache = accountName != null;
		if (hasAccountCache)
			fillSavedAccount(accountName);
		if (!loginInProgress) {
			if (hasAccountCache)
				passwordEdit.requestFocusFromTouch();
			else
				usernameEdit.requestFocusFromTouch();
			try {
				Intent intent = getIntent();
				// The extra can override the default focus: a value of 967 focuses the password
				// field and 968 the username field. Any other value, or -1 when absent, keeps the
				// default chosen above.
				if (intent.getIntExtra(
						"forget_geture_or_change_account",
						-1) == 967) {
					passwordEdit.requestFocusFromTouch();
				} else if (intent.getIntExtra(
						"forget_geture_or_change_account",
						-1) == 968) {
					usernameEdit.requestFocusFromTouch();
				}
			} catch (Exception e) {
			}
			final InputMethodManager imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
			// The delay lets the window and the focused field settle before the keyboard is asked
			// for.
			Timer timer = new Timer();
			timer.schedule(new ShowKeyboardTask(this, hasAccountCache, imm),
					500);
		}
		if (loginInProgress) {
			startLogin();
		}
	}

	/**
	 * Shows the account masked by StringUtils.maskMiddle but keeps the full text in savedUsername,
	 * which validateAndLogin then uses in place of the field text.
	 */
	private void fillSavedAccount(String accountName) {
		usernameEdit.setText(StringUtils.maskMiddle(accountName));
		savedUsername = accountName;
		usingSavedAccount = true;
	}

	/**
	 * Stops listening for request results and, only during a login, cancels the loading and error
	 * dialogs so they do not leak with the paused window. loadingDialog is nulled so
	 * showLoadingDialog builds a fresh one.
	 */
	@Override
	public void onPause() {
		super.onPause();
		requestManager.unregister(this);
		if (loginInProgress) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.cancel();
				loadingDialog = null;
			}
			if (errorDialog != null && errorDialog.isShowing()) {
				errorDialog.cancel();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static flag so a later instance does not resume a login this one started.
		loginInProgress = false;
	}

	EditText usernameEdit;
	EditText passwordEdit;
	Button loginButton;
	private GTitleBar titleBar;
	private ImageView callImage;

	private Button openAccountButton;
	private TextView lostPasswordText;
	private TextView showSafeText;
	ListView accountList;
	LinearLayout translateLayout;
	private ImageView clearUserIcon;
	private ImageView clearPasswordIcon;
	ImageView rightIcon;
	ImageView triangleIcon;

	SavedAccountDbHelper controller;
	private String savedUsername;

	/**
	 * Looks up the views and makes this activity the listener for nearly all of them. The login
	 * button starts disabled until afterTextChanged sees text in both fields.
	 */
	@Override
	public void initViews() {
		usernameEdit = (EditText) findViewById(R.id.edittext_username);
		passwordEdit = (EditText) findViewById(R.id.edittext_password);
		loginButton = (Button) findViewById(R.id.button_login);
		accountList = (ListView) findViewById(R.id.listview);
		openAccountButton = (Button) findViewById(R.id.button_openaccount);
		lostPasswordText = (TextView) findViewById(R.id.textview_lostPassword);
		showSafeText = (TextView) findViewById(R.id.tvShowSafe);
		titleBar = (GTitleBar) findViewById(R.id.titlebar_login);
		callImage = (ImageView) findViewById(R.id.activity_login_calltext);
		translateLayout = (LinearLayout) findViewById(R.id.linearlayout_translate);
		clearUserIcon = (ImageView) findViewById(R.id.imageview_clearUserName);
		clearPasswordIcon = (ImageView) findViewById(R.id.imageview_clearPassword);
		rightIcon = (ImageView) findViewById(R.id.imageview_rightIcon);
		triangleIcon = (ImageView) findViewById(R.id.imageview_triangle);

		TitleBarHelper.setupTitleBar(this, titleBar,
				10, "交易登录");

		titleBar.getRightButton().setOnClickListener(
				new HideKeyboardClickListener(this));

		passwordEdit.addTextChangedListener(this);
		usernameEdit.addTextChangedListener(this);
		loginButton.setOnClickListener(this);
		openAccountButton.setOnClickListener(this);
		callImage.setOnClickListener(this);
		lostPasswordText.setOnClickListener(this);
		showSafeText.setOnClickListener(this);
		// The text is parsed as HTML so the underline tags render as underlined text.
		lostPasswordText.setText(Html.fromHtml(forgetPasswordHtml));
		passwordEdit.setOnEditorActionListener(this);
		usernameEdit.setOnEditorActionListener(this);
		setLoginButtonEnabled(false);
		accountList.setAdapter(accountAdapter);
		usernameEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		clearUserIcon.setOnClickListener(this);
		clearPasswordIcon.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
		usernameEdit.setOnClickListener(this);
	}

	@Override
	protected void initListeners() {

	}

	/**
	 * Hides the keyboard for both fields, since either may own the input window.
	 */
	final void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(usernameEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
	}

	/**
	 * True when no hint time was ever saved (-1) or more than 30000 ms have passed since the last
	 * one; for example, a time saved 31 seconds ago gives true.
	 */
	private boolean shouldShowWapHint() {
		final Long wapHintTime = getPreferences().getLong("WAPHINT", -1);
		return (wapHintTime == -1)
				|| (System.currentTimeMillis() - wapHintTime > 30000);
	}

	/**
	 * Records the current time under the same key that shouldShowWapHint reads, which starts the
	 * 30-second quiet period.
	 */
	final void saveWapHintTime() {
		getPreferences().edit()
				.putLong("WAPHINT", System.currentTimeMillis()).commit();

	}

	/**
	 * Dispatches on the clicked view id. Row views of the account list carry their position in the
	 * tag, so the delete and item branches read the index from there.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_login) {
			// On a WAP network, and only if the hint is not within its quiet period, a choice
			// dialog is shown instead of logging in directly.
			if (HttpConnections.isWapNetwork(this) && shouldShowWapHint()) {
				DialogUtil2
						.showChoiceDialog(
								this,
								getResources()
										.getString(R.string.waphint),
								new RetryDialogListener(this), "不再提醒",
								new OpenSettingsListener(this), "设置");
			} else {
				validateAndLogin();
			}
		} else if (id == R.id.activity_login_calltext) {
			FundBuyUtil.callPhone(this, "400-555-0100");
		} else if (id == R.id.button_openaccount) {
			// Pushes this class name onto the back stack before leaving, so the next screen can
			// return here.
			onFinished();
			startActivity(new Intent(this, VerifySmsStep1.class));
		} else if (id == R.id.textview_lostPassword) {
			onFinished();
			startActivity(new Intent(this, FundForgetPasswordStep1.class));
		} else if (id == R.id.tvShowSafe) {
			onFinished();
			Intent intent = new Intent(this, FundDisclaimerActivity.class);
			intent.putExtra("title", getResources()
					.getString(R.string.title_showsafe));
			intent.putExtra(
					"url",
					getResources().getString(R.string.url_showsafe) + "?v="
							+ System.currentTimeMillis());
			intent.putExtra("style", 16);
			startActivity(intent);
		} else if (id == R.id.button_deleteAccount) {
			// The delete button tag holds the row index, and startDeleteAnimation ignores values
			// above 3.
			startDeleteAnimation((Integer) v.getTag());
		} else if (id == R.id.item) {
			// Picking a saved row fills that account masked and moves focus to the password.
			int index = (Integer) v.getTag();
			fillSavedAccount(accountAdapter.getAccountAt(index));
			passwordEdit.requestFocusFromTouch();
		} else if (id == R.id.imageview_clearUserName) {
			usernameEdit.setText("");
		} else if (id == R.id.imageview_clearPassword) {
			passwordEdit.setText("");
		} else if (id == R.id.edittext_username) {
			// Clicking the username field only opens the list when it is closed and non-empty.
			if (!accountListShown && accountAdapter.getCount() > 0)
				toggleAccountList(true);
		} else if (id == R.id.imageview_rightIcon) {
			// The first tap on the arrow only focuses the username field, and focusing opens the
			// list through onFocusChange. Later taps toggle the list.
			if (!usernameEdit.isFocused()) {
				usernameEdit.requestFocusFromTouch();
			} else {
				if (accountListShown)
					toggleAccountList(false);
				else if (!accountListShown && accountAdapter.getCount() > 0)
					toggleAccountList(true);
			}

		}
	}

	/**
	 * Warns and stops on an empty username or password. Otherwise it snapshots both into fields,
	 * which are used again if onResume restarts the login.
	 */
	final void validateAndLogin() {
		if (usernameEdit.getText().length() == 0)
			DialogUtil2.showWarning(this, "请输入交易账号！");
		else if (passwordEdit.getText().length() == 0)
			DialogUtil2.showWarning(this, "请输入交易密码！");
		else {
			// A saved account is shown masked, so the real value comes from savedUsername rather
			// than the field.
			if (usingSavedAccount)
				account = savedUsername;
			else
				account = usernameEdit.getText().toString();
			password = passwordEdit.getText().toString();
			startLogin();
		}
	}

	/**
	 * Stores the current username field text, which may be masked, under otherUsernameKey.
	 * navigateAfterLogin compares that value with the field on a later return from logout.
	 */
	private void saveOtherUsername() {
		if (usernameEdit.getText() != null)
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString(otherUsernameKey, usernameEdit.getText()
									.toString()).commit();
	}

	private String getOtherUsername() {
		return PreferenceManager.getDefaultSharedPreferences(this).getString(
				otherUsernameKey, null);
	}

	/**
	 * The flag is set before the first request, so a pause and resume in between restarts the
	 * login from step one.
	 */
	private void startLogin() {
		hideSoftKeyboard();
		loginInProgress = true;
		requestLoginKey();
	}

	/**
	 * First step: it registers the device id on the session user and posts it as the key. The
	 * response comes back through parseResponse under code 10004.
	 */
	private void requestLoginKey() {
		mobileKey = DeviceUtil.getDeviceId2(this);
		UserSession.getInstance().getUser().setMobileKey(mobileKey);
		TextRequest request = new TextRequest(
				ApiUrls.fillParams(ApiUrls.applyUrl, null));
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("key", mobileKey);
		request.body = RequestParams.buildQuery(params);
		// The request code is what parseResponse switches on to route the reply to
		// handleFirstLoginResponse.
		request.code = 10004;
		firstRequestTime = System.currentTimeMillis();
		showLoadingDialog();
		resendRequest(request);
	}

	/**
	 * Second step, sent only after step one succeeds. It posts the account, the password encrypted
	 * by LoginCrypt, the versions, cToken and the device id, and the reply comes back under code
	 * 10005.
	 */
	private void requestLogin() {
		certificateType = "0";
		TextRequest request = new TextRequest(
				ApiUrls.fillParams(ApiUrls.loginCheckUrl, null));
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("Account", account);
		params.put("Password", LoginCrypt.DESEncrypt("TRADE_DES_KEY_PLACEHOLDER", password));
		params.put("CertificateType", certificateType);
		params.put("ServerVersion", FundBuyUtil.getServerVersion());
		params.put("Version", FundBuyUtil.getAppVersion(this));
		params.put("cToken", UserSession.getInstance().getUser().getCToken(this));
		params.put("mobileKey", DeviceUtil.getDeviceId2(this));
		// Unlike step one, this uses buildCommonQuery, which also takes this activity as context.
		request.body = RequestParams.buildCommonQuery(this, params);
		request.code = 10005;
		firstRequestTime = System.currentTimeMillis();
		resendRequest(request);
	}

	@Override
	public boolean onRequest(Request request) {
		return true;
	}

	/**
	 * Routes only NetworkResponse2 replies, by request code; other codes and other response types
	 * are ignored. A null response dismisses the loading dialog and shows an error with an empty
	 * message.
	 */
	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {
		if (response != null) {
			if (response instanceof NetworkResponse2) {
				NetworkResponse2 response2 = (NetworkResponse2) response;
				AppLogger.debug("response code: " + response2.code);
				switch (response2.code) {
				case 10004:
					handleFirstLoginResponse(response2);
					break;
				case 10005:
					handleSecondLoginResponse(response2);
					break;
				default:
					break;
				}
			}
		} else {
			onDownloadComplete();
			showError("");
		}
	}

	/**
	 * Marks the session logged in, then picks the next screen in fixed priority. The order is:
	 * logout return, explicit target class, cash treasure, fixed home, fixed next, index palm
	 * home, index purchase, index choose, fixed sale, index purchase key, throw purchase, and
	 * finally the default trade main screen. Branches that return early finish or go back without
	 * starting anything.
	 */
	private void navigateAfterLogin() {
		UserSession.getInstance().setHasLogined(true);
		Intent intent = null;
		// After logout, logging in again as the same stored username (or with none stored) just
		// closes this screen; a different username opens the trade main screen.
		if (returnFromLogout) {
			if (getOtherUsername() == null
					|| getOtherUsername().equals(
							usernameEdit.getText().toString())) {
				AppLogger.warn(">>>>>>>销毁登录",
						">>>走走>>>>>>");
				finish();
				return;
			}
			saveOtherUsername();
			intent = new Intent(this, FundTradeMainActivity.class);
			navigatedToTrade = true;
		} else if (target != null) {
			intent = new Intent();
			intent.setClassName(this, target);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("fund", fund);
			if (target.split("\\.")[target.split("\\.").length - 1]
					.equals("CashTreasureActivity"))
				intent.putExtra("fromLoginTarget", true);
			AppLogger.warn(">>>>>>>target", ">>>走走>>>>>>"
					+ target);
		} else if (fromCrashTreasure) {
			hideSoftKeyboard();
			intent = new Intent(this, FundCashTreasureActivity.class);
			navigatedToTrade = true;
			// The recharge extra is added when a fund was passed or key_charge was set, even
			// though fund itself may then be null.
			if(fund!=null||keyCharge)
			{
				intent.putExtra("fund", fund);
				intent.putExtra("recharge", true);
			}
			AppLogger.warn(">>>>>>>走活期宝",
					">>>走走>>>>>>" + fund);
		}else if(goFixedHome)
		{
			intent=new Intent(this, FundFixedHomeActivity.class);
		}
		else if(goFixedNext)
		{
			hideSoftKeyboard();
			intent = new Intent(this, FundFixedFundPurchaseNextActivity.class);
			navigatedToTrade = true;
			if (fund != null) {
				intent.putExtra("fund", fund);
				intent.putExtra("recharge", true);
				FundPositionRow row=new FundPositionRow();
				row.setTitle(fund.getCode());
				intent.putExtra(FundPositionRow.CLASS_NAME, row);
			}
		}
		else if(goIndexPalmHome)
		{
			intent=new Intent(this, FundIndexPalmHomeActivity.class);
		}
		else if(goIndexPurchase)
		{
			hideSoftKeyboard();
			intent = new Intent(this, FundIndexPurchaseActivity.class);
			navigatedToTrade = true;
			if (fund != null) {
				intent.putExtra("fund", fund);
				intent.putExtra("recharge", true);
			}
		}
		else if(indexPalmChoose)
		{
			intent=new Intent(this, FundIndexPalmPurchaseChooseActivity.class);
		}
		else if(fixedSaleTag)//判断是否为定期宝出售
		{
			hideSoftKeyboard();
			Intent intent2 = new Intent(this, FundFixedFundSellAndAppointActivity.class);
			intent = intent2;
		}
		else if(indexPurchaseKey)//指数宝申购
		{
			// Forwards the position row that the launching intent carried, read from the saved
			// intent field rather than a new lookup.
			intent = new Intent(this, FundIndexPurchaseActivity.class).putExtra(FundPositionRow.CLASS_NAME, this.intent.getSerializableExtra(FundPositionRow.CLASS_NAME));
		}
		else if (goThrowPurchase) {
			intent = new Intent(this, FundThrowPurchaseActivity.class).putExtra("fund", this.intent.getSerializableExtra("fund"));
		}
		else {
			// In the default branch, importselffund goes back through the page stack instead of
			// opening anything.
			if (importSelfFund) {
				PageBackStack.goBack(this);
				return;
			}
			AppLogger.warn(">>>>>>>正常走",
					">>>走走>>>>>>");
				saveOtherUsername();
				// An ad launch returns result code 187 to the caller instead of opening the trade
				// screen, and home_login simply closes.
				if(getIntent().getBooleanExtra("fromAd", false))
				{
					setResult(187, new Intent());
					finish();
					return ;
				}
				if(homeLogin)
				{
					finish();
					return ;
				}
				intent = new Intent(this, FundTradeMainActivity.class);
				navigatedToTrade = true;
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Parses step one's reply. On success it stores the login key and the server time, sets the
	 * simulated clock and sends step two. On failure it clears the progress flag and shows the
	 * server's desc. Any exception dismisses the dialog and is rethrown to the caller.
	 */
	private void handleFirstLoginResponse(NetworkResponse2 response2) throws JSONException {
		try {
			JSONObject json = new JSONObject(response2.content);
			if (json.getString("succeed").equals("true")) {
				firstResponseTime = System.currentTimeMillis();
				AppLogger.warn("LoginActivity", "第一次请求成功:" + (firstResponseTime - firstRequestTime));
				loginKey = json.getString("key");
				UserSession.getInstance().getUser().setServerTime(json.getString("time"));
				// Strips spaces, dashes and colons so only digits remain for parsing.
				loginTime = json.getString("time").replace(" ", "")
						.replace("-", "").replace(":", "");
				long parseLongTime = Long.parseLong(loginTime);
				AppLogger.warn("Long.parseLongTime>>>>>>>>", loginTime);
				// For a 14-digit value such as 12345678901234, the quotient passed is 12345678 and
				// the remainder is 901234.
				HkTimeUtil.setSimulatedTime(
						(int) (parseLongTime / 1000000L),
						(int) (parseLongTime % 1000000L));
				// Drops the last two digits, so the 14-digit example becomes 123456789012.
				loginTime = loginTime.substring(0, loginTime.length() - 2);
				requestLogin();
			} else {
				loginInProgress = false;
				DialogUtil2.showWarning(this, json.getString("desc"));
				onDownloadComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			onDownloadComplete();
			throw e;
		}
	}

	/**
	 * Parses step two's reply. On Success it copies the session data, saves the trade addresses
	 * and the user object, and schedules saving the account. It then either opens the gesture
	 * screen or navigates on. On failure it shows FirstError and clears the progress flag.
	 */
	private void handleSecondLoginResponse(NetworkResponse2 response2) throws JSONException {
		try {
			JSONObject json = new JSONObject(response2.content);
			if (json.getBoolean("Success")) {
				firstResponseTime = System.currentTimeMillis();
				AppLogger.warn("LoginActivity", "第二次请求成功" + (firstResponseTime-firstRequestTime));
				JSONObject dataObject = json.getJSONObject("Data");
				// optString returns empty text for a missing key, while the getString calls below
				// throw JSONException when their key is absent. A throw lands in the catch,
				// dismisses the dialog and is rethrown.
				UserSession.getInstance().getUser().setTradeKey(this, dataObject.optString("key"));
				UserSession.getInstance().getUser()
						.setTips(this, dataObject.getString("Tips").trim());
				String cToken = dataObject.optString("CToken");
				String uToken = dataObject.optString("UToken");
				if (cToken != null)
					UserSession.getInstance().getUser().setCToken(this, cToken);
				if (uToken != null)
					UserSession.getInstance().getUser().setUToken(this, uToken);

				UserSession.getInstance().getUser().setAccount(this, account);
				UserSession.getInstance().getUser().setPassword(this, password);
				UserSession.getInstance().getUser()
						.setCustomerNo(this, dataObject.getString("CustomerNo"));
				UserSession.getInstance().getUser()
						.setCustomerName(this, dataObject.getString("CustomerName"));
				UserSession.getInstance()
						.getUser()
						.setCertificateNo(this, dataObject.getString("CertificateNo"));
				UserSession.getInstance().getUser()
						.setMobilePhone(this, dataObject.getString("MobilePhone"));

				String tradeAddress = dataObject
						.optString("TradeApiBaseAddress");
				String backupTradeAddress = dataObject
						.optString("TradeApiBaseAddressBackup");
				// Saves the primary and backup trade API base addresses into prefs for later trade
				// requests.
				EnvironmentConfig.getInstance(this).saveTradeAddresses(prefs, tradeAddress, backupTradeAddress);

				// A saved account's field text is already masked; a typed one is masked here, so
				// the display account is always the masked form.
				if (usingSavedAccount)
					UserSession.getInstance()
							.getUser()
							.setDisplayAccount(this, usernameEdit.getText().toString().trim());
				else
					UserSession.getInstance()
							.getUser()
							.setDisplayAccount(this,
									StringUtils.maskMiddle(usernameEdit
													.getText().toString().trim()));
				UserSession.getInstance().setFirstTime(false);
				SharedPrefsHelper.putObject(prefs, "user_key", UserSession
														.getInstance().getUser());
				// The account history is written on the UI thread because saving also refreshes
				// the adapter.
				runOnUiThread(new SaveAccountRunnable(this, account));
				// without a gesture password, or when asked to change it, set a new one first
				if (!prefs.getBoolean( UserSession
						.getInstance().getUser().getUserId(this)
						+ "user_gs_key", false)
						||
						getIntent().getIntExtra(
								"forget_geture_or_change_account",
								-1) != -1) {
					// The per-user gesture flag is set before the gesture screen opens, so the
					// next login skips it unless the change extra is present.
					prefs.edit().putBoolean(
							UserSession.getInstance().getUser().getUserId(this)
									+ "user_gs_key", true).commit();
					Intent intent = new Intent(this,
							FundGesturePatternActivity.class);
					intent.putExtra("from", "login");
					// The gesture screen returns through onActivityResult, which only navigates on
					// result code FUND_TRADE_LOGIN.
					startActivityForResult(intent, 200);
				} else {
					navigateAfterLogin();
				}
			} else {
				loginInProgress = false;
				DialogUtil2.showWarning(this, json.getString("FirstError"));
				onDownloadComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			onDownloadComplete();
			throw e;
		}
	}

	private boolean fixedSaleTag;
	private static final int FUND_TRADE_LOGIN = 7978;

	/**
	 * Switches on resultCode, not requestCode, so any child that returns 7978 triggers navigation
	 * and every other result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case FUND_TRADE_LOGIN:
			navigateAfterLogin();
			break;

		default:
			break;
		}
	}

	/**
	 * When the backup is not selected, it selects and saves environment index 4 and also saves it
	 * as the index. Otherwise it selects index 3.
	 */
	private void resetTradeState() {
		if (!EnvironmentConfig.getInstance(this).isBackupSelected()) {
			EnvironmentConfig.getInstance(this).selectAndSave(
					getPreferences(), 4);
			EnvironmentConfig.getInstance(this).saveIndex(
					getPreferences(), 4);
		} else {
			EnvironmentConfig.getInstance(this).selectAndSave(
					getPreferences(), 3);
		}
	}

	/**
	 * Re-enables the screen on the UI thread. Only errors with a message reset the environment and
	 * show a message; messages starting with "timeout" get the timeout text, and all others get
	 * the connection-failure text.
	 */
	@Override
	public void onError(Exception e, HttpHandler hh) {
		runOnUiThread(new RefreshLoginRunnable(this));
		if (e.getMessage() != null) {
			resetTradeState();
			if (e.getMessage().startsWith("timeout")) {
				showMessage("交易登录超时，请重试。");
			} else {
				showMessage("网络连接失败，请重试。");
			}
		}
	}
	
	/**
	 * Dialogs must be shown on the UI thread, and onError may be called from elsewhere.
	 */
	private void showMessage(String message) {
		runOnUiThread(new ErrorDialogRunnable(this, message));
	}

	/**
	 * Sends message 1 to dismissHandler before the base class does its own cancel handling.
	 */
	@Override
	public boolean cancelLoading() {
		dismissHandler.sendEmptyMessage(1);
		return super.cancelLoading();
	}

	/**
	 * Back is consumed here and handled like the title bar's left button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitToHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * With clearstatck set, the page stack is first cut to one entry, so going back returns to the
	 * root page.
	 */
	private void exitToHome() {
		if (getIntent().getBooleanExtra("clearstatck",
				false))
			PageBackStack.resizeStack(1);
		PageBackStack.goBack(this);
	}

	/**
	 * Records this class as the return target on the shared page stack; onClick calls it before
	 * opening each secondary screen.
	 */
	@Override
	public void onFinished() {
		Bundle bundle = new Bundle();
		bundle.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	ProgressDialog loadingDialog;

	/**
	 * Builds a new dialog only when none is showing, so the second request reuses the dialog from
	 * the first.
	 */
	public void showLoadingDialog() {
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.setTitle(getResources().getString(R.string.app_name));
			loadingDialog.setMessage("登录中,请稍候");
			loadingDialog.setIndeterminate(false);
			loadingDialog.setCancelable(true);
			loadingDialog.show();
			// The listener is attached after show(), so a cancel right at show time would not
			// reach it.
			loadingDialog.setOnCancelListener(new EmptyCancelListener(this));
		}
	}

	/**
	 * Cancels without nulling, so showLoadingDialog later sees a non-showing dialog and replaces
	 * it.
	 */
	@Override
	public void onDownloadComplete() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
	}

	@Override
	public void onLeftClick() {
		hideSoftKeyboard();
		exitToHome();
	}

	/**
	 * IME Go on the password field clicks the login button, so the WAP hint check still applies.
	 * IME Next on the username field moves to the password field.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		int id = v.getId();
		if (id == R.id.edittext_password && actionId == EditorInfo.IME_ACTION_GO) {
			loginButton.performClick();
			return true;
		} else if (id == R.id.edittext_username
				&& actionId == EditorInfo.IME_ACTION_NEXT) {
			passwordEdit.requestFocusFromTouch();
			return true;
		}
		return false;
	}

	private void setLoginButtonEnabled(boolean enabled) {
		loginButton.setEnabled(enabled);
		loginButton.setTextColor(enabled ? Color.WHITE : Color.LTGRAY);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Re-evaluates the button on every edit of either field. For the focused field it updates the
	 * clear icon and the text size (sp_16 when empty, sp_18 otherwise).
	 */
	@Override
	public void afterTextChanged(Editable s) {
		setLoginButtonEnabled(passwordEdit.getText().length() > 0
				&& usernameEdit.getText().length() > 0);
		if (usernameEdit.isFocused()) {
			// An 18-character entry ending in lowercase x with 17 digits before it gets an
			// uppercase X. For example, 17 digits plus "x" becomes 17 digits plus "X". The replace
			// call runs this watcher again, but the text no longer ends in lowercase x.
			if (s.length() == 18 && s.toString().endsWith("x")) {
				if (TextUtils.isDigitsOnly(s.subSequence(0, s.length() - 1))) {
					s.replace(s.length() - 1, s.length(), "X");
				}
			}

			clearUserIcon.setVisibility(s.length() > 0 ? View.VISIBLE
					: View.GONE);
			usernameEdit.setTextSize(DeviceUtil
					.resourceToSp(
							this,
							s.length() == 0 ? R.dimen.sp_16 : R.dimen.sp_18));
		} else if (passwordEdit.isFocused()) {
			clearPasswordIcon.setVisibility(s.length() > 0 ? View.VISIBLE
					: View.GONE);
			passwordEdit.setTextSize(DeviceUtil
					.resourceToSp(
							this,
							s.length() == 0 ? R.dimen.sp_16 : R.dimen.sp_18));
		}
	}

	/**
	 * Saves the account through the database helper, then notifies the adapter so the drop-down
	 * reflects the new list.
	 */
	void saveLoginUserKey(String username) {
		controller.saveAccount(username);
		accountAdapter.notifyDataSetChanged();
	}

	String getAccountName(int index) {
		return controller.getAccountName(index);
	}

	private void removeAccountAt(int index) {
		controller.removeAccount(index);
	}

	/**
	 * Only rows 0 to 3 are handled. The row is removed from storage first, then the visible child
	 * fades out and the layout below slides up by one item height.
	 */
	private void startDeleteAnimation(int pos) {
		if (pos <= 3) {
			removeAccountAt(pos);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.ABSOLUTE, -1
							* getResources().getDimensionPixelSize(
									R.dimen.login_item_height));
			translateAnimation.setDuration(ANIM_DURATION);
			translateAnimation
					.setAnimationListener(new AccountListAnimListener(this));
			View child = accountList.getChildAt(pos);
			if (child != null) {
				AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
				alphaAnimation.setDuration(ANIM_DURATION);
				alphaAnimation.setAnimationListener(new AccountFadeOutListener(this));
				// When the child exists, the slide waits one fade duration (300 ms), so the fade
				// and slide run one after the other.
				translateAnimation.setStartOffset(ANIM_DURATION);
				child.startAnimation(alphaAnimation);
			}
			translateLayout.startAnimation(translateAnimation);
		}
	}

	/**
	 * Shows the down arrow only when at least one saved account exists, and hides the icon
	 * otherwise.
	 */
	final void updateAccountArrow() {
		boolean accountExists = accountAdapter.getCount() > 0;
		rightIcon.setImageResource(accountExists ? R.drawable.drawable_right_down
				: 0);
		rightIcon.setVisibility(accountExists ? View.VISIBLE : View.GONE);
	}

	/**
	 * Acts only when showing a non-empty list or hiding a shown one, so repeated calls in the same
	 * direction are ignored. It slides the layout below by the list height, down to show and up to
	 * hide, and flips the arrow.
	 */
	void toggleAccountList(boolean show) {
		if ((show && accountAdapter.getCount() > 0) || (!show && accountListShown)) {
			TranslateAnimation translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.ABSOLUTE, (float) (show ? 1 : -1)
							* accountList.getHeight());
			translateAnimation.setDuration(ANIM_DURATION);
			translateAnimation
					.setAnimationListener(new LoginLayoutAnimListener(this, show));

			// Opening the list clears a masked saved account, so the field never holds masked text
			// while the user may be typing.
			if (show && usingSavedAccount) {
				usernameEdit.setText("");
				usingSavedAccount = false;
			}
			rotateArrow(!show);
			if (show) {
				triangleIcon.setImageResource(R.drawable.name_arrow);
				triangleIcon.setVisibility(View.VISIBLE);
			}

			translateLayout.startAnimation(translateAnimation);
			// Records the first row's window position and size and its delete button's span.
			// dispatchTouchEvent uses these for hit tests while the list is shown.
			View child = accountList.getChildAt(0);
			if (child != null) {
				child.getLocationInWindow(arrowLocation);
				itemWidth = child.getWidth();
				itemHeight = child.getHeight();
				ImageView deleteButton = (ImageView) child.findViewById(R.id.button_deleteAccount);
				deleteButton.getLocationInWindow(deleteButtonLocation);
				deleteButtonWidth = deleteButton.getWidth();
			}
			accountListShown = show;
		}
	}

	/**
	 * Rotates the arrow by 180 degrees one way or the other around a pivot at 52% of its width and
	 * 50% of its height.
	 */
	private void rotateArrow(boolean rotateUp) {
		RotateAnimation rotateAnimation = new RotateAnimation(0,
				rotateUp ? 180 : -180, RotateAnimation.RELATIVE_TO_SELF, 0.52f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(ANIM_DURATION);
		rotateAnimation.setAnimationListener(new ArrowAnimListener(this,
				rotateUp));
		rightIcon.startAnimation(rotateAnimation);
	}

	/**
	 * Focusing the username field opens the list when it has entries, and losing focus closes it.
	 * The clear icons only show while their field has focus and text.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		if (id == R.id.edittext_username) {
			if (hasFocus) {
				if (accountAdapter.getCount() > 0)
					toggleAccountList(true);
				clearUserIcon.setVisibility(usernameEdit.getText().length() > 0 ? View.VISIBLE
						: View.GONE);
			} else {
				toggleAccountList(false);
				clearUserIcon.setVisibility(View.GONE);
			}
		} else if (id == R.id.edittext_password) {
			if (hasFocus) {
				clearPasswordIcon
						.setVisibility(passwordEdit.getText().length() > 0 ? View.VISIBLE
								: View.GONE);
			} else {
				clearPasswordIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Window coordinates of the first list row, filled by toggleAccountList.
	 */
	private int[] arrowLocation = new int[2];

	private int itemWidth;

	private int itemHeight;

	private int[] deleteButtonLocation = new int[2];

	private int deleteButtonWidth;

	/**
	 * While the list is shown, a touch down on the first row outside the delete button's
	 * horizontal span highlights the row and the triangle. A move that leaves the row's bounds
	 * restores them. The event is always passed on, so normal click handling still runs.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float ex = ev.getX();
		float ey = ev.getY();
		if (accountListShown && ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The hit area is the row's height band split in two horizontal ranges: from the row's
			// left edge to the delete button's left edge, and from the button's right edge to the
			// row's right edge.
			if (((ex > arrowLocation[0] && ex < deleteButtonLocation[0])
					|| (ex > deleteButtonLocation[0] + deleteButtonWidth && ex < arrowLocation[0]
							+ itemWidth))
					&& ey > arrowLocation[1]
					&& ey < arrowLocation[1] + itemHeight) {
				triangleIcon.setImageResource(R.drawable.name_arrow_click);
				View child = accountList.getChildAt(0);
				if (child != null) {
					child.setBackgroundColor(getResources().getColor(
							R.color.list_selector));
				}
			}
		}
		if (accountListShown && ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (ex < arrowLocation[0] || ex > arrowLocation[0] + itemWidth
					|| ey < arrowLocation[1] || ey > arrowLocation[1]
					+ itemHeight) {
				triangleIcon.setImageResource(R.drawable.name_arrow);
				View child = accountList.getChildAt(0);
				if (child != null) {
					child.setBackgroundResource(R.drawable.bg_saved_account);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

}
