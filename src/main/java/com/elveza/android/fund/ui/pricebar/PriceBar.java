/*
 * Shows a fund's figures in three data views, with hints, a row of three buttons, fee-rate texts,
 * two state tips and an up/down icon, all inflated from one layout. PriceBarHandler, created as
 * handler, sets the buttons and fee texts from a message Bundle and then calls setFundData or
 * setPriceData. Both setters read data at indices 0, 2 and 4 into dataViews 0, 1 and 2, and treat
 * data[2] as a signed change: red when positive, green #179d01 (rgb 23, 157, 1) when negative,
 * grey or black at zero. The button and text arrays are package-visible so the handler can write
 * them directly.
 */
package com.elveza.android.fund.ui.pricebar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.ColorRes;
import com.elveza.android.fund.base.DimenRes;
import com.elveza.android.fund.base.Drawables;
import com.elveza.android.fund.base.ViewIds;
import com.elveza.android.fund.base.LayoutIds;

import java.text.DecimalFormat;

/**
 * 详情页面基金数据条形图。
 *
 */
public class PriceBar extends LinearLayout {

    /**
     * Kept for resource lookups by this view and by PriceBarHandler.
     */
    Context context;

    /**
     * Index order follows the id arrays in initViews: hint1, hint3, hint5.
     */
    private TextView[] hintViews = new TextView[3];
    /**
     * View i shows data[i * 2] in setFundData and setPriceData.
     */
    private TextView[] dataViews = new TextView[3];

    // 按钮
    Button[] buttons = new Button[3];
    // 费率
    TextView[] chargeRateViews = new TextView[3];
    // 限购状态
    TextView[] stateTipViews = new TextView[2];
    // 状态图标
    private ImageView stateIcon;
    // Handler.
    public Handler handler = new PriceBarHandler(this);

    public PriceBar(Context context) {
        super(context);
        initViews(context);
    }

    public PriceBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * 初始化View。
     */
    private void initViews(final Context context) {
        // Stored first because the setters and PriceBarHandler take resources from it.
        this.context = context;
        // 设置自身高度与位置
        setMeasuredDimension(LayoutParams.FILL_PARENT,
                (int) getResources().getDimension(DimenRes.pricebar_height));
        setGravity(Gravity.CENTER);
        // 初始化布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this layout itself, so findViewById below finds the children.
        inflater.inflate(LayoutIds.ui_pricebar, this);
        // 初始化子View
        int[] hintIds = new int[]{ViewIds.tv_hint1, ViewIds.tv_hint3, ViewIds.tv_hint5};
        int[] dataIds = new int[]{ViewIds.tv_data1, ViewIds.tv_data3, ViewIds.tv_data5};
        // buttons[0] is the buy button, buttons[1] the throw button and buttons[2] the redeem
        // button.
        int[] buttonIds = new int[]{ViewIds.ui_pricebar_btn_buy,
                ViewIds.ui_pricebar_btn_throw, ViewIds.ui_pricebar_btn_redeem};
        int[] tipIds = new int[]{ViewIds.state_tips_1, ViewIds.state_tips_2};
        int[] chargeIds = new int[]{ViewIds.charge_rate_tips_1,
                ViewIds.charge_rate_tips_2, ViewIds.charge_rate_tips_3};

        // 设置提示信息
        for (int i = 0, length = hintIds.length; i < length; i++) {
            hintViews[i] = (TextView) findViewById(hintIds[i]);
        }
        // 显示内容
        for (int i = 0, length = dataIds.length; i < length; i++) {
            dataViews[i] = (TextView) findViewById(dataIds[i]);
        }
        // 按钮
        for (int i = 0, length = buttonIds.length; i < length; i++) {
            buttons[i] = (Button) findViewById(buttonIds[i]);
        }

        stateIcon = (ImageView) findViewById(ViewIds.ui_pricebar_upstate);

        // Bounded by the view array length; chargeIds and tipIds have matching lengths.
        for (int i = 0, length = chargeRateViews.length; i < length; i++) {
            chargeRateViews[i] = (TextView) findViewById(chargeIds[i]);
        }

        for (int i = 0, length = stateTipViews.length; i < length; i++) {
            stateTipViews[i] = (TextView) findViewById(tipIds[i]);
        }

    }

