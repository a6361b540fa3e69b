/*
 * Adapter for one page of a thread. Position 0 is a header row with the title, click and reply
 * counts and page number. Every later position is a floor row with floor, author, time, text and a
 * hidden panel of reply buttons. Each row view carries an Integer tag, 0 or 1, so a recycled view
 * is reused only for the same kind of row. The header's pageId is kept in lastPageId and decides
 * whether position 1 is drawn as the original post. The three vote buttons share an external
 * listener and carry their position, while the reply button opens its panel through
 * ReplyButtonClickListener.
 */
package com.elveza.android.fund.guba.list;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.smb.R;

import java.util.List;
import java.util.Map;

public class ReplyListAdapter extends BaseAdapter {
   /**
    * The reply panel currently open; ReplyButtonClickListener reads and replaces it.
    */
   LinearLayout selectedLayout;
   private final int VIEW_TYPE_FIRST = 0;
   private final int VIEW_TYPE_OTHER = 1;
   /**
    * Set when position 0 is bound and read at position 1, so the header must have been bound
    * first. Otherwise the resulting exception is caught and the row comes back unfilled.
    */
   private String lastPageId;
   private View.OnClickListener replyClickListener;
   private View.OnClickListener innerClickListener;
   private LayoutInflater inflater;
   private List items;

   public ReplyListAdapter(Context context, List items) {
      this.innerClickListener = new ReplyButtonClickListener(this);
      this.inflater = LayoutInflater.from(context);
      this.items = items;
   }

   public List getItems() {
      return this.items;
   }

   public int getCount() {
      // The list must be non-null.
      return this.items.size();
   }

   public Object getItem(int position) {
      return Integer.valueOf(position);
   }

   public long getItemId(int position) {
      return (long)position;
   }

   public void clearSelection() {
      // Only an open panel is hidden and forgotten; a selection that is already hidden stays
      // referenced.
      if(this.selectedLayout != null && this.selectedLayout.getVisibility() == 0) {
         this.selectedLayout.setVisibility(4);
         this.selectedLayout = null;
      }

   }

   public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;

      try {
         if(position == 0) {
            // A recycled view is reused only if its tag is 0, because a floor row lacks the
            // header's views and the lookups below would fail on it.
            if(view != null && ((Integer)convertView.getTag()).intValue() == 0) {
               view = convertView;
            } else {
               view = this.inflater.inflate(R.layout.f_fundbar_article_list_item_first_floor, (ViewGroup)null);
            }

            // header row: article title, click/reply counts and page position
            view.setTag(Integer.valueOf(0));
            TextView pageTitleTV = (TextView)view.findViewById(R.id.listitem_title);
            TextView clickReplyTV = (TextView)view.findViewById(R.id.listitem_click_reply);
            TextView pageCountTV = (TextView)view.findViewById(R.id.listitem_page_count);
            pageTitleTV.setText(Html.fromHtml(((Map)this.items.get(position)).get("title").toString()));
            // With click "120 " and reply " 8" this shows "点击：120  回复：8", since each value is
            // trimmed.
            clickReplyTV.setText("点击：" + ((Map)this.items.get(position)).get("click").toString().trim() + "  回复：" + ((Map)this.items.get(position)).get("reply").toString().trim());
            pageCountTV.setText("页码:" + ((Map)this.items.get(position)).get("pageId").toString().trim() + "/" + ((Map)this.items.get(position)).get("totalPage").toString().trim());
            // Saved without trimming, and position 1 compares it to "1" exactly.
            this.lastPageId = ((Map)this.items.get(position)).get("pageId").toString();
            return view;
         } else if(convertView != null && ((Integer)convertView.getTag()).intValue() == 1) {
            view = convertView;
         } else {
            view = this.inflater.inflate(R.layout.f_fundbar_article_list_item_other_floor, (ViewGroup)null);
         }

         // Tag 1 marks a floor row so it is recycled only for floor positions.
         view.setTag(Integer.valueOf(1));
         TextView titleTV = (TextView)view.findViewById(R.id.listitem_floor);
         TextView contentTV = (TextView)view.findViewById(R.id.listitem_author);
         TextView replysTV = (TextView)view.findViewById(R.id.listitem_pubtime);
         TextView clickTV = (TextView)view.findViewById(R.id.listitem_content);
         LinearLayout replyLayout = (LinearLayout)view.findViewById(R.id.listitem_reply_layout);
         Button btnReply = (Button)view.findViewById(R.id.listitem_reply_button);
         Button btnZhichi = (Button)view.findViewById(R.id.listitem_reply_zhichi);
         Button btnBuhaoshuo = (Button)view.findViewById(R.id.listitem_reply_buhaoshuo);
         Button btnFandui = (Button)view.findViewById(R.id.listitem_reply_fandui);
         // Each bind hides the panel again, because a recycled row may still hold one left open.
         replyLayout.setVisibility(4);
         // The reply button carries its own panel so the shared listener knows which panel to
         // toggle.
         btnReply.setTag(replyLayout);
         // The vote buttons carry the row position so the external listener can find the item.
         btnZhichi.setTag(Integer.valueOf(position));
         btnBuhaoshuo.setTag(Integer.valueOf(position));
         btnFandui.setTag(Integer.valueOf(position));
         btnZhichi.setOnClickListener(this.replyClickListener);
         btnBuhaoshuo.setOnClickListener(this.replyClickListener);
         btnFandui.setOnClickListener(this.replyClickListener);
         btnReply.setOnClickListener(this.innerClickListener);
         // On page 1 the second row is the original post, labeled floor "1" and filled from
         // author, time and content instead of floor, pubTime and info.
         if(position == 1 && this.lastPageId.equals("1")) {
            titleTV.setText("1");
            // When author is missing or empty, the author text keeps whatever a recycled row last
            // showed.
            if(((Map)this.items.get(position)).get("author") != null && !((Map)this.items.get(position)).get("author").equals("")) {
               contentTV.setText("作者:" + ((Map)this.items.get(position)).get("author").toString());
            }

            replysTV.setText(" 时间:" + ((Map)this.items.get(position)).get("time").toString());
            String content = "内容：" + ((Map)this.items.get(position)).get("content").toString();
            // Content of 20000 characters or more, counting the 内容： prefix, is cut to its first
            // 20000 before HTML conversion and ends with "...". The shorter branch turns img and a
            // tags into b tags, so Html.fromHtml renders neither images nor links.
            if(content.length() >= 20000) {
               clickTV.setText(Html.fromHtml(content.substring(0, 20000)).toString().trim() + "...");
            } else {
               clickTV.setText(Html.fromHtml(content.replace("<img", "<b").replace("<a ", "<b ").replace("<IMG", "<b").trim()).toString().trim());
            }

            return view;
         } else {
            titleTV.setText(((Map)this.items.get(position)).get("floor").toString());
            // Full-width colons become ASCII ones, and 发表时间： is shortened to 时间:, matching the
            // page-1 row's labels.
            contentTV.setText(((Map)this.items.get(position)).get("author").toString().replace("：", ":"));
            replysTV.setText(((Map)this.items.get(position)).get("pubTime").toString().replace("发表时间：", "时间:"));
            clickTV.setText(Html.fromHtml("回复：" + ((Map)this.items.get(position)).get("info").toString()));
            return view;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return view;
      }
   }

   public void setReplyClickListener(View.OnClickListener listener) {
      this.replyClickListener = listener;
   }
}
