/*
 * Shows a static help page with a product introduction and a numbered usage guide, both rendered
 * from HTML strings into two text views under a titled bar. Back goes through the shared page
 * stack, and the menu and search keys are swallowed.
 */
package com.elveza.android.fund.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.smb.R;

public class FundHelpActivity extends BaseActivity {

    private String introHtml;

    /**
     * Plain HTML markup that Html.fromHtml turns into styled text in the guide view.
     */
    private final String guideHtml = "<b>使用指南：</b><br/>1.快捷查股：软件右上角的查询按钮,可让您通过“代码及简拼”快速找到您所关注的个股,智能快捷。<br/>2.自选股中心：包含行情、新闻、公告、研报、管理5大功能,全面囊括用户自选股的实时行情和即时资讯,增删管理方便。 <br/>3.资金流向：采用先进的云计算技术,精确分析成交单的交易瞬时流向和单数差关系,盘中即时还原揭示市场大单的流向。<br/>4.涨跌排行：将沪深个股按当天的涨跌幅排列,方便用户了解当天股价异动的个股。<br/>5.板块追踪：全面呈现行业、地区、概念各类板块的当前表现,便于抓住热点板块,并跟踪到各个行业的领涨股。<br/>6.委托交易：智能识别100多家券商电话交易,操作简单迅捷,盘中调用方便。<br/>7.社区股吧：股民互动交流的平台,第一时间与他人分享炒股心得。<br/>8.窗口小控件：用户可以自定义放置在桌面,方便用户实时了解自选股及沪深指数的最新行情。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_help);
        // Built in onCreate instead of as a field initializer because it needs the app name from
        // resources, and resources are not reachable while the activity is being constructed. The
        // non-breaking spaces indent each paragraph.
        introHtml = "<b>产品简介：</b><br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + getResources().getString(R.string.app_name) + "手机版(android版)是一款集行情、资讯、社区于一体的新一代免费手机炒股软件。软件在设计和操作上充分考虑到android平台的特性与使用习惯,为该平台用户量身打造。<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;行情囊括沪深主板、中小板、创业板、股指期货、港股、全球指数等全方位金融市场行情数据。资讯包括24小时即时滚动新闻、股市直播、公司新闻、公司研究、报刊头条等多栏目海量资讯。特色功能包括资金排名、资金明细、信息地雷(新闻、公告、研报)、股吧等。";
        // The views are filled here, after introHtml has been assigned.
        initViews();
    }

    @Override
    public void initViews() {

        TitleBarHelper.setupTitleBar(this, (GTitleBar) findViewById(R.id.TitleBar),
                10, "帮助说明");

        ((TextView) findViewById(R.id.introduction)).setText(Html.fromHtml(introHtml));
        ((TextView) findViewById(R.id.guide)).setText(Html.fromHtml(guideHtml));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page is finishing, every key is consumed without action. Otherwise menu and
        // search are consumed, a first back press goes back through the page stack and is then
        // consumed by the final return, and all other keys go to the superclass.
        if (!isFinishing()) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {  //屏蔽菜单键
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                PageBackStack.goBack(this);
            } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {  //屏蔽搜索键
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return true;

    }
}
