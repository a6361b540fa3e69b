/*
 * Builds a table with a fixed left column and a horizontally scrollable right part, each having
 * header and body ListViews, all inside a vertical FeelEndScrollView wrapped by a RefreshableView.
 * Callers bind a TableAdapter with setTableAdapter before calling setData, which sizes the body
 * lists to their full height at rowHeight + 1 pixels per row. Scroll, edge and position events
 * from the scroll view reach the caller's listeners through small delegate classes, which also
 * update shared fields such as scrollEdge and dataChanged. A handler delivers messages to
 * onMessage for the right-edge hint animation and for finishing a refresh.
 */
package com.elveza.android.fund.ui.table;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.StyleableIds;
import com.elveza.android.fund.ui.RefreshListener;
import com.elveza.android.fund.ui.RefreshableView;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.smb.R;

import java.util.List;

/**
 * 客户端：多列固定格式表格控件<br/>
 * 各种效果的意义：<br/>
 * Anim-mask：蒙层效果，滚动该表到最右边，用于一般横向滚动的提示
 * <p/>
 */
public class TableView extends RelativeLayout implements RefreshListener, MessageCallback {
    /**
     * Codes posted to this view's handler and switched on in onMessage.
     */
    private static final int SCROLL_TO_RIGHT_EDGE = 1078;
    private static final int DELAY_SCROLL_TO_RIGHT_EDGE = 1079;
    private static final int FINISH_REFRESH = 10077;
    /**
     * 默认行高
     */
    int rowHeight = 50;
    /**
     * Applied by setLeftPartWidth to the left list, the left header, the top row and the divider;
     * the second XML attribute can override it.
     */
    private int leftPartWidth = 100; // 左半部分宽度
    /**
     * Stays -1 until set. setData passes it as the header's width, where -1 equals MATCH_PARENT,
     * and as the adapter's columnWidth, where a non-positive value leaves cells unchanged.
     */
    private int rightPartActualWidth = -1;
    /**
     * -1 means no pending edge. ReachEndDelegate sets it to 0 or 1, and ScrollEdgeListener resets
     * it after jumping.
     */
    int scrollEdge = -1;
    /**
     * Row count that ScrollEdgeListener uses to place the scroll after an edge load.
     */
    int cacheDataCount = 0;
    /**
     * Set by setData when inAt is true; ScrollEdgeListener clears it together with scrollEdge.
     */
    boolean dataChanged = false;
    /**
     * True from onRefresh until the FINISH_REFRESH message is handled.
     */
    private boolean isFreshing = false;

    private ListView topRowLeft, topRowRight;
    private LinearLayout headerLeft, headerRight;
    private ListView leftPartList, rightPartList;
    private HorizontalScrollCoveredView horizontalScrollView;
    private HorizontalScrollCoverView coverView;
    private OnScrollRefreshListener scrollRefreshListener;
    /**
     * Package-visible so the delegate listeners can read its height and scroll it.
     */
    FeelEndScrollView scrollView;
    /**
     * Its visibility decides whether one extra row above the data is counted in the position and
     * jump calculations.
     */
    ProgressBar topProgressBar;
    private ProgressBar bottomProgressBar;
    private TextView footTips;
    private TableAdapter tableAdapter;
    private Handler handler;
    RefreshableView refreshView;
    /**
     * When true, PositionReportListener turns pull refresh on or off on every scroll, depending on
     * isAtEdge.
     */
    boolean dragRefresh;

    /**
     * 右半部分滚动位移<br/>
     * 即右半部滚到最右后，最右部列开始处与水平滚动条最左部的距离，如果为0，则列右边正好到滚动条右边（贴边）
     */
    private int scrollOffset;

    /**
     * Pixels moved back for each DELAY_SCROLL_TO_RIGHT_EDGE message.
     */
    private int scrollStep;
    /**
     * Overlay shown before the right-edge hint; it is hidden once the jump starts.
     */
    private View mask;

    /**
     * 加载构造函数
     *
     * @param context 上下文环境
     */
    public TableView(Context context) {
        super(context);
        // This one-argument form keeps the defaults of 50 and 100 px and does not call
        // setDragRefresh.
        initView(context);
    }

