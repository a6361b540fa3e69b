package com.elveza.android.fund.util.callback;

/**
 * 执行完成后的回调接口.
 * */
public interface ActionCallback {
    /**
     * 执行完成后回调接口.
     * */
    void onFinished();
}
