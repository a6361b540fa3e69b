/*
 * Runs the feedback form. The user types text, can attach one picture from the gallery, and
 * submits it with the title bar's right button. The phone field is hidden when the session already
 * knows a number, and loginMode records where that number comes from. submitFeedback assembles a
 * FeedBackBean, and sendFeedback URL-encodes its fields into a request body tagged 15899.
 * parseResponse reads "result" from the reply and posts MSG_SUBMIT_OK or MSG_SUBMIT_FAIL through
 * messageHandler3 to onMessage, which shows a dialog or a toast. The picked bitmap lives in image
 * until it is recycled on delete, on a new pick or in onDestroy.
 */
package com.elveza.android.fund.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;
import com.elveza.android.util.BitmapDecoder;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FundFeedBack extends BaseActivity2 implements View.OnClickListener, MessageCallback {
    EditText contentEdit;
    EditText mobileEdit;
    TextView wordCountView;
    ScrollView scrollView;
    /**
     * Obtained from HandlerManager for this activity. Messages posted to it arrive in onMessage.
     */
    CallbackHandler messageHandler3;
    private RelativeLayout menuLayout;
    private Button deleteButton, changeButton, cancelButton;
    private ImageView imageView;
    private Bitmap image;
    private Uri imageUri;
    private final String logTag = "FeedBack";;
    int sourceType;
    int contentLength;
    /**
     * The value 0 means the phone field is shown. The value 1 means the logged-in account name is
     * a phone number and is sent as tel. The value 2 means a stored user with a bound phone, which
     * is sent as tel.
     */
    private int loginMode = 0;
    /**
     * The option arrays are parallel by index. Each entry of optionChecked that is true adds the
     * matching feedbackOptions text to the content. The fourth entry is empty and adds nothing.
     */
    private String[] feedbackOptions = {"软件运行出错或自动关闭,", "行情数据界面无数据或不更新,", "界面显示有问题,", ""};
    private Boolean[] optionChecked = {false, false, false, false};
    private char[] optionLetters = {'A', 'B', 'C', 'D'};
    private StringBuffer contentBuffer = null;
    private String[] pendingSlots = new String[3];
    /**
     * Read from the "feedstyle" extra and can be null. It is sent as the "lx" parameter, and the
     * value "2" turns on the session check in onResume.
     */
    private String feedStyle = "";
    private final int MSG_SHOW_DIALOG = 1005;// 显示对话框
    private final int MSG_SUBMIT_OK = 1006;// 提交成功
    private final int MSG_SUBMIT_FAIL = 1007;// 提交失败
    GTitleBar titleBar;
    TextWatcher textWatcher = new FeedBackTextWatcher(this);// 输入监听器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_feedback1);
        messageHandler3 = HandlerManager.getInstance().getHandler(this);

        // Called before initViews4, so feedStyle is set before the view setup and before any
        // submit.
        initData();
        initViews4();

    }

    /**
     * 得到当前版本号
     */
    public String getAppVersion() {
        PackageInfo packageInfo;
        String result = "";
        try {
            packageInfo = this.getPackageManager().getPackageInfo(FundApp.getInstance().getPackageName(), 0);
            // Produces "V" followed by the package versionName. If the package lookup fails, the
            // fixed fallback "V3.0" is used.
            result = "V" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            result = "V3.0";
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 初始界面布局
     */
    public void initViews4() {
        contentBuffer = new StringBuffer();
        titleBar = (GTitleBar) findViewById(R.id.TitleBar);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "意见反馈");

        titleBar.setRightButtonVisibility(View.VISIBLE);
        titleBar.getRightButton().setText("提 交");
        titleBar.getRightButton().setPadding(20, 10, 20, 10);
        titleBar.getRightButton().setTextColor(Color.GRAY);
        titleBar.getRightButton().setBackgroundResource(0);// 设置没背景
        // Submit starts grey and disabled. Clicks on it go to FeedBackSubmitListener.
        titleBar.setRightButtonEnabled(false);
        titleBar.getRightButton().setOnClickListener(new FeedBackSubmitListener(this));

        mobileEdit = (EditText) findViewById(R.id.feedBackMobile);
        // 判断登录方式,如果已经登录则将其隐藏
        if (UserSession.getInstance().isHasLogined()) {
            String userCount = UserSession.getInstance().getUser().getAccountName(this);
            // The field is hidden only when the logged-in account name is a phone number.
            // Otherwise the user must type a number even while logged in.
            if (isPhoneNumber(userCount)) {
                mobileEdit.setVisibility(View.GONE);
                loginMode = 1;
            }
        } else {
            // When no one is logged in, the field is hidden only if a user can be loaded from
            // preferences and that user has a non-null bound phone.
            if (UserSession.loadUser(getPreferences()) != null
                    && UserSession.getInstance().getUser().getBindPhone(this) != null) {
                mobileEdit.setVisibility(View.GONE);
                loginMode = 2;
            }
        }
        wordCountView = (TextView) findViewById(R.id.word_count);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        contentEdit = (EditText) findViewById(R.id.feedBackContent);
        contentEdit.addTextChangedListener(textWatcher);
        contentEdit.setOnTouchListener(new FeedBackScrollTouchListener(this));

        TextView syncText = (TextView) findViewById(R.id.sync_login_call);
        syncText.setOnClickListener(new FeedBackHotlineListener(this));

        imageView = (ImageView) findViewById(R.id.ib1);
        imageView.setOnTouchListener(new FeedBackCollapseTouchListener(this));

        menuLayout = (RelativeLayout) findViewById(R.id.menu);
        deleteButton = (Button) findViewById(R.id.delete);
        changeButton = (Button) findViewById(R.id.change);
        cancelButton = (Button) findViewById(R.id.cancel);
        menuLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Delete drops both the bitmap and the URI. onImageClick needs both, so the next tap on
        // the picture opens the gallery instead of the menu.
        if (v.getId() == R.id.delete) {
            recycleImage();
            imageUri = null;
            imageView.setImageResource(R.drawable.upload_image);
            menuLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.change) {
            pickImage();
        } else if (v.getId() == R.id.cancel || v.getId() == R.id.menu) {
            menuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否为手机号
     */
    private boolean isPhoneNumber(String phone) {
        // Matches exactly 11 digits that start with 1. For example, "13800000000" passes, while
        // "+8613800000000" or a 10-digit number fails.
        String regExp = "^(1)\\d{10}$";
        Pattern p = Pattern.compile(regExp);

        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * 重写按键处理事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as true, so while the activity is finishing every key is swallowed.
        boolean isProcessed = true;
        if (isFinishing()) {
            return isProcessed;
        }
        switch (keyCode) {
            // 手机后退
            case KeyEvent.KEYCODE_BACK: {
                // The first back press closes the image menu if it is open, and otherwise leaves
                // through PageBackStack. Auto-repeated back events go to the default handling.
                if (event.getRepeatCount() == 0) {
                    if (menuLayout.getVisibility() == View.VISIBLE) {
                        menuLayout.setVisibility(View.GONE);
                    } else {
                        PageBackStack.goBack(this);
                    }
                } else {
                    isProcessed = super.onKeyDown(keyCode, event);
                }
                break;
            }
            // 搜索键
            case KeyEvent.KEYCODE_SEARCH: {
                // The search key is consumed and does nothing.
                break;
            }
            default:
                isProcessed = super.onKeyDown(keyCode, event);
                break;
        }
        return isProcessed;
    }

    /**
     * 提交数据
     */
    final void submitFeedback() {
        showCancelableProgress("发送中,请稍候", true);
        FeedBackBean feedBack = new FeedBackBean(this);
        feedBack.setOperator("");
        feedBack.setPtype(Build.MODEL + "-Android-OS-" + Build.VERSION.RELEASE);
        feedBack.setVersion(getAppVersion());

        // tel comes from the typed field while it is visible. When it is hidden, it comes from the
        // account name if loginMode is 1, and from the user's phone otherwise.
        if (mobileEdit.getVisibility() == View.VISIBLE) {
            feedBack.setTel(this.mobileEdit.getText().toString());
        } else {
            if (loginMode == 1) {
                feedBack.setTel(UserSession.getInstance().getUser().getAccountName(this));
            } else {
                feedBack.setTel(UserSession.getInstance().getUser().getPhone(this));
            }
        }
        // The content is rebuilt on every submit. Checked option texts come first in index order,
        // then "用户意见:" and the trimmed input. For example, with options 0 and 2 checked and input
        // " slow ", the content is feedbackOptions[0] + feedbackOptions[2] + "用户意见:slow".
        contentBuffer = new StringBuffer();
        for (int i = 0; i < optionChecked.length; i++) {
            if (optionChecked[i]) {
                contentBuffer.append(feedbackOptions[i]);
            }
        }
        contentBuffer.append("用户意见:" + contentEdit.getText().toString().trim());
        feedBack.setContent(contentBuffer.toString());
        feedBack.setLx(feedStyle);
        // With no picture, image is null. compress then throws inside encodeBitmapBase64, which
        // catches it and returns "", so an empty image parameter is sent.
        feedBack.setImage(encodeBitmapBase64(image));
        this.sendFeedback(feedBack);
    }

    /**
     * 提交反馈数据
     */
    private void sendFeedback(FeedBackBean feedBack) {
        TextRequest request = new TextRequest(ApiUrls.feedbackUrl);
        Hashtable<String, String> params = new Hashtable<String, String>();
        // The timeout is 60 000 ms, which allows for a large Base64 image in the body.
        request.setTimeout(1000 * 60);
        params.put("operator", encodeParam(feedBack.getOperator()));
        params.put("ptype", encodeParam(feedBack.getPtype()));
        params.put("version", encodeParam(feedBack.getVersion()));
        params.put("tel", encodeParam(feedBack.getTel()));
        // 需要UTF-8编码
        params.put("content", encodeParam(feedBack.getContent()));
        params.put("lx", encodeParam(feedBack.getLx()));
        // The Base64 text is URL-encoded as well, so its '+', '/' and '=' characters and line
        // breaks survive the query body.
        params.put("image", encodeParam(feedBack.getImage()));
        AppLogger.warn(">>>>", "image:" + feedBack.getImage());

        // buildQuery joins the encoded pairs into the body. Code 15899 is how parseResponse
        // recognises the reply.
        request.body = RequestParams.buildQuery(params);
        request.code = 15899;
        resendRequest(request);
    }

    /**
     * 对参数编码
     */
    public String encodeParam(String param) {
        String encodedParam = "";
        try {
            // URLEncoder turns spaces into '+' and non-ASCII text into %XX UTF-8 bytes. If the
            // UTF-8 charset is unavailable, the result is "".
            encodedParam = URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedParam;
    }

    /**
     * bitmap转化成String
     */
    public String encodeBitmapBase64(Bitmap bitmap) {
        String result = "";
        try {

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // JPEG at quality 80, encoded with Base64 flag 0 (DEFAULT), which inserts line breaks.
            // Any exception, including a null bitmap, yields "".
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            byte[] data = outputStream.toByteArray();
            result = Base64.encodeToString(data, 0);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // 得到状态
        feedStyle = getIntent().getStringExtra("feedstyle");
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session is checked on every resume, but only when feedStyle equals "2". The equals
        // call is guarded, so a null feedStyle is handled.
        boolean isNeedCheckSession = (feedStyle != null && feedStyle.equals("2"));
        if (isNeedCheckSession) {
            SessionUtil.checkAndResetSession(this);
        }
    }

    @Override
    public void parseResponse(NetworkResponse response) throws JSONException {
        if (response == null) {
            return;
        }
        // The progress dialog is dismissed for any non-null response, before the type check.
        postDismissProgress();
        if (!(response instanceof NetworkResponse2))
            return;
        NetworkResponse2 responseEx = (NetworkResponse2) response;
        switch (responseEx.code) {
            case 15899: {// 反馈
                JSONObject jsonObject = new JSONObject(responseEx.content);
                // A missing "result" key throws JSONException out of this method. Any value other
                // than "1" counts as failure.
                String result = jsonObject.getString("result");
                if (result.equals("1")) {
                    messageHandler3.sendEmptyMessage(MSG_SUBMIT_OK);
                } else {
                    messageHandler3.sendEmptyMessage(MSG_SUBMIT_FAIL);
                }
                break;
            }
        }
    }

    /**
     * 请求失败时调用
     */
    @Override
    public void onError(Exception error, HttpHandler handler) {
        super.onError(error, handler);
        postDismissProgress();
    }

    /**
     * 消息监听回调
     */
    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_DIALOG: {
                // msg.obj must be a String. The dialog cannot be cancelled and closes only through
                // its button.
                String string = (String) msg.obj;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(string).setCancelable(false)
                        .setPositiveButton("确定", new FeedBackCancelListener(this));
                AlertDialog alert = builder.create();
                alert.show();
                break;
            }
            case MSG_SUBMIT_OK: // 提交成功
                // On success only the text is cleared. The checked options and the picked image
                // stay as they were.
                contentEdit.setText("");
                Dialog dialog = loadingHelper.showTwoButtonDialog("温馨提示：", "提交成功,感谢您的反馈意见!", "确定", new FeedBackConfirmListener(this));
                loadingHelper.showDialog(dialog);
                break;
            case MSG_SUBMIT_FAIL: // 提示出错
                Toast.makeText(this, "提交失败!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 销毁bitmap,释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleImage();
    }

    /**
     * 释放资源
     */
    private void recycleImage() {
        if (image != null) {
            // image is nulled only when this call recycles it. A bitmap that was already recycled
            // keeps its reference.
            if (!image.isRecycled()) {
                image.recycle();
                image = null;
            }
        }
    }

    /**
     * 处理点击图片,已选图片时显示操作菜单,否则从相册中选择
     */
    final void onImageClick() {
        // The menu opens only when both a bitmap and its URI are held. Opening it also hides the
        // keyboard so the menu is not covered.
        if (image != null && imageUri != null) {
            menuLayout.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        } else {
            pickImage();
        }

    }

    /**
     * 跳转到系统相册
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 2001 is the branch that onActivityResult uses for gallery picks.
        FundFeedBack.this.startActivityForResult(intent, 2001);

    }

    /**
     * 处理相册的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent changes nothing, not even the menu.
        if (data != null) {
            // 相册的回调
            if (requestCode == 2001) {
                imageUri = data.getData();
                if (imageUri != null) {
                    // The placeholder is shown and the old bitmap recycled before decoding, so a
                    // failed decode leaves only the placeholder.
                    imageView.setImageResource(R.drawable.upload_image);
                    recycleImage();
                    ContentResolver resolver = getContentResolver();
                    InputStream inputStream = null;
                    try {
                        inputStream = resolver.openInputStream(imageUri);

                        // BitmapDecoder is given 900 and 900 as its size arguments.
                        image = BitmapDecoder.decode(this, inputStream, 900, 900);

                        /** 图片大小限制控制，在500K以内 */
                        if (image == null) {
                            Log.d(">>>>", "decode image error");
                            // This early return skips hiding the menu. imageUri keeps the picked
                            // URI, while image is null.
                            return;
                        }
                        ByteArrayOutputStream os1 = new ByteArrayOutputStream();
                        image.compress(Bitmap.CompressFormat.JPEG, 100, os1);

                        // The size is measured in KB by integer division of a quality-100 JPEG.
                        // Above 500 KB, both sides are divided by sqrt(size/500), so the pixel
                        // count drops by about size/500. For example, 2000 KB gives a ratio of 4
                        // and a side divisor of 2, so 1800x1200 becomes 900x600.
                        long size = os1.toByteArray().length;
                        size /= 1024;
                        if (size > 500) {
                            double sizeScale = (double) size / (double) 500;
                            double widthAndHeightScale = Math.sqrt(sizeScale);
                            int width = image.getWidth();
                            int height = image.getHeight();
                            double scaleWidth = width / widthAndHeightScale;
                            double scaleHeight = height / widthAndHeightScale;
                            image = encodeScaled(image, scaleWidth, scaleHeight);
                        }
                        imageView.setImageBitmap(image);
                    } catch (FileNotFoundException e) {
                        // On failure image is null but imageUri keeps the picked URI, and the
                        // preview shows the placeholder.
                        image = null;
                    } catch (OutOfMemoryError e) {
                        image = null;
                        Log.d(">>>>", "out of memory");
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
                menuLayout.setVisibility(View.GONE);
            }
            // 拍照的回调
            else if (requestCode == 2002) {
                // Request code 2002 reads the bitmap from the "data" extra. The previous bitmap is
                // recycled first.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    recycleImage();
                    image = (Bitmap) bundle.getParcelable("data");
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    image.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    imageView.setImageBitmap(image);
                }
                menuLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 缩放图片
     */
    public static Bitmap encodeScaled(Bitmap src, double w, double h) {
        float width = src.getWidth();
        float height = src.getHeight();
        Matrix matrix = new Matrix();
        // Separate factors for the x and y axes map the source exactly onto w by h. For example, a
        // 900x600 source with w 450 and h 300 gets factors of 0.5 and 0.5. Filtering is on for
        // smoother scaling.
        matrix.postScale((float) w / width, (float) h / height);
        return Bitmap.createBitmap(src, 0, 0, (int) width, (int) height, matrix, true);
    }
}
