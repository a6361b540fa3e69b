package com.elveza.android.fund.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入监听器
 *
 */
class FeedBackTextWatcher implements TextWatcher {

    final FundFeedBack feedBack;

    /**
     * Set in onTextChanged, which runs before afterTextChanged reads it here.
     */
    private CharSequence text; // 输入的字符
    private int selectionStart, selectionEnd;

    FeedBackTextWatcher(FundFeedBack feedBack){
        this.feedBack = feedBack;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        /** 得到输入字符 */
        text = s;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        /** 监听光标的坐标 */
        selectionStart = feedBack.contentEdit.getSelectionStart();
        selectionEnd = feedBack.contentEdit.getSelectionEnd();

        // 文本框里有字符时，允许发布
        feedBack.contentLength = (int) text.length();
        if (feedBack.contentLength > 0) {
            feedBack.titleBar.getRightButton().setTextColor(Color.WHITE);
            feedBack.titleBar.setRightButtonEnabled(true);

        } else {
            feedBack.titleBar.getRightButton().setTextColor(Color.GRAY);
            feedBack.titleBar.setRightButtonEnabled(false);

        }

        // Past 140 characters, the text from just before the cursor to the selection end is
        // removed, or the text past 140 characters when the cursor is at the start.
        // The text is then put back and the cursor set to the old start.
        if (text.length() > 140) {
            if (selectionStart > 0) {
                s.delete(selectionStart - 1, selectionEnd);
            } else {
                s.delete(140, s.length());
            }
            int tempSelection = selectionStart;
            feedBack.contentEdit.setText(s);
            feedBack.contentEdit.setSelection(tempSelection);
        }
        // 更新剩余可输入的字符
        feedBack.wordCountView.setText(140 - feedBack.contentLength + "");

    }

}
