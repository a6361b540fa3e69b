/*
 * Drives the gesture setup screen in two modes chosen by isEnabled. When false, the drawing must
 * match the existing pattern through checkPattern: a match turns isEnabled on, and misses count
 * down from the saved budget as on the confirm screen. When true, the first drawing of at least 4
 * points is encoded into source. A second drawing that encodes the same is saved and ends with
 * code 10003 after a second, while a different one schedules 10001. Only onPatternDetected does
 * work.
 */
package com.elveza.android.fund.activity;

import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.elveza.android.fund.util.lockpattern.DisplayMode;
import com.elveza.android.fund.util.lockpattern.LockPatternUtils;
import com.elveza.android.fund.util.lockpattern.OnPatternListener;
import com.elveza.android.smb.R;

import java.util.List;

class GesturePatternSetupCallback implements OnPatternListener {

    final FundGesturePatternActivity activity;

    GesturePatternSetupCallback(FundGesturePatternActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {


    }

    @Override
    public void onPatternChanged(List pattern) {

    }

    @Override
    public void onPatternDetected(List pattern) {
        // isEnabled false means the existing pattern must be verified before a new one may be set.
        if (activity.isEnabled) {
            // The thumbnail mirrors every drawing in this mode, including one that is too short.
            activity.lockPatternThumb.setPattern(pattern);
            // An empty source means no first drawing is held yet, so this drawing is the first.
            if (activity.source
                    .equals("")) {
                activity.wrongTipsView.setVisibility(View.INVISIBLE);
                // Example: a 3-point drawing is rejected and source stays empty, so the next
                // drawing is again taken as the first.
                if (pattern.size() < 4) {
                    activity.tipsView.setTextColor(activity.getResources().getColor(R.color.geture_fail_text));
                    activity.tipsView.setText("手势密码至少需要连接4个点");
                    activity.lockPatternView.clearPattern();
                } else {
                    // The encoded first drawing is kept for comparison with the second.
                    activity.source = LockPatternUtils
                            .encode(pattern);
                    activity.tipsView.setTextColor(activity.getResources().getColor(R.color.white));
                    activity.tipsView.setText("再次绘制解锁图案");
                    activity.lockPatternView.clearPattern();

                }
            } else {
                // The two drawings are compared by their encoded strings, not point by point.
                if (activity.source.equals(LockPatternUtils.encode(pattern))) {
                    activity.saveLockPattern(pattern);
                    activity.tipsView.setTextColor(activity.getResources().getColor(R.color.white));
                    activity.tipsView.setText("设置成功");

                    // 消息提醒
                    Toast toast = Toast.makeText(activity, " √ 设置成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    activity.messageHandler.sendEmptyMessageDelayed(10003, 1000);

                } else {
                    // On a mismatch the view stops taking clicks and source is kept;
                    // GesturePatternClearListener is what empties it.
                    activity.lockPatternView.setClickable(false);
                    activity.wrongTipsView.setVisibility(View.VISIBLE);
                    activity.wrongTipsView.setText("重新设置手势");
                    activity.tipsView.setTextColor(activity.getResources().getColor(R.color.geture_fail_text));
                    activity.tipsView.setText("与上次绘制不一致,请重新绘制");
                    activity.lockPatternView
                            .setDisplayMode(DisplayMode.Wrong);
                    activity.messageHandler.sendEmptyMessageDelayed(10001, 1000);
                }
            }

        } else {
            // A match unlocks setup mode and restores the budget of 5 tries.
            if (activity.checkPattern(pattern) == 1){
                activity.isEnabled = true;
                activity.lockPatternView.clearPattern();
                activity.tipsView.setTextColor(activity.getResources().getColor(R.color.white));
                activity.tipsView.setText("请输入新密码");
                activity.saveFailFrequency(5);
            } else {
                // Example: with 2 tries left, a miss leaves 1 and shows it; the next miss reaches
                // 0, resets the pattern and sends code 10002 with arg1 967.
                activity.failFrequency--;
                activity.saveFailFrequency(activity.failFrequency);
                if (activity.failFrequency > 0) {
                    activity.lockPatternView
                            .setDisplayMode(DisplayMode.Wrong);
                    activity.tipsView.setTextColor(activity.getResources().getColor(R.color.geture_fail_text));
                    activity.tipsView.setText("密码输入错误，还可输入"
                            + activity.failFrequency + "次");
                    activity.messageHandler.sendEmptyMessageDelayed(10001, 1000);
                } else {
                    Toast.makeText(activity, "输错5次,请重新登录",
                            Toast.LENGTH_SHORT).show();
                    activity.resetPattern();
                    Message message = new Message();
                    message.what = 10002;
                    message.arg1 = 967;

                    activity.messageHandler.sendMessage(message);
                }
            }
        }
    }

}
