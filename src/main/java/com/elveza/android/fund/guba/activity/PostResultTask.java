/*
 * Reacts to the result of posting a new article: 1 for success, -1 for failure. Any other code
 * does nothing.
 */
package com.elveza.android.fund.guba.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elveza.android.fund.util.FundMapCache;
import com.elveza.android.fund.util.PageBackStack;

class PostResultTask implements Runnable {
    final FundbarPostArticleActivity activity;
    final int resultCode;

    PostResultTask(FundbarPostArticleActivity fundbarPostArticleActivity, int status) {
        activity = fundbarPostArticleActivity;
        resultCode = status;
    }

    @Override
    public void run() {
        // On success the keyboard is hidden, both inputs are cleared and a toast is shown.
        // mHasNewArticle is then set to true in the shared FundMapCache.
        if (resultCode == 1) {

            // 发表成功
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.contentInput.getWindowToken(), 0);
            activity.cancelLoading();
            activity.titleInput.setText("");
            activity.contentInput.setText("");

            Toast toast = Toast.makeText(activity, "发布成功，请等待列表刷新", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            FundMapCache.getInstance().getCache().put("mHasNewArticle", true);

            // A from of "list" goes back. "main" clears the flag again and reloads the fund detail
            // in place. Any other value stays on this screen.
            if (activity.from != null) {
                if (activity.from.equals("list")) {
                    PageBackStack.goBack(activity);
                } else if (activity
                        .from
                        .equals("main")) {
                    FundMapCache.getInstance().getCache().put("mHasNewArticle", false);
                    activity.loadFundDetail(activity.stockId, activity.stockName);
                }
            } else {
                // With no from, the top back-stack entry is dropped before going back, e.g. a
                // stack of 3 is cut to 2.
                if (PageBackStack.bundleStack != null)
                    PageBackStack.resizeStack(PageBackStack.bundleStack.size() - 1);
                PageBackStack.goBack(activity);
            }


        } else if (resultCode == -1) {
            // 发表失败
            activity.cancelLoading();
            // Failure leaves the typed title and content in place so the post can be sent again.
            Toast toast = Toast.makeText(activity, "发布失败，请重试", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
