package com.elveza.android.fund.activity.fundtrade;

/**
 * Callback that receives one string result.
 */
public interface TextResultCallback {

    void onResult(String result);

}
