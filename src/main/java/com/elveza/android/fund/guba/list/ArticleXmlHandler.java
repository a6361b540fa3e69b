/*
 * SAX handler that turns an article list XML feed into GubaPost objects collected in articles,
 * plus a total taken from the count element. startElement records the current local name and opens
 * a new post at each Article. characters routes text into that post by tag, and endElement clears
 * the tag and, for Article, link and title, commits the post or a buffered value. Title and link
 * are buffered because the parser may split one element's text across several characters calls;
 * the other fields keep only the last chunk. extractDiv is a separate string helper for pulling
 * the body of a div.
 */
package com.elveza.android.fund.guba.list;

import com.elveza.android.fund.guba.model.GubaPost;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.helpers.DefaultHandler;

public class ArticleXmlHandler extends DefaultHandler implements ContentHandler {
   /**
    * Recreated in startDocument, so each parse starts with an empty list.
    */
   ArrayList articles;
   GubaPost currentArticle = null;
   /**
    * Parsed with Integer.parseInt, so text that is not a plain integer throws
    * NumberFormatException.
    */
   int count = 0;
   StringBuffer linkBuffer = new StringBuffer();
   StringBuffer titleBuffer = new StringBuffer();
   String currentTag;

   public void startDocument() {
      this.articles = new ArrayList();
   }

   public void characters(char[] ch, int start, int length) {
      // text between elements (e.g. whitespace after an end tag) has no current tag
      if(this.currentTag == null) {
         return;
      }

      if(this.currentTag.equals("title")) {
         this.titleBuffer.append(new String(ch, start, length));
      } else if(this.currentTag.equals("showtime")) {
         // These field tags must sit inside an Article, because currentArticle is null before the
         // first one.
         this.currentArticle.setShowtime(new String(ch, start, length));
      } else if(this.currentTag.equals("link")) {
         this.linkBuffer.append(new String(ch, start, length));
      } else if(this.currentTag.equals("Author")) {
         this.currentArticle.setAuthor(new String(ch, start, length));
      } else if(this.currentTag.equals("a")) {
         this.currentArticle.setAuthor(new String(ch, start, length));
      } else if(this.currentTag.equals("Click")) {
         this.currentArticle.setClick(new String(ch, start, length));
      } else if(this.currentTag.equals("Answer")) {
         this.currentArticle.setAnswer(new String(ch, start, length));
      } else if(this.currentTag.equals("LastUpdate")) {
         this.currentArticle.setLastUpdate(new String(ch, start, length));
      } else if(this.currentTag.equals("TopicBar")) {
         this.currentArticle.setTopicBar(new String(ch, start, length));
      } else if(this.currentTag.equals("State")) {
         this.currentArticle.setState(new String(ch, start, length));
      } else if(this.currentTag.equals("Color")) {
         this.currentArticle.setColor(new String(ch, start, length));
      } else if(this.currentTag.equals("count")) {
         this.count = Integer.parseInt(new String(ch, start, length));
      }

   }

   public void endElement(String uri, String name, String qName) {
      this.currentTag = null;
      if(name.equals("Article")) {
         // Adds the post opened at the matching Article start; a new GubaPost is created only at
         // the next Article start.
         this.articles.add(this.currentArticle);
      }

      if(name.equals("link")) {
         this.currentArticle.setLink(this.linkBuffer.toString());
         // Emptying the buffer after each commit keeps one article's link from running into the
         // next.
         this.linkBuffer.delete(0, this.linkBuffer.length());
      }

      if(name.equals("title")) {
         // Title gets the same commit and reset as link.
         this.currentArticle.setTitle(this.titleBuffer.toString());
         this.titleBuffer.delete(0, this.titleBuffer.length());
      }

   }

   public void startElement(String uri, String name, String qName, Attributes atts) {
      this.currentTag = name;
      if(name.equals("Article")) {
         this.currentArticle = new GubaPost();
      }

      if(name.equals("link")) {
         ;
      }

      if(name.equals("title")) {
         ;
      }

   }

   /**
    * For text "x<div class=abc>body</div>y" and divClass "abc" this returns "body". The class must
    * appear unquoted, exactly as passed. If the opening tag is absent, the input comes back
    * unchanged, and a null text is caught and returned as null.
    */
   public String extractDiv(String text, String divClass) {
      String res = text;

      int e_idx;
      try {
         if(text.indexOf("<div class=" + divClass + ">") < 0) {
            return text;
         }
         res = text.substring(text.indexOf("<div class=" + divClass + ">") + ("<div class=" + divClass + ">").length());
      } catch (Exception e) {
         return text;
      }

      try {
         // Cuts at the first </div> after the opening tag, so a nested div ends the result early;
         // with no </div>, everything after the opening tag is returned.
         e_idx = res.indexOf("</div>");
         if(e_idx >= 0) {
            res = res.substring(0, e_idx);
         }
      } catch (Exception e) {
         ;
      }

      return res;
   }
}
