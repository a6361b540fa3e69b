/*
 * Shows one forum post with its replies in pages of 50 and lets the user post a reply. Intent
 * extras fill the post fields in initData, initViews builds the title bar, bottom menu, paging
 * footer and list, and onResume loads currentPage. A page load goes out as a TextRequest with code
 * 4 and a reply post with code 8. parseResponse turns each response into a Message, and onMessage
 * then rebuilds or extends the items list the adapter shows and updates the paging controls. The
 * listeners for the menu, page buttons, reply clicks and scrolling are each built with this
 * activity.
 */
package com.elveza.android.fund.guba.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.android.decode.DesTokenEncoder;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.guba.list.ArticleXmlHandler;
import com.elveza.android.fund.guba.list.ReplyListAdapter;
import com.elveza.android.fund.guba.list.ReplyPageParser;
import com.elveza.android.fund.guba.model.PostMeta;
import com.elveza.android.fund.ui.PageChangerView;
import com.elveza.android.fund.ui.bottommenu.BottomMenu;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.HkTimeUtil;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundbarArticleActivity extends BaseActivity2 implements RightSecondClickable, MessageCallback {

    /**
     * Parallel to menuIcons: label i is shown with icon i, so both arrays must keep the same
     * length and order. The labels are support, unsure, oppose, reply to topic and new topic.
     */
    private final String[] menuLabels = new String[]{"我支持", "不好说", "我反对", "回复主题", "发新主题"};
    private final int[] menuIcons = new int[]{R.drawable.b6, R.drawable.b5, R.drawable.b4, R.drawable.b8, R.drawable.b7};

    private ListView listView;
    private PageChangerView pageBar;

    private String title; // 标题
    String topicBar;// 话题
    String author;// 作者
    String pubTime;// 发贴时间
    String click;// 点击数
    String from;
    int replyCount;// 回复数

    private String content;

    ReplyListAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initViews, so fillItems and the reply
     * append change what the list shows in place. Each element is a HashMap of display fields.
     */
    private List items = new ArrayList();
    private TextView pageNoText;
    private ImageView lastPageButton;
    private ImageView nextPageButton;
    private ImageView firstPageButton;
    private ImageView endPageButton;

    private String articleTitle;// 文章标题 （如果不为空，替换文章列表中的标题）

    private final int pageSize = 50;// 分页条数

    /**
     * 1-based page number sent in the page query; refresh resets it to 1.
     */
    int currentPage = 1;// 当前显示页数
    int totalPages;// 总页数

    String stockId;// 股票代码或基金代码
    String stockName;// 股票名称或基金名称

    /**
     * Message.what values that let onMessage tell a page load from a reply result; they are final
     * so they can serve as switch case labels.
     */
    private final int loadMessageWhat = 1000;
    private final int replyMessageWhat = 1001;
    private Handler handler;
    /**
     * 回复内容
     */
    private String replyText;
    String articleId;

    static {
        // Runs once when the class is first initialized, before any instance exists.
        System.loadLibrary("JniTest");
    }

    public FundbarArticleActivity() {
        super();
        // The handler is taken in the constructor, before onCreate, so parseResponse can always
        // build messages with it.
        handler = HandlerManager.getInstance().getHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fundbar_article);

        // initData must run first because initViews reads stockName, which it sets.
        initData();
        initViews();
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        stockId = extras.getString("stockId");
        stockName = extras.getString("stockName");
        articleId = extras.getString("id");
        title = extras.getString("title");
        topicBar = extras.getString("topicBar");
        author = extras.getString("author");
        from = extras.getString("from");

        click = extras.getString("click");
        // Integer.parseInt throws NumberFormatException if the "reply" extra is missing or not
        // numeric, so the caller must always supply it.
        replyCount = Integer.parseInt(extras.getString("reply"));

        // 按每页 pageSize 条计算总页数（回复数先减 1）
        if (replyCount - 1 <= pageSize) {
            totalPages = 1;
        } else {
            if ((replyCount - 1) % pageSize == 0) {
                totalPages = (replyCount - 1) / pageSize;
            } else {
                totalPages = (replyCount - 1) / pageSize + 1;
            }
        }
    }

    @Override
    protected void initViews() {
        GTitleBar titleBar = (GTitleBar) findViewById(R.id.guba_main_head);
        String titleText = stockName;
        // Names longer than 8 characters are broken after the 8th character and followed by a
        // space and the code. A 10-character name becomes 8 characters, a newline, the last 2 and
        // then " code". Shorter names get the code on a second line.
        if (titleText.length() > 8) {
            StringBuilder sb = new StringBuilder(stockName);
            sb.insert(8, "\n");
            titleText = sb.toString() + " " + getIntent().getStringExtra("code");
        } else {
            titleText += "\n" + getIntent().getStringExtra("code");
        }
        TitleBarHelper.setupTitleBar(this, titleBar, 9999, titleText);
        BottomMenu bottomMenu = (BottomMenu) findViewById(R.id.mainbottommenu);
        bottomMenu.setMenuItems(menuLabels, menuIcons);
        bottomMenu.setBottomMenuListener(new ArticleMenuClickListener(this));

        // The page bar is not attached here; onMessage adds it as a list footer only when there is
        // more than one page.
        pageBar = new PageChangerView(this);
        // 底部 上一页， 第几页/共几页，下一页 按钮
        pageNoText = (TextView) pageBar.findViewById(R.id.pageno);
        lastPageButton = (ImageView) pageBar.findViewById(R.id.lastpage);
        nextPageButton = (ImageView) pageBar.findViewById(R.id.nextpage);
        firstPageButton = (ImageView) pageBar.findViewById(R.id.firstpage);
        endPageButton = (ImageView) pageBar.findViewById(R.id.endpage);
        ArticlePageClickListener pageListener = new ArticlePageClickListener(this);
        lastPageButton.setOnClickListener(pageListener);
        nextPageButton.setOnClickListener(pageListener);
        firstPageButton.setOnClickListener(pageListener);
        endPageButton.setOnClickListener(pageListener);

        listView = (ListView) findViewById(android.R.id.list);


        // 用ListView显示 文章和回复列表
        adapter = new ReplyListAdapter(this, items);
        adapter.setReplyClickListener(new ArticleReplyClickListener(this));
        listView.setAdapter(adapter);

        ArticleScrollListener articleScrollListener = new ArticleScrollListener(this);
        listView.setOnScrollListener(articleScrollListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 加载每一页的内容
        loadPage(currentPage);
    }

    /**
     * The loading indicator shown here is hidden by cancelLoading in onMessage once the page has
     * been drawn.
     */
    void loadPage(int page) {
        showLoading();
        String urlString = "content.example/gzhengwenhuifu.aspx?code=" + stockId + "&id=" + articleId + "&page=" + page;

        TextRequest request = new TextRequest(urlString);
        // Code 4 is the value that parseResponse's switch treats as a page load.
        request.code = 4;
        resendRequest(request);
    }

    /**
     * 发表回复文章
     */
    final void postReply(String code, String id, String text) {
        // Saved before the request so onMessage can show the text once the server confirms.
        replyText = text;
        String host = getPostHost(code);
        try {
            String urlString;
            // With an empty value from getPi the URL carries type=4. Otherwise it carries a pi
            // parameter, which is appended only after the GBK re-decoding, so it is not passed
            // through that conversion.
            if (UserSession.getInstance().getUser().getPi().equals("")) {
                urlString = host
                        + "/ruanjian_lpost.aspx?code=" + code + "&id=" + id + "&text=" + URLEncoder.encode(text, "gbk")
                        + "&pass=" + DesTokenEncoder.buildToken(text) + "&type=4";
                // The URL's UTF-8 bytes are decoded again as GBK and the result is what gets sent.
                String temp = new String(urlString.getBytes("utf-8"), "gbk");
                urlString = temp;
            } else {
                urlString = host + "/ruanjian_lpost.aspx?code=" + code + "&id=" + id + "&text="
                        + URLEncoder.encode(text, "gbk")
                        + "&pass=" + DesTokenEncoder.buildToken(text) + "&pi=";
                String urlNewString = new String(urlString.getBytes("utf-8"), "gbk");
                urlString = urlNewString + URLEncoder.encode(UserSession.getInstance().getUser().getPi(),
                        "gbk");
            }

            TextRequest request = new TextRequest(urlString);
            // Code 8 is what parseResponse reads back as a reply result.
            request.code = 8;
            resendRequest(request);
        } catch (UnsupportedEncodingException e1) {
            // On an encoding error no request is sent and nothing in this activity hides the
            // loading state or reports the failure.
            e1.printStackTrace();
        }

    }

    /**
     * Picks one of three hosts by comparing the code as a string. For six-digit codes this follows
     * numeric order: "519001" is at least "510000" and gets the first host, "161005" is below
     * "180000" and gets the second, and "200001" falls between and gets the third.
     */
    public static String getPostHost(String fundCode) {
        String host;
        if (fundCode.compareTo("510000") >= 0) {
            host = "post-a.example";
        } else if (fundCode.compareTo("180000") < 0) {
            host = "post-b.example";
        } else {
            host = "post-c.example";
        }
        return host;
    }

    @Override
    public void parseResponse(NetworkResponse responseFromServer) {
        if (responseFromServer == null) {
            return;
        }

        // Only NetworkResponse2 carries the requestCode and content read below; anything else is
        // ignored.
        if (!(responseFromServer instanceof NetworkResponse2)) {
            return;
        }

        NetworkResponse2 dataSet = (NetworkResponse2) responseFromServer;
        // A message is taken even when requestCode matches neither case, in which case it is never
        // sent.
        Message msg = handler.obtainMessage();

        switch (dataSet.requestCode) {
            case 4:
                ArticleXmlHandler handler2 = new ArticleXmlHandler();
                HashMap mapReply = new HashMap();
                // The title and body are taken from the divs named "biaoti" and "huifu". The
                // replies are parsed from the same page content.
                mapReply.put("biaoti", handler2.extractDiv(dataSet.content, "biaoti"));
                mapReply.put("huifu", handler2.extractDiv(dataSet.content, "huifu"));

                // The marker plus its full-width colon is 5 characters, so start points just past
                // the colon. Without the marker, or if no "</div>" follows, end is -1 and substring
                // throws, which is caught below.
                int mark = dataSet.content.indexOf("发表时间");
                int start = mark + "发表时间：".length();
                int end = mark < 0 ? -1 : dataSet.content.indexOf("</div>", start);

                try {
                    mapReply.put("pubtime", dataSet.content.substring(start, end));
                } catch (Exception e) {
                    mapReply.put("pubtime", "unknow");
                    e.printStackTrace();
                }

                ReplyPageParser parser = new ReplyPageParser();
                ArrayList<PostMeta> replys = parser.parseReplies(dataSet.content);
                mapReply.put("reply", replys);
                msg.obj = mapReply;
                msg.what = loadMessageWhat;
                handler.sendMessage(msg);
                break;
            case 8:
                // 发表回复的结果
                if (dataSet.content != null && dataSet.content.trim().equalsIgnoreCase("ok")) {
                    msg.arg1 = 1;
                } else {
                    msg.arg1 = -1;
                }

                msg.what = replyMessageWhat;
                handler.sendMessage(msg);
                break;

        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case loadMessageWhat:
                HashMap mapReply = (HashMap) msg.obj;

                // These fields must be set before fillItems, which reads articleTitle, content and
                // pubTime.
                articleTitle = (String) mapReply.get("biaoti");

                content = mapReply.get("huifu").toString().trim();

                pubTime = (String) mapReply.get("pubtime");
                ArrayList replyList = (ArrayList) mapReply.get("reply");

                fillItems(replyList);

                if (totalPages > 1) {
                    // The footer is removed before it is added, so repeated page loads do not
                    // stack a second copy.
                    listView.removeFooterView(pageBar);
                    listView.addFooterView(pageBar);
                }
                // The adapter is attached again after the footer change so the list is rebuilt
                // with the new items and footer.
                listView.setAdapter(adapter);

                if (currentPage <= 1) {
                    lastPageButton.setImageResource(R.drawable.pagechanger_noprevious);// lastpage
                    firstPageButton.setImageResource(R.drawable.pagechanger_nofirst);
                } else {
                    lastPageButton.setImageResource(R.drawable.a2);// lastpage
                    firstPageButton.setImageResource(R.drawable.a5);
                }
                // With a single page, currentPage 1 equals totalPages 1, so both branches grey out
                // their buttons and every page button shows as unavailable.
                if (currentPage == totalPages) {
                    nextPageButton.setImageResource(R.drawable.pagechanger_nonext);
                    endPageButton.setImageResource(R.drawable.pagechanger_noend);
                } else {
                    nextPageButton.setImageResource(R.drawable.a3);
                    endPageButton.setImageResource(R.drawable.a4);
                }
                pageNoText.setText("第" + currentPage + "页/共" + totalPages + "页");
                cancelLoading();
                break;

            case replyMessageWhat: // 回复消息
                if (msg.arg1 != 1) {
                    Toast failToast = Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT);
                    failToast.setGravity(Gravity.CENTER, 0, 0);
                    failToast.show();
                    cancelLoading();
                    break;
                }

                // 提示成功
                Toast toast = Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                // The new reply is appended locally only when the last page is showing, since only
                // that page would hold it. On other pages the toast is the only feedback.
                if (currentPage == totalPages) {
                    // 刷新, 把最新的回复加入listView
                    Map postItem = new HashMap();
                    // The floor is one past the reply count read from the intent.
                    int floorNum = replyCount + 1;
                    postItem.put("floor", floorNum);

                    String authorStr = "作者: "
                            + (QueryRecordManager.getInstance().isSyncStock() ? UserSession.getInstance().getUser()
                            .getDisplayName(this) : "手机用户");
                    postItem.put("author", authorStr);

                    // If getHkDate returns an eight-character yyyyMMdd value, this yields
                    // yyyy-MM-dd. The second insert is at index 7, not 6, because the first dash
                    // has already shifted the text by one. The clock below is formatted the same
                    // way, turning hhmmss into hh:mm:ss.
                    StringBuilder stringBuilder = new StringBuilder(HkTimeUtil.getHkDate());
                    stringBuilder.insert(4, "-");
                    stringBuilder.insert(7, "-");

                    StringBuilder timeClockStringBuilder = new StringBuilder(HkTimeUtil.getHkClock());
                    timeClockStringBuilder.insert(2, ":");
                    timeClockStringBuilder.insert(5, ":");


                    String pubTimeStr = "时间:" + stringBuilder.toString() + " " + timeClockStringBuilder.toString();
                    postItem.put("pubTime", pubTimeStr);

                    postItem.put("info", replyText);

                    // 把回复内容添加到listView中
                    if (items != null) {
                        items.add(postItem);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                cancelLoading();

                break;
        }
    }

    /**
     * 填充数据
     */
    private void fillItems(ArrayList replyList) {
        // The list is cleared first, so each load replaces the previous page rather than adding to
        // it. The order is a header map, then the post body on page 1 only, then one map per
        // reply.
        items.clear();
        HashMap map = new HashMap();

        // A non-blank title parsed from the page takes priority over the title passed in the
        // intent.
        if (articleTitle != null && !articleTitle.trim().equals("")) {
            map.put("title", articleTitle);// 标题
        } else {
            map.put("title", title);// 标题
        }
        map.put("click", click);// 点击
        map.put("reply", replyCount);// 回复数
        map.put("pageId", currentPage);// 帖子和回复按页显示，这里是当前页码数
        map.put("totalPage", "" + totalPages);// 总页码数
        items.add(map);

        if (currentPage == 1) {// 第一页要显示帖子的内容，当前不是第一页就不显示
            map = new HashMap();
            map.put("content", content.trim());// 帖子内容
            map.put("author", author);// 作者
            map.put("time", pubTime);// 发帖时间
            items.add(map);
        }

        if (replyList != null) {
            // Each PostMeta is read positionally: fourth is the reply text, first the floor,
            // second the author and third the time.
            for (PostMeta post : (ArrayList<PostMeta>) replyList) {
                map = new HashMap();
                map.put("info", post.getFourth().trim());
                map.put("floor", post.getFirst());
                map.put("author", post.getSecond());
                map.put("pubTime", post.getThird());
                items.add(map);
            }
        }
    }

    @Override
    public void onRightSecondClick() {
        // 刷新
        currentPage = 1;
        // Refresh always returns to page 1, whichever page was showing.
        loadPage(currentPage);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // While the activity is finishing, every key is reported as handled and nothing else
        // happens. Otherwise Back goes through PageBackStack and other keys go to the default
        // handling.
        if (!isFinishing()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                PageBackStack.goBack(this);
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        }
        return handled;
    }

    public void openReplyPage() {
        Bundle bundle = new Bundle();
        // "back2" records this class so the reply screen can return here. The bundle is only
        // pushed onto PageBackStack and no activity is started in this method.
        bundle.putString("back2", getClass().getName());
        bundle.putString("stockId", stockId);
        bundle.putString("stockName", stockName);
        bundle.putString("id", articleId);
        bundle.putString("topicBar", topicBar);
        bundle.putString("author", author);
        bundle.putString("time", pubTime);
        bundle.putString("click", click);
        // The reply count goes out as a string, matching how initData reads "reply".
        bundle.putString("reply", replyCount + "");
        PageBackStack.pushBundle(bundle);
    }

}
