/*
 * Inflates a label-and-content row into this LinearLayout and looks up its label, content text,
 * divider and icon views. The label text, and whether the divider shows, come from styled
 * attributes read before initView applies them. The code-only constructor leaves the label empty
 * and hides the divider. Callers then fill in the content as HTML, replace the label, or show a
 * bank icon.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.smb.R;
import com.elveza.android.fund.util.BankIconUtil;

public class PreviewItem extends LinearLayout {

    private String labelText;
    private TextView labelView, contentView;
    private View divider;
    private LinearLayout leftContainer;
    private boolean isLastItem;
    private LinearLayout rightContainer;
    private ImageView iconView;

    public PreviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read before initView because initView applies labelText and isLastItem.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.elveza.android.fund.base.StyleableIds.PreviewItem,
                    0, 0);
            labelText = a.getString(com.elveza.android.fund.base.StyleableIds.PreviewItem_label_text);
            isLastItem = a.getBoolean(com.elveza.android.fund.base.StyleableIds.PreviewItem_is_last_item, false);
            a.recycle();
        }

        initView(context);
    }

    public PreviewItem(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(com.elveza.android.fund.base.LayoutIds.view_item_preview, this);
        labelView = (TextView) findViewById(com.elveza.android.fund.base.ViewIds.tvLeftLable);
        labelView.setText(labelText);

        leftContainer = (LinearLayout) findViewById(com.elveza.android.fund.base.ViewIds.llPreviewItemLeft);
        rightContainer = (LinearLayout) findViewById(com.elveza.android.fund.base.ViewIds.llPreviewItemRight);
        contentView = (TextView) findViewById(com.elveza.android.fund.base.ViewIds.tvPreviewItemContent);
        divider = findViewById(com.elveza.android.fund.base.ViewIds.view_PreviewView);

        // The divider shows only when is_last_item is true.
        if (isLastItem) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

        iconView = (ImageView) findViewById(com.elveza.android.fund.base.ViewIds.imageView_icon);
    }

    public void setBankIcon(String content) {
        iconView.setVisibility(View.VISIBLE);
        // BankIconUtil picks the icon resource from the given string, and the content text's
        // padding is cleared to sit next to the icon.
        iconView.setImageResource(BankIconUtil.getIconRes(content));
        contentView.setPadding(0, 0, 0, 0);
    }

    public void setContent(String content) {
        // A null value keeps the current text; otherwise the string is parsed as HTML, so its tags
        // become styling.
        if (content != null)
            contentView.setText(Html.fromHtml(content));
    }
    
    public void setLable(String content) {
        labelView.setText(content);
    }

}
