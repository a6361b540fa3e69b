/*
 * Reads a word-list XML stream with a pull parser into a WordList. A version element gives the
 * version, and each words element sets the index letter for the word elements that follow it. Each
 * word element becomes a WordEntry. All abbreviations are also concatenated and stored in
 * FundApp.logBuffer.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.util.Xml;

import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.ui.sortlistview.WordEntry;
import com.elveza.android.fund.ui.sortlistview.WordList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WordListXmlParser {
	public static WordList parseWordList(InputStream in) throws IOException, XmlPullParserException{
		WordList wordList = null;
		WordEntry wordEntry = null;
		List<WordEntry> fundWordEntries = null;
		StringBuffer temp = new StringBuffer("");
		String charIndex = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		wordList = new WordList();
		String areviationTemp;
		xmlPullParser.setInput(in, "UTF-8");
		
		int eventType = xmlPullParser.getEventType();
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				fundWordEntries = new ArrayList<WordEntry>();
				break;
			case XmlPullParser.START_TAG:
				//根据标签名依次获取属性
				if ("word".equals(xmlPullParser.getName())) {
					
						wordEntry = new WordEntry();
						// Attributes are taken by position, not by name: the first is the name and
						// the second the abbreviation.
						wordEntry.setName(xmlPullParser.getAttributeValue(0));
						
						areviationTemp = xmlPullParser.getAttributeValue(1);
						temp.append(areviationTemp);
						
						wordEntry.setAbbreviation(areviationTemp);
						// charIndex must already be set by an earlier words element; a word before
						// any words element throws NullPointerException.
						wordEntry.setCharIndex(charIndex.toUpperCase());
				} else if ("words".equals(xmlPullParser.getName())) {
						charIndex = xmlPullParser.getAttributeValue(0);
				}else if("version".equals(xmlPullParser.getName())){
					wordList.setVersion(xmlPullParser.nextText());
				} 
				break;
				
			case XmlPullParser.END_TAG:
				if ("word".equals(xmlPullParser.getName())) {
					// An entry with an empty abbreviation is dropped from the list.
					if(!wordEntry.getAbbreviation().equals(""))
						fundWordEntries.add(wordEntry);
					wordEntry = null;
				}
				break;
			}
			//下一个事件
			eventType = xmlPullParser.next();
		}
		wordList.setWords(fundWordEntries);
		// This static field is replaced on every parse.
		FundApp.logBuffer = temp;
		return wordList;
	}
	
}
