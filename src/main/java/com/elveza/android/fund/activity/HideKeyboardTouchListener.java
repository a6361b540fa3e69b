/*
 * On any touch, hides the soft keyboard tied to the search box's window ("input_method" is the
 * input method service), then returns false so the touch still reaches the view's normal handling.
 */
package com.elveza.android.fund.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final FundSearchActivity outer;

    HideKeyboardTouchListener(FundSearchActivity fundsearchactivity) {
        outer = fundsearchactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        ((InputMethodManager)outer.getSystemService("input_method")).hideSoftInputFromWindow(outer.searchBox.getWindowToken(), 0);
        return false;
    }
}