    /**
     * 设置提示信息
     */
    public void setHintText(String[] hintValue) {
        // hintValue needs at least three entries.
        for (int i = 0, length = hintViews.length; i < length; i++) {
            hintViews[i].setText(hintValue[i]);
        }
    }

    /**
     * 设置数据信息
     */
    public void setFundData(String[] data, boolean showNetWorthChange, String zzl, String netWorthText, String guzhiText) {
        // With no data only the middle view is reset to "---"; the icon and the other views keep
        // their text.
        if (null == data) {
            dataViews[1].setTextColor(context.getResources().getColor(
                    ColorRes.textdatecolor));
            dataViews[1].setText("---");
            return;
        }
        try {
            // data[2] drives the icon; a value that parses to exactly 0 leaves the icon as it was.
            if (data[2] != null && !data[2].equals("")) {
                if (Float.parseFloat(data[2]) > 0) {
                    stateIcon.setBackgroundResource(Drawables.fund_rate_up_state);
                } else if (Float.parseFloat(data[2]) < 0) {
                    stateIcon
                            .setBackgroundResource(Drawables.fund_rate_down_state);
                }
            } else {
                dataViews[1].setTextColor(context.getResources().getColor(
                        ColorRes.textdatecolor));
                dataViews[1].setText("---");
            }
            // 涨跌幅
            for (int i = 0, length = dataViews.length; i < length; i++) {
                // Middle view holds the change. With showNetWorthChange it shows the amount zzl
                // and, in grey brackets, data[2] formatted to two decimals; e.g. data[2] "1.5"
                // gives zzl(1.50%) in red. Otherwise data[2] is shown as given with "%". Only the
                // exact string "0.00" takes the grey "0.00%" path.
                if (i == 1) {
                    if (data[i * 2] != null && !data[i * 2].equals("")) {
                        if (showNetWorthChange) {
                            if (data[2].equals("0.00")) {
                                dataViews[i].setTextColor(context.getResources()
                                        .getColor(ColorRes.textdatecolor));
                                dataViews[i].setText("0.00%");
                            } else {
                                if (Float.parseFloat(data[2]) > 0) {
                                    dataViews[i]
                                            .setText(
                                                    Html.fromHtml(
                                                            "<font color=red>"
                                                                    + zzl
                                                                    + "</font><font color=#747474>(</font>"
                                                                    + "<font color=red>"
                                                                    + formatPercent(data[i * 2])
                                                                    + "%</font><font color=#747474>)</font>"));
                                } else if (Float.parseFloat(data[2]) < 0) {
                                    dataViews[i]
                                            .setText(
                                                    Html.fromHtml(
                                                            "<font color=#179d01>"
                                                                    + zzl
                                                                    + "</font><font color=#747474>(</font>"
                                                                    + "<font color=#179d01>"
                                                                    + formatPercent(data[i * 2])
                                                                    + "%</font><font color=#747474>)</font>"));
                                }
                            }
                        } else {
                            if (data[2].equals("0.00")) {
                                dataViews[i].setTextColor(context.getResources()
                                        .getColor(ColorRes.textdatecolor));
                                dataViews[i].setText("0.00%");
                            } else {
                                if (Float.parseFloat(data[2]) > 0) {
                                    dataViews[i].setText(Html.fromHtml("<font color=red>"
                                            + data[i * 2] + "%</font>"));
                                } else if (Float.parseFloat(data[2]) < 0) {
                                    dataViews[i].setText(Html.fromHtml("<font color=#179d01>"
                                            + data[i * 2] + "%</font>"));
                                }
                            }
                        }
                    } else {
                        dataViews[1].setTextColor(context.getResources()
                                .getColor(ColorRes.textdatecolor));
                        dataViews[1].setText("---");
                    }
                } else if (i == 0) {
                    // 净值
                    if (data[i * 2] != null && !data[i * 2].equals("")) {
                        if (!showNetWorthChange) {
                            if (data[2] != null && !data[2].equals("")) {
                                if (data[2].equals("0.00")) {
                                    dataViews[i]
                                            .setText(Html.fromHtml("<font color=black>"
                                                    + data[i * 2].substring(0, data[i * 2]
                                                    .indexOf("("))
                                                    + "</font><font color=#747474>"
                                                    + data[i * 2].substring(data[i * 2]
                                                    .indexOf("(")) + "</font>"));
                                } else {
                                    if (Float.parseFloat(data[2]) > 0) {
                                        dataViews[i]
                                                .setText(Html
                                                        .fromHtml("<font color=red>"
                                                                + data[i * 2].substring(0, data[i * 2]
                                                                .indexOf("("))
                                                                + "</font><font color=#747474>"
                                                                + data[i * 2].substring(data[i * 2]
                                                                .indexOf("(")) + "</font>"));
                                    } else if (Float.parseFloat(data[2]) < 0) {
                                        dataViews[i]
                                                .setText(Html
                                                        .fromHtml("<font color=#179d01>"
                                                                + data[i * 2].substring(0, data[i * 2]
                                                                .indexOf("("))
                                                                + "</font><font color=#747474>"
                                                                + data[i * 2].substring(data[i * 2]
                                                                .indexOf("(")) + "</font>"));
                                    }
                                }
                            } else {
                                dataViews[i]
                                        .setText(Html.fromHtml("<font color=black>"
                                                + data[i * 2].substring(0, data[i * 2]
                                                .indexOf("("))
                                                + "</font><font color=#747474>"
                                                + data[i * 2].substring(data[i * 2]
                                                .indexOf("(")) + "</font>"));
                            }
                        } else {
                            // With showNetWorthChange the whole text is coloured by sign: red,
                            // green, textdatecolor at zero, and black when data[2] is missing.
                            if (data[2] != null && !data[2].equals("")) {
                                if (Float.parseFloat(data[2]) > 0) {
                                    dataViews[0].setTextColor(Color.RED);
                                } else if (Float.parseFloat(data[2]) < 0) {
                                    dataViews[0]
                                            .setTextColor(Color.rgb(23, 157, 1));
                                } else {
                                    dataViews[0]
                                            .setTextColor(context
                                                    .getResources()
                                                    .getColor(
                                                            ColorRes.textdatecolor));
                                }
                            } else {
                                dataViews[0].setTextColor(Color.BLACK);
                            }

                            dataViews[i].setText(data[i * 2]);
                        }
                    } else {
                        // A blank net worth shows "0.00".
                        dataViews[i].setText("0.00");
                    }
                } else {
                    // 估值
                    if (showNetWorthChange) {
                        dataViews[i].setText(Html.fromHtml(
                                "<font color=black>" + data[i * 2] + "</font>"));
                    } else {
                        dataViews[i]
                                .setText(data[i * 2]);
                        dataViews[i].setTextColor(Color.BLACK);
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True when the first data view shows non-blank text; any exception counts as no data.
     */
    public boolean hasData() {
        try {
            return !dataViews[0].getText().toString().trim().equals("");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Works like setFundData but without the HTML amount, and recognises zero in the spellings
     * "0.0000", "0.000" and "0.00". Only the colouring is inside the try, so a parse failure there
     * still lets the texts below be written.
     */
    public void setPriceData(String[] data, boolean isStock) {
        if (null == data) {
            dataViews[1].setTextColor(context.getResources().getColor(
                    ColorRes.textdatecolor));
            dataViews[1].setText("---");
            return;
        }
        try {
            if (null != data[2] && !data[2].equals("")) {
                if (data[2].equals("0.0000") || data[2].equals("0.000")
                        || data[2].equals("0.00")) {
                    dataViews[0].setTextColor(Color.BLACK);
                    dataViews[1].setTextColor(context.getResources().getColor(
                            ColorRes.textdatecolor));
                } else if (Float.parseFloat(data[2]) > 0) {
                    stateIcon.setBackgroundResource(Drawables.fund_rate_up_state);
                    dataViews[0].setTextColor(Color.RED);
                    // Both the price view and the change view take the sign colour.
                    dataViews[1].setTextColor(Color.RED);
                } else if (Float.parseFloat(data[2]) < 0) {
                    stateIcon
                            .setBackgroundResource(Drawables.fund_rate_down_state);
                    dataViews[0].setTextColor(Color.rgb(23, 157, 1));
                    dataViews[1].setTextColor(Color.rgb(23, 157, 1));
                }
            } else {
                dataViews[0].setTextColor(Color.BLACK);
                dataViews[1].setTextColor(context.getResources().getColor(
                        ColorRes.textdatecolor));
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        // 显示内容
        for (int i = 0, length = dataViews.length; i < length; i++) {
            if (i == 1) {
                // data[2] is shown with "%", and the zero spellings become "0.0000%"; a blank
                // value shows "----".
                if (data[i * 2] != null && !data[i * 2].equals("")) {
                    if (data[2].equals("0.0000")
                            || data[2].equals("0.000")
                            || data[2].equals("0.00")) {
                        dataViews[i].setTextColor(context.getResources()
                                .getColor(ColorRes.textdatecolor));
                        dataViews[i].setText("0.0000%");
                    } else
                        dataViews[i].setText(data[i * 2] + "%");
                } else {
                    dataViews[i].setText("----");
                }
            } else if (i == 0) {
                if (data[i * 2] != null && !data[i * 2].equals("")) {
                    dataViews[i].setText(data[i * 2]);
                } else {
                    dataViews[i].setText("----");
                }
            } else {
                // For stocks data[4] must contain '('; the whole text is wrapped in the grey font.
                if (isStock) {
                    dataViews[i]
                            .setText(Html.fromHtml("<font color=#747474>"
                                    + data[i * 2].substring(0, data[i * 2].indexOf("("))
                                    + "<font color=black>"
                                    + "</font>"
                                    + data[i * 2].substring(data[i * 2].indexOf("(")) + "</font>"));
                } else {
                    dataViews[i].setTextColor(Color.BLACK);
                    dataViews[i]
                            .setText(data[i * 2]);
                }
            }
        }
    }

    /**
     * 获取买入按钮。
     *
     * @return Button
     */
    public Button getAddBtn() {
        // Returns the same button as getBuyBtn.
        return buttons[0];
    }

    /**
     * 获取定投按钮。
     *
     * @return Button
     */
    public Button getRedeemBtn() {
        // Returns the second button, whose id is ui_pricebar_btn_throw and which PriceBarHandler
        // labels 定投.
        return buttons[1];
    }

    /**
     * 获取买入按钮。
     *
     * @return Button
     */
    public Button getBuyBtn() {
        return buttons[0];
    }

    /**
     * 获取最新净值内容文本。
     *
     * @return 最新净值内容文本
     */
    public TextView getNetWorthTextView() {
        // Returns the view filled from data[4].
        return dataViews[2];
    }

    private String formatPercent(String str) {
        // Gives at least one integer digit and exactly two decimals; e.g. "1.5" gives "1.50" and
        // "-0.456" gives "-0.46". An unparsable string throws NumberFormatException, which reaches
        // setFundData's catch.
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
        String p = decimalFormat.format(Float.parseFloat(str));
        return p;
    }

}
