/*
 * Serves as the base activity for screens that make HTTP requests. It creates an HttpHandler in
 * onResume and stops and drops it in onPause. Responses arrive in onResponse and go to the
 * subclass's handleResult, and any exception there becomes a message dialog. Dialogs and loading
 * indicators are driven by posting to Handler objects that hold this activity. ProgressHandler
 * stores msg.what in the loading bar's tag, and shouldShowLoading reads that tag back as its
 * threshold.
 */
package com.elveza.android.fund.base;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.HkTimeUtil;
import com.elveza.android.fund.util.net.LoginStateHolder;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.ResponseListener;

/**
 * 基金网络访问请求统一管理
 */
public abstract class NetworkActivity extends BaseActivity implements
        ResponseListener {

    /**
     * 处理访问结果
     *
     * @param result
     */
    protected abstract void handleResult(NetworkResponse result);


    /**
     * 通用的请求处理
     *
     */
    protected HttpHandler request;

    /**
     * 加载进度
     */
    protected ProgressBar loadingBar;
    protected boolean showLoading = true;
    public boolean cancelable = true;
    protected String networkErrorMessage = "网络连接失败";
    private boolean destroyed = false;
    protected AlertDialog dialog;

    /**
     * 标题栏loading Handler
     */
    private Handler titleBarHandler = new TitleBarHandler3(this);

    /**
     * 进度Handler
     */
    private Handler progressHandler = new ProgressHandler(this);
    private Handler refreshHandler = new TitleBarHandler(this);
    private Handler hideHandler = new HideViewHandler(this);

    /**
     * Handler for message dialog
     */
    private final Handler messageHandler = new MessageDialogHandler(this);

    @Override
    public void onResponse(NetworkResponse response) {
        try {
            // An exception from handleResult is printed and turned into a generic retry message,
            // which still goes through checkNetworkState and is dropped when that returns false.
            handleResult(response);
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("网络不给力，请稍后重试");

        }
    }

    @Override
    public void onError(Exception exception, HttpHandler handler) {
    }

    @Override
    public boolean onRequest(final Request request) {
        return true;
    }

    /**
     * 检测网络状态
     */
    public boolean checkNetworkState() {
        // Always posts to hideHandler first. With a title bar, the result is false only when
        // either login check passes and the bar's progress is idle; otherwise refreshHandler is
        // posted and true is returned. getTitleBar returns null here, so without an override the
        // result comes from shouldShowLoading(Integer.MAX_VALUE).
        boolean result = true;
        hideHandler.sendEmptyMessage(0);
        if (getTitleBar() != null) {
            if (!LoginStateHolder.isLoggedIn() && !LoginStateHolder.isLoggedIn(this)) {
                refreshHandler.sendEmptyMessage(0);
            } else if (getTitleBar().isProgressIdle()) {
                result = false;
            } else {
                refreshHandler.sendEmptyMessage(0);
            }
        } else {
            result = shouldShowLoading(java.lang.Integer.MAX_VALUE);
        }
        return result;
    }

    /**
     * 显示通用loading界面
     *
     * @return true-显示loading
     */
    public boolean shouldShowLoading(int percent) {
        if (loadingBar == null) {
            return false;
        }
        // The tag holds the msg.what that ProgressHandler stored as a string, and a missing tag
        // means a threshold of Integer.MAX_VALUE. With tag "50", percent 30 returns false, while
        // percent 80 returns true and posts to hideHandler only if the bar is visible.
        // Integer.MAX_VALUE passes every threshold, so only visibility decides.
        String obj = (String) loadingBar.getTag();
        int o = Integer.MAX_VALUE;
        if (obj != null)
            o = java.lang.Integer.parseInt((String) loadingBar.getTag());
        if (percent < o) {
            return false;
        }
        if (loadingBar.getVisibility() == View.VISIBLE) {
            hideHandler.sendEmptyMessage(0);
            return true;
        }
        return false;
    }

    /**
     * 显示一个提示信息对话框
     *
     * @param message 提示信息
     */
    protected final void showMessage(String message) {
        if (checkNetworkState()) {
            // Null or empty text is replaced by a fixed default before it is handed to
            // messageHandler as Message.obj.
            if(message == null || message.equals("")){
                message = "数据为空";
            }

            final Message msg = new Message();
            msg.obj = message;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * onPause nulls request, so each resume after a pause builds a fresh HttpHandler; request is
     * non-null only between onResume and onPause.
     */
    protected void onResume() {
        super.onResume();

        // Delay-initialize http handler if it's not created or reset
        if (request == null)
            request = new HttpHandler(this, 1000);
    }

    @Override
    public void onPause() {
        if (request != null) {
            request.stop();
            request = null;
        }
        if (loadingBar != null) {
            // loadingBar is cleared only if removeView succeeds; on failure the exception is
            // swallowed and onDestroy tries the removal again.
            try {
                getWindowManager().removeView(loadingBar);
                loadingBar = null;
            } catch (Exception e) {
            }
        }
        HkTimeUtil.clearCache();

        super.onPause();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {

        if (loadingBar != null) {
            try {
                getWindowManager().removeView(loadingBar);
                loadingBar = null;
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    //获取标题栏title,交互效果实现
    protected GTitleBar getTitleBar() {
        return null;
    }


}
