/*
 * A row for a "more" settings list, inflated from LayoutIds.more_item and set up from the XML
 * attributes text, text2 and src. A title that matches a login label marks the row as the login
 * entry, and setLoginName and showLoggedOut change only that row. The right-hand loginNameView
 * shows different things depending on the caller: a login name, a version string, a phone number
 * or a background picture.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.LayoutIds;
import com.elveza.android.fund.base.StyleableIds;
import com.elveza.android.fund.base.ViewIds;

public class MoreListItemView extends LinearLayout {

	private View rootView;
	private ImageView iconView;
	private TextViewWithCircle titleView;
	private TextView noteView;
	private ImageView newTagView;
	private TextView loginNameView;
	private TextView subTitleView;
	private ImageView cornerView;

	private View dividerView;

	/**
	 * Set only in initView from the XML title; it never changes afterwards.
	 */
	private boolean loginEntry;

	private String text;

	public MoreListItemView(Context context) {
		this(context, null);
	}

	public MoreListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		// With attachToRoot true, inflate returns the root, so rootView is this view and
		// setBackground changes this row's own background.
		rootView = LayoutInflater.from(context).inflate(LayoutIds.more_item, this, true);

		iconView = (ImageView) findViewById(ViewIds.icon);
		titleView = (TextViewWithCircle) findViewById(ViewIds.text);
		subTitleView = (TextView) findViewById(ViewIds.text2);
		noteView = (TextView) findViewById(ViewIds.note);
		newTagView = (ImageView) findViewById(ViewIds.new_tag);
		loginNameView = (TextView) findViewById(ViewIds.loginName);
		cornerView = (ImageView) findViewById(ViewIds.red_point);
		dividerView = findViewById(ViewIds.divider);

		// The TypedArray must be recycled once all reads are done, which is why recycle comes at
		// the end of initView.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.MoreListItemView);
		CharSequence ts = a.getText(StyleableIds.MoreListItemView_android_text);
		CharSequence ps = a.getText(StyleableIds.MoreListItemView_text2);
		if (ts != null) {
			// The cast assumes the text attribute is plain text and not styled text.
			text = (String) ts;
			// An exact match with 账号管理, or a title starting with 登录 or 通行证登录, marks the login row;
			// for example "登录/注册" counts.
			if (text.equals("账号管理") || text.startsWith("登录") || text.startsWith("通行证登录")) {
				loginEntry = true;
				loginNameView.setVisibility(View.VISIBLE);
			}
			titleView.setText(ts);
		}
		if (ps != null) {
			subTitleView.setVisibility(View.VISIBLE);
			subTitleView.setText(ps);
		}
		// The icon is visible only when the src attribute is given; otherwise it is GONE.
		Drawable sd = a.getDrawable(StyleableIds.MoreListItemView_android_src);
		if (sd != null) {
			iconView.setImageDrawable(sd);
			showIcon();
		} else {
			hideIcon();
		}
		a.recycle();
	}
	
	public boolean isLoginEntry() {
		return loginEntry;
	}
	
	/**
	 * On the login row, switches the title to 通行证管理, shows the name and hides the note; other rows
	 * ignore the call.
	 */
	public void setLoginName(String loginName) {
		if (loginEntry) {
			titleView.setText("通行证管理");
			loginNameView.setText(loginName);
			noteView.setVisibility(View.GONE);
		}
	}

	/**
	 * Reverses setLoginName on the login row: the title becomes 通行证登录, the label becomes 未登录 and
	 * the note is shown again.
	 */
	public void showLoggedOut() {
		if (loginEntry) {
			titleView.setText("通行证登录");
			loginNameView.setText("未登录");
			noteView.setVisibility(View.VISIBLE);
		}
	}
	
	public String getText() {
		return text;
	}

	/**
	 * Reuses the login-name view as a right-aligned value; setTel does the same and applies the
	 * same text colour.
	 */
	public void setVersionName(String version) {
		loginNameView.setVisibility(View.VISIBLE);
		loginNameView.setText(version);
		loginNameView.setTextColor(-10066330);
	}

	public TextView getVersionName() {
		return loginNameView;
	}

	public void setTel(String tel) {

		loginNameView.setVisibility(View.VISIBLE);
		loginNameView.setText(tel);

		loginNameView.setTextColor(-10066330);
	}

	/**
	 * Shows the picture as the background of the login-name text view, not as a separate image.
	 */
	public void setRightPicture(int id) {
		loginNameView.setVisibility(View.VISIBLE);
		loginNameView.setBackgroundResource(id);
	}

	/**
	 * Does not change visibility, so a row declared without src keeps its icon GONE until showIcon
	 * is called.
	 */
	public void setIconImageResource(int id) {
		iconView.setImageDrawable(getResources().getDrawable(id));
	}

	public void setNewImageResource(int id) {
		newTagView.setImageResource(id);
	}

	public void setTextViewText(String text) {
		titleView.setText(text);
	}

	public void showIcon() {
		iconView.setVisibility(View.VISIBLE);
	}

	public void hideIcon() {
		iconView.setVisibility(View.GONE);
	}

	public void showNewTag() {
		newTagView.setVisibility(View.VISIBLE);
	}

	public void setBackground(int backgroundReid) {
		rootView.setBackgroundResource(backgroundReid);
	}

	public void setCorner(int reid) {
		cornerView.setVisibility(View.VISIBLE);
	}

	public ImageView getCorner() {
		return cornerView;
	}

	public void showDivider() {
		dividerView.setVisibility(View.VISIBLE);
	}

}
