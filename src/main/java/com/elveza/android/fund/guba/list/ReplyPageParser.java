/*
 * Splits a reply page's HTML into PostMeta records, one per floor, and returns null when the page
 * has no cl div. It drops everything before that div and swaps the floor, reply and title div
 * openings for marker words. It also turns img and a tags into b tags, then converts the rest to
 * plain text with Html.fromHtml. Splitting on the floor marker gives one piece per floor. Each
 * piece yields the floor label (first), quoted reply (fourth), author (second) and time (third).
 */
package com.elveza.android.fund.guba.list;

import android.text.Html;

import com.elveza.android.fund.guba.model.PostMeta;
import com.elveza.android.fund.util.log.Logger2;

import java.util.ArrayList;

public class ReplyPageParser {
   public static ArrayList parseReplies(String artilces) {
      Logger2.debug("index = " + artilces.indexOf("<div class=cl>"));
      if(artilces.indexOf("<div class=cl>") < 0) {
         return null;
      } else {
         artilces = artilces.substring(artilces.indexOf("<div class=cl>"));
         String prefix = "tempLouceng";
         // replaceAll takes a regex, but this pattern has no special characters, so it matches
         // literally.
         artilces = artilces.replaceAll("<div class=louceng>", prefix);
         // The marker word tempReply is 9 characters long, which substring(9) below strips.
         artilces = artilces.replace("<div class=huifu id=", "tempReply<");
         artilces = artilces.replaceAll("<div class=biaoti>", "tempTitle");
         artilces = artilces.replace("<img", "<b").replace("<a ", "<b ");
         String html = Html.fromHtml(artilces).toString();
         String[] words = html.split(prefix);
         // Trims the last floor so page text after its time is dropped. If 发表时间： (5 characters) is
         // missing, lastIndexOf gives -1, the end index becomes -1+5+19 = 23, and a shorter piece
         // throws.
         String lastWord = words[words.length - 1];
         // cut the last floor right after its timestamp (yyyy-MM-dd HH:mm:ss, 19 chars)
         words[words.length - 1] = lastWord.substring(0, lastWord.lastIndexOf("发表时间：") + "发表时间：".length() + 19);
         ArrayList postArray = new ArrayList();

         // Index 0 is the text before the first floor marker and is skipped.
         for(int wordIndex = 1; wordIndex < words.length; ++wordIndex) {
            String word = words[wordIndex];
            PostMeta post = new PostMeta();
            // The floor label is the text before tempTitle; if that marker is absent, indexOf
            // gives -1 and this substring throws, which nothing here catches.
            String floor = word.substring(0, word.indexOf("tempTitle"));

            try {
               // The test is > 0 rather than >= 0, so a marker at the very start of the piece
               // counts as no quote.
               if(word.indexOf("tempReply") > 0) {
                  // The quote runs from the marker to the last 作者：; if that label comes before the
                  // marker, substring throws and fourth is set to empty.
                  String fourth = word.substring(word.indexOf("tempReply"), word.lastIndexOf("作者："));
                  post.setFourth(fourth.substring(9));
               } else {
                  post.setFourth("");
               }
            } catch (Exception e) {
               e.printStackTrace();
               post.setFourth("");
            }

            if(word.contains("作者") && word.contains("发表时间")) {
               // For "…作者：abc 发表时间：xyz" the author part is "作者：abc " and the time part is
               // "发表时间：xyz", labels included.
               String second = word.substring(word.lastIndexOf("作者："), word.lastIndexOf("发表时间："));
               String third = word.substring(word.lastIndexOf("发表时间："));
               post.setSecond(second);
               post.setThird(third);
            } else {
               // Floors lacking either label get the placeholder author 匿名 and time 未知时间.
               post.setSecond("匿名");
               post.setThird("未知时间");
            }

            post.setFirst(floor);
            postArray.add(post);
         }

         return postArray;
      }
   }
}
