/*
 * List adapter for forum articles that writes each item map's title, info and author into a row
 * and colors the row by whether the article was already read. Read state comes from the item's own
 * isClicked Boolean when present. Otherwise the item's id is looked up in ids loaded once from the
 * local database when the adapter is built. The clicked field is scratch state: getView sets it
 * for one row and resets it to false before returning.
 */
package com.elveza.android.fund.guba.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.elveza.android.fund.busi.util.data.LocalDatabaseHelper;
import com.elveza.android.smb.R;

import java.util.List;
import java.util.Map;

public class ArticleListAdapter extends SimpleAdapter {
   private Boolean clicked = Boolean.valueOf(false);
   private LocalDatabaseHelper store;
   final int colorUnclicked;
   final int colorClicked;
   final int colorText;
   private LayoutInflater inflater;
   private List items;
   /**
    * Ids of read articles; stays null when the store returns none, which getView treats as nothing
    * read.
    */
   private String[] clickedIds;

   public ArticleListAdapter(Context context, List items, int resource, String[] from, int[] to) {
      super(context, items, resource, from, to);
      this.store = new LocalDatabaseHelper(context);
      this.inflater = LayoutInflater.from(context);
      this.items = items;
      // The ids are read only here, and the helper is closed right after; setItems swaps the list
      // but never reloads them.
      if(this.store.getInfoCodes() != null && this.store.getInfoCodes().length > 0) {
         this.clickedIds = this.store.getInfoCodes();
      }

      this.store.close();
      Resources res = context.getResources();
      this.colorUnclicked = res.getColor(R.color.blue_unclicked);
      this.colorClicked = res.getColor(R.color.blue_clicked);
      this.colorText = res.getColor(R.color.item_text);
   }

   public int getCount() {
      // A null list gives zero rows.
      return this.items != null?this.items.size():0;
   }

   public Object getItem(int position) {
      // Returns the boxed position rather than the row map.
      return Integer.valueOf(position);
   }

   public long getItemId(int position) {
      return (long)position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      if(convertView == null) {
         // Inflated with a null parent, so the row's XML root layout params are not applied.
         view = this.inflater.inflate(R.layout.f_fundbar_list_list_item, (ViewGroup)null);
      }

      TextView titleTV = (TextView)view.findViewById(R.id.listitem_title2);
      TextView contentTV = (TextView)view.findViewById(R.id.listitem_content2);
      TextView replysTV = (TextView)view.findViewById(R.id.listitem_content3);
      // title and info must be non-null or toString throws; a missing or empty author is shown as
      // blank text.
      titleTV.setText(((Map)this.items.get(position)).get("title").toString());
      contentTV.setText(((Map)this.items.get(position)).get("info").toString());
      replysTV.setText(((Map)this.items.get(position)).get("author") != null && !((Map)this.items.get(position)).get("author").equals("")?((Map)this.items.get(position)).get("author").toString():"");
      // An explicit isClicked value takes priority over the stored ids.
      if(((Map)this.items.get(position)).get("isClicked") != null) {
         this.clicked = (Boolean)((Map)this.items.get(position)).get("isClicked");
      } else {
         String id = (String)((Map)this.items.get(position)).get("id");
         if(this.clickedIds != null && this.clickedIds.length > 0) {
            for(int i = 0; i < this.clickedIds.length; ++i) {
               if(this.clickedIds[i] != null && this.clickedIds[i].equals(id)) {
                  this.clicked = Boolean.valueOf(true);
                  break;
               }
            }
         }
      }

      if(this.clicked.booleanValue()) {
         // -7829368 equals Color.GRAY, used for titles of read articles.
         titleTV.setTextColor(-7829368);
         contentTV.setTextColor(this.colorClicked);
         replysTV.setTextColor(this.colorClicked);
      } else {
         titleTV.setTextColor(this.colorText);
         contentTV.setTextColor(this.colorUnclicked);
         replysTV.setTextColor(this.colorUnclicked);
      }

      // Resetting here keeps the next row from inheriting this row's read state; without it, one
      // read row would color every later unflagged row as read.
      this.clicked = Boolean.valueOf(false);
      return view;
   }

   /**
    * Only replaces the list reference; it does not call notifyDataSetChanged.
    */
   public void setItems(List items) {
      this.items = items;
   }
}