    /**
     * 扩展构造函数
     *
     * @param context      上下文环境
     * @param attributeSet 属性映射
     */
    public TableView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // 读取xml的属性
        if (attributeSet != null) {
            // Index 0 is the row height and index 1 the left width, both in px. They are read
            // before initView, because initView sizes the progress bars and the left part from
            // them.
            TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, StyleableIds.TableView, 0, 0);
            rowHeight = styledAttributes.getDimensionPixelSize(0, 50);
            leftPartWidth = styledAttributes.getDimensionPixelSize(1, 100);
            styledAttributes.recycle();
        }
        initView(context);
        getMeasuredHeight();
        // 设置是否支持下拉刷新,默认是不支持
        setDragRefresh(false);
    }

    /**
     * 判断tableview是否处于刷新状态
     *
     * @return true表示处于刷新状态，否则false
     */
    public boolean getIsFreshing() {
        return isFreshing;
    }

    /**
     * 设置是否可下拉刷新
     *
     * @param b true表示支持下拉，否则false
     */
    public void setDragRefresh(boolean b) {
        this.dragRefresh = b;
        // Needs initView to have run first, because refreshView is looked up there.
        refreshView.setRefreshEnabled(b);
    }

    /**
     * 获取行高
     *
     * @return 行高
     */
    public int getRowHeight() {
        return rowHeight;
    }

    /**
     * 获取表头的高度
     *
     * @return 表头的高度
     */
    public int getHeadHeight() {
        // Zero until the header has been laid out.
        return headerLeft.getHeight();
    }

    /**
     * Trackball and key events stop here: these overrides return false without calling super, so
     * the events are left unhandled and never reach the child lists.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return false;
    }

    /**
     * 设置左半部分的宽度（单位像素）
     *
     */
    public void setLeftPartWidth(int width) {
        // Stored so that setData can apply it again.
        leftPartWidth = width;

        ViewGroup.LayoutParams rh = leftPartList.getLayoutParams();
        rh.width = width;
        leftPartList.setLayoutParams(rh);

        ViewGroup.LayoutParams lh = headerLeft.getLayoutParams();
        lh.width = width;
        headerLeft.setLayoutParams(lh);

        lh = topRowLeft.getLayoutParams();
        lh.width = width;
        topRowLeft.setLayoutParams(lh);

        // The divider is resized only while it is not GONE; setData calls this before
        // showDividers, so the divider picks up the width on the next load.
        View view = findViewById(R.id.leftdivider);
        if (view.getVisibility() != View.GONE) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = width;
            view.setLayoutParams(lp);
        }
    }

    /**
     * 设置右边部分实际的宽度（单位像素）
     *
     */
    public void setRightPartActualWidth(int width) {
        // Stored for setData, which applies it again and passes it on as the right cell width.
        rightPartActualWidth = width;
        ViewGroup.LayoutParams lp = headerRight.getLayoutParams();
        lp.width = width;
        headerRight.setLayoutParams(lp);
    }

    /**
     * 设置缓存数据条数
     *
     */
    public void setCacheDataCount(int count) {
        // Only stored here; ScrollEdgeListener reads it when a jump is due.
        cacheDataCount = count;
    }

    /**
     * 初始化内部视图
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        setMeasuredDimension(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setFocusableInTouchMode(false);
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
        // Inflates the children into this view; every findViewById lookup below depends on that
        // layout.
        li.inflate(R.layout.ui_tableview, this, true);

        headerLeft = (LinearLayout) findViewById(R.id.headerleft);
        headerRight = (LinearLayout) findViewById(R.id.headerright);

        // One listener is shared by all four lists. It swallows move events so the lists do not
        // scroll themselves.
        TopTouchListener listener = new TopTouchListener(this);
        topRowLeft = (ListView) findViewById(R.id.toprowleft);
        topRowLeft.setOnTouchListener(listener);
        topRowRight = (ListView) findViewById(R.id.toprowright);
        topRowRight.setOnTouchListener(listener);
        leftPartList = (ListView) findViewById(R.id.leftpartlist);
        leftPartList.setOnTouchListener(listener);
        // Must come after the lookups of headerLeft, topRowLeft and leftPartList, which this call
        // resizes.
        setLeftPartWidth(leftPartWidth);
        rightPartList = (ListView) findViewById(R.id.rightpartlist);
        rightPartList.setOnTouchListener(listener);

        this.topRowLeft.setFocusable(false);
        this.topRowLeft.setFocusableInTouchMode(false);
        this.topRowRight.setFocusable(false);
        this.topRowRight.setFocusableInTouchMode(false);
        this.leftPartList.setFocusable(false);
        this.leftPartList.setFocusableInTouchMode(false);
        this.rightPartList.setFocusable(false);
        this.rightPartList.setFocusableInTouchMode(false);

        scrollView = (FeelEndScrollView) findViewById(R.id.scrollview);
        scrollView.setAttres(this);
        horizontalScrollView = (HorizontalScrollCoveredView) findViewById(R.id.h1);
        coverView = (HorizontalScrollCoverView) findViewById(R.id.h2);
        horizontalScrollView.setConver(coverView);

        topProgressBar = (ProgressBar) findViewById(R.id.top_progress_bar);
        ViewGroup.LayoutParams lp = topProgressBar.getLayoutParams();
        // The bars are rowHeight square, so a shown bar takes about one row's height.
        lp.height = lp.width = rowHeight;
        topProgressBar.setLayoutParams(lp);

        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progress_bar);
        lp = bottomProgressBar.getLayoutParams();
        lp.height = lp.width = rowHeight;
        bottomProgressBar.setLayoutParams(lp);

        refreshView = (RefreshableView) findViewById(R.id.refresh_view);
        refreshView.setRefreshListener(this);

        if (handler == null) {
            // The handler calls back into onMessage on this view.
            handler = HandlerManager.getInstance().getHandler(this);
        }

        // for anim
        mask = findViewById(R.id.mask);
        footTips = (TextView) findViewById(R.id.foot_tips);
    }

    /**
     * 蒙层效果
     *
     */
    public void setMaskVisible(boolean isShow) {
        if (isShow) {
            mask.setVisibility(VISIBLE);
        } else {
            mask.setVisibility(GONE);
        }
    }

    /**
     * 滚动到右边的效果
     *
     */
    public void setScrollStep(int scrollStep) {
        this.scrollStep = scrollStep;
        // The hint starts only while the mask is visible, so setMaskVisible(true) has to be called
        // first.
        if (mask.getVisibility() == VISIBLE) {
            handler.sendEmptyMessage(SCROLL_TO_RIGHT_EDGE);
        }
    }

    /**
     * 设置表格底部的提示信息
     *
     */
    public void setFootTips(String tips) {
        footTips.setVisibility(View.VISIBLE);
        // Tips are parsed as HTML. setData hides them again, so set them after loading data.
        footTips.setText(Html.fromHtml(tips));
    }

    /**
     * 设置表格底部的提示信息
     *
     */
    public void setFootTipsWithParams(String tips, LinearLayout.LayoutParams tp) {
        footTips.setLayoutParams(tp);
        footTips.setVisibility(View.VISIBLE);
        footTips.setText(Html.fromHtml(tips));
    }

    /**
     * 获取尾部提示
     *
     */
    public TextView getFootTips() {
        return footTips;
    }

    /**
     * 设置尾部提示的显示类型
     *
     */
    public void setFootTipsVisibility(int visibility) {
        footTips.setVisibility(visibility);
    }

    /**
     * 设置在表格中拖到底或拉到头的监听
     *
     */
    public void setOnReachEndListener(OnReachEndListener listener) {
        // 使用委托接口包装实现接口
        scrollView.setOnReachEndListener(new ReachEndDelegate(this, listener));
    }

    /**
     * 设置对表格一般项被点击的监听
     *
     */
    public void setOnTableItemClickListener(OnTableItemClickListener listener) {
        // Header lists report isTop as true and body lists as false.
        topRowLeft.setOnItemClickListener(new TopLeftClickListener(this, listener));
        topRowRight.setOnItemClickListener(new TopRightClickListener(this, listener));
        leftPartList.setOnItemClickListener(new LeftClickListener(this, listener));
        rightPartList.setOnItemClickListener(new RightClickListener(this, listener));
    }

    /**
     * 设置对表格一般项被长按的监听
     *
     */
    public void setOnTableItemLongClickListener(OnTableItemLongClickListener listener) {
        topRowLeft.setOnItemLongClickListener(new TopLeftLongClickListener(this, listener));
        topRowRight.setOnItemLongClickListener(new TopRightLongClickListener(this, listener));
        leftPartList.setOnItemLongClickListener(new LeftLongClickListener(this, listener));
        rightPartList.setOnItemLongClickListener(new RightLongClickListener(this, listener));
    }

    /**
     * 获取右边的宽度
     *
     */
    public int getRightPartWidth() {
        // Width of the cover view; zero before layout.
        return coverView.getWidth();
    }

    /**
     * 设置标题高度
     *
     */
    public void setSortBarHeight(int height) {
        ViewGroup.LayoutParams lp = headerLeft.getLayoutParams();
        lp.height = height;
        headerLeft.setLayoutParams(lp);

        lp = headerRight.getLayoutParams();
        lp.height = height;
        headerRight.setLayoutParams(lp);
    }

    /**
     * 显示中间分隔栏
     */
    public void showDividers() {
        findViewById(R.id.leftdivider).setVisibility(View.VISIBLE);
        findViewById(R.id.rightdivider).setVisibility(View.VISIBLE);
    }

    /**
     * 设置左边头布局
     *
     * @param layoutResId 布局资源ID
     */
    public void setLeftHeader(int layoutResId) {
        View childView = LayoutInflater.from(getContext()).inflate(layoutResId, headerLeft, false);
        headerLeft.removeAllViews();
        headerLeft.addView(childView);
    }

    /**
     * 设置右边头布局
     *
     */
    public void setRightHeader(int layoutResId) {
        View childView = LayoutInflater.from(getContext()).inflate(layoutResId, headerRight, false);
        headerRight.removeAllViews();
        headerRight.addView(childView);
    }

    /**
     * 设置头部进度条的隐藏、显示
     *
     */
    public void setTopProgressBarVisibility(int visibility) {
        topProgressBar.setVisibility(visibility);
        // A shown bar gives the scroll view one rowHeight of range; hiding the bar does not call
        // setTopRange.
        if (visibility != GONE) {
            scrollView.setTopRange(rowHeight);
        }
    }

    /**
     * 设置尾部进度条的隐藏、显示
     *
     */
    public void setBottomProgressBarVisibility(int visibility) {
        bottomProgressBar.setVisibility(visibility);
        if (visibility != GONE) {
            scrollView.setBottomRange(rowHeight);
        }
    }

    /**
     * 判断是否处于边缘
     *
     */
    public boolean isAtEdge() {
        // Counts only VISIBLE bars, whereas the position and jump calculations treat any bar that
        // is not GONE as taking a row.
        boolean a0 = scrollView.isAtTop() && topProgressBar.getVisibility() == VISIBLE;
        boolean a1 = scrollView.isAtBottom() && bottomProgressBar.getVisibility() == VISIBLE;
        return a0 || a1;
    }

    // 获取表格body高度
    public int getTableViewHeight() {
        // Each row counts as rowHeight + 1 pixels, so 20 rows at 50 px give 1020. An adapter must
        // already be set.
        return (rowHeight + 1) * tableAdapter.getRowCount();
    }

    /**
     * 设置表格数据
     *
     */
    public void setData(boolean inAt, List top, List data) {
        // Width settings are applied again before the adapters refresh.
        setLeftPartWidth(leftPartWidth);
        setRightPartActualWidth(rightPartActualWidth);
        ViewGroup.LayoutParams lp = leftPartList.getLayoutParams();
        // The body lists get their full content height, so the outer scroll view does the vertical
        // scrolling. For example, 30 rows at 50 px give 1530.
        lp.height = (rowHeight + 1) * tableAdapter.getCount(data);
        leftPartList.setLayoutParams(lp);
        lp = rightPartList.getLayoutParams();
        // The right list copies the left list's height so both columns stay aligned row for row.
        lp.height = leftPartList.getLayoutParams().height;
        rightPartList.setLayoutParams(lp);
        if (inAt) {
            // Marks this load for ScrollEdgeListener's one-time jump.
            dataChanged = true;
        }
        tableAdapter.updateData(rightPartActualWidth, top, data);

        // A new ScrollEdgeListener is installed on every call.
        scrollView.setOnChangeListener(new ScrollEdgeListener(this));

        BaseAdapter topLeftAdapter = tableAdapter.topLeftAdapter;
        if (topLeftAdapter != null && topLeftAdapter.getCount() > 0) {
            showDividers();
        }
        // Foot tips are hidden on every load.
        footTips.setVisibility(GONE);
    }

    /**
     * 设置表格位置变化的回调，对分页交互的支持
     *
     */
    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        // 使用委托接口包装实现接口
        scrollView.setOnScrolledListener(new PositionReportListener(this, listener));
    }

    /**
     * 设置绑定的可滚动表格
     *
     * @param adapter 表格data适配器
     */
    public void setTableAdapter(TableAdapter adapter) {
        this.tableAdapter = adapter;
        // The header lists stay hidden unless the adapter was built with header data.
        if (adapter.topLeftAdapter != null) {
            topRowLeft.setAdapter(adapter.topLeftAdapter);
            topRowRight.setAdapter(adapter.topRightAdapter);
            topRowLeft.setVisibility(View.VISIBLE);
            topRowRight.setVisibility(View.VISIBLE);
            showDividers();
        }
        leftPartList.setAdapter(adapter.leftAdapter);
        rightPartList.setAdapter(adapter.rightAdapter);
    }

    /**
     * 下拉刷新的回调
     */
    @Override
    public void onRefresh(RefreshableView refreshableView) {
        // Set before notifying, so the listener already sees the refresh state; finishRefresh
        // clears it.
        isFreshing = true;
        if (scrollRefreshListener != null) {
            scrollRefreshListener.onScrollRefresh(this);
        }
    }

    /**
     * 设置拉动时的监听事件
     *
     */
    public void setScrollRefreshListener(OnScrollRefreshListener listener) {
        scrollRefreshListener = listener;
    }

    /**
     * 关闭刷新
     */
    public void finishRefresh() {
        // Posted rather than called directly, so the refresh ends when the handler processes the
        // message.
        handler.sendEmptyMessage(FINISH_REFRESH);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case SCROLL_TO_RIGHT_EDGE:
                if (horizontalScrollView == null || rightPartList == null) {
                    break;
                }
                // The offset is how far the right list overflows its scroll view, for example 900
                // - 600 = 300.
                scrollOffset = rightPartList.getMeasuredWidth() - horizontalScrollView.getWidth();
                if (scrollOffset <= 0) {
                    scrollOffset = 0;
                    // The list is not yet measured or not wider than the view, so the message is
                    // posted again and the check is retried.
                    handler.sendEmptyMessage(SCROLL_TO_RIGHT_EDGE);
                } else {
                    // Jumps all the way right, hides the mask, and after 500 ms starts stepping
                    // back.
                    horizontalScrollView.scrollBy(scrollOffset, 0);
                    mask.setVisibility(GONE);  // 隐藏蒙层
                    handler.sendEmptyMessageDelayed(DELAY_SCROLL_TO_RIGHT_EDGE, 500);
                }
                invalidate();
                break;
            case DELAY_SCROLL_TO_RIGHT_EDGE:
                // Steps left by scrollStep every 1 ms until the offset is no longer positive; for
                // example, an offset of 300 with a step of 30 reaches 0 in ten steps.
                if (scrollOffset > 0) {
                    scrollOffset -= scrollStep;
                    horizontalScrollView.smoothScrollTo(scrollOffset, 0);
                    invalidate();
                    handler.sendEmptyMessageDelayed(DELAY_SCROLL_TO_RIGHT_EDGE, 1);
                }
                break;
            case FINISH_REFRESH:
                // Ends the pull-refresh animation and clears isFreshing.
                refreshView.finishRefresh();
                isFreshing = false;
                break;
            default:
                break;
        }
    }

    /**
     * 设置表格body部分的高度，head部分不设置
     *
     * @param offset 高度偏移值
     */
    public void setBodyHeightOffset(int offset) {
        // For example, 20 rows at rowHeight 50 with an offset of 100 give 1020 + 100 = 1120 px for
        // both lists.
        int h = getTableViewHeight();
        ViewGroup.LayoutParams lp = leftPartList.getLayoutParams();
        lp.height = h + offset;
        leftPartList.setLayoutParams(lp);
        lp = rightPartList.getLayoutParams();
        lp.height = leftPartList.getLayoutParams().height;
        rightPartList.setLayoutParams(lp);
    }
}
