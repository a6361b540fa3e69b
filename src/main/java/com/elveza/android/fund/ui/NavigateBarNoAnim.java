/*
 * Builds a row of equal-width text buttons on a coloured background, with no indicator. The
 * selected button has its background cleared and white text; the others get a transparent
 * background and the blue_8cbceb colour. setButtonCount or setButtonCountAndWeight has to run
 * first, because the other methods index into the buttons array it creates. A tap restyles every
 * button and passes the tapped index to the listener. setClickedButton restyles without notifying,
 * while clickButton goes through performClick and so does notify. setQTText relabels the last
 * button and, when weighting was requested, rebalances all the weights by label length.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.smb.R;
import com.elveza.android.fund.util.DeviceUtil;

public class NavigateBarNoAnim extends RelativeLayout implements View.OnClickListener {

    private final int padding = 5;
    private LinearLayout buttonContainer;
    /**
     * Index of the last tapped button; its default of 0 matches the first button being styled as
     * selected at creation.
     */
    int clickButtonIndex;
    private TextView[] buttons;
    private String[] buttonTexts;
    private boolean weightLastButton;
    /**
     * A colour resource, used directly as the root background.
     */
    private final int defaultBg = com.elveza.android.fund.base.ColorRes.blue_18437e;
    private final int unusedZero = 0;
    private RelativeLayout root;
    private int buttonCount = 0;
    int selectedIndex = -1;
    int lastIndex;
    private Animation.AnimationListener animationListener = new NavigateBarNoAnimAnimationListener(this);

    NavigateClickListener listener;

    private Context context;

    public NavigateBarNoAnim(Context context) {
        super(context);
        this.context = context;
        this.root = this;
        initViews();
    }

    public NavigateBarNoAnim(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.root = this;
        initViews();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        root.setBackgroundResource(defaultBg);
        // Only a horizontal 5 px inset is applied, so the buttons fill the full height.
        root.setPadding(padding, 0, padding, 0);

        buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        buttonContainer.setBackgroundColor(Color.TRANSPARENT);
        root.addView(buttonContainer);
        // addView assigned default RelativeLayout params, so the cast holds; the container fills
        // the bar so the weighted buttons share its width.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonContainer.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonContainer.setLayoutParams(layoutParams);
    }

    /**
     * 创建按钮
     */
    private void createButtons() {
        // Nothing is created for a count of zero or less, which leaves buttons null.
        if (buttonCount <= 0)
            return;
        buttons = new TextView[buttonCount];
        for (int i = 0; i < buttonCount; i++) {
            TextView textView = new TextView(context);
            buttons[i] = textView;
            buttonContainer.addView(textView);
            textView.setTextColor(context.getResources().getColor(
                    com.elveza.android.fund.base.ColorRes.blue_8cbceb));
            // The tag is read back in onClick as clickButtonIndex.
            textView.setTag(i);
            textView.setGravity(Gravity.CENTER);
            textView.setClickable(true);
            textView.setOnClickListener(this);
            float[] size = DeviceUtil.getScreenInfo(context);
            // Text size in sp is 16 when the first value from DeviceUtil.getScreenInfo is below
            // 720, otherwise 18.
            if (size[0] < 720) {
                textView.setTextSize(16);
            } else {
                textView.setTextSize(18);
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            // Width 0 with weight 1 gives each button an equal share. weightLastButton is not
            // applied here, only in setQTText.
            layoutParams.width = unusedZero;
            layoutParams.weight = 1;
            textView.setLayoutParams(layoutParams);
            if (buttonTexts != null) {
                String buttonText = buttonTexts[i];
                if (buttonText != null) {
                    textView.setText(buttonText);
                }
            }
        }
        // Resource id 0 removes the background, so the first button starts in the selected style.
        buttons[0].setBackgroundResource(unusedZero);
        buttons[0].setTextColor(Color.WHITE);
    }

    public int getClickButtonIndex() {
        return clickButtonIndex;
    }

    @Override
    public void onClick(View v) {
        clickButtonIndex = (Integer) v.getTag();
        // Every button is restyled on each click, so exactly one shows the selected look.
        for (int i = 0; i < buttonCount; i++) {
            if (i == clickButtonIndex) {
                buttons[i].setBackgroundResource(unusedZero);
                buttons[i].setTextColor(Color.WHITE);
            } else {
                buttons[i].setBackgroundColor(context.getResources().getColor(
                        android.R.color.transparent));
                buttons[i].setTextColor(context.getResources()
                        .getColor(com.elveza.android.fund.base.ColorRes.blue_8cbceb));
            }
        }
        // The listener is called without a null check, so one has to be registered before the
        // first tap.
        listener.onNavigateClicked(clickButtonIndex);
    }

    /**
     * Runs the full click path, including the listener; an index at or beyond the button count is
     * ignored.
     */
    public void clickButton(int index) {
        if (index < buttons.length) {
            buttons[index].performClick();
        }
    }

    /**
     * Uses the same styling as onClick, but the listener is not called and clickButtonIndex keeps
     * its old value. As a result, setSelectedTextColor still targets the last tapped button.
     */
    public void setClickedButton(int index) {
        for (int i = 0; i < buttonCount; i++) {
            if (i == index) {
                buttons[i].setBackgroundResource(unusedZero);
                buttons[i].setTextColor(Color.WHITE);
            } else {
                buttons[i].setBackgroundColor(context.getResources().getColor(
                        android.R.color.transparent));
                buttons[i].setTextColor(context.getResources()
                        .getColor(com.elveza.android.fund.base.ColorRes.blue_8cbceb));
            }
        }
    }

    /**
     * Colours the button at clickButtonIndex, which only onClick updates.
     */
    public void setSelectedTextColor(int color) {
        buttons[clickButtonIndex].setTextColor(color);
    }

    public void setOnNavigateClickedListener(NavigateClickListener listener) {
        this.listener = listener;
    }

    public void setButtonCount(int count) {
        this.buttonCount = count;
        createButtons();
    }

    /**
     * The flag only affects later setQTText calls.
     */
    public void setButtonCountAndWeight(int count, boolean weight) {
        this.weightLastButton = weight;
        this.buttonCount = count;
        createButtons();
    }

    public void setButtonText(String[] buttonText) {
        // If the buttons don't exist yet, the texts are only stored, and createButtons applies
        // them later.
        this.buttonTexts = buttonText;
        if (buttons == null)
            return;
        for (int i = 0; i < this.buttonTexts.length; i++) {
            if (buttons[i] != null) {
                buttons[i].setText(buttonTexts[i]);
            }
        }
    }

    public void setButtonTextSize(int size) {
        if (buttons == null) {
            return ;
        }
        // Iterates over the stored texts, so setButtonText must already have supplied one text per
        // button.
        for (int i = 0; i < buttonTexts.length; i++) {
            if (buttons[i] != null) {
                buttons[i].setTextSize(size);
            }
        }
    }

    public void setQTText(String buttonText) {
        if (buttonText.equals("\u56fa\u5b9a\u6536\u76ca\u7c7b")) {// 固定收益类只显示为固定收益
            buttonText = "\u56fa\u5b9a\u6536\u76ca";
        }
        // The possibly shortened label always goes on the last button.
        if (buttonCount > 0) {
            buttons[buttonCount - 1].setText(buttonText);
        }
        // 判断是否是四个字
        if (weightLastButton) {
            // QDII has four characters but is excluded here, so it keeps equal weights like any
            // label whose length is not four.
            if (buttonText.length() != 4 || buttonText.equals("QDII")) {

                for (int i = 0; i < buttonCount; i++) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttons[i].getLayoutParams();

                    layoutParams.weight = 1;

                    buttons[i].setLayoutParams(layoutParams);
                }
            } else {
                // For a four-character label the last button gets weight 3 and the rest get 2.
                // With three buttons that is 2:2:3, giving the last button 3/7 of the width.
                for (int i = 0; i < buttonCount; i++) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttons[i].getLayoutParams();
                    if (i == buttonCount - 1) {
                        layoutParams.weight = 3;
                    } else {
                        layoutParams.weight = 2;
                    }
                    buttons[i].setLayoutParams(layoutParams);
                }
            }
        }
    }

}
