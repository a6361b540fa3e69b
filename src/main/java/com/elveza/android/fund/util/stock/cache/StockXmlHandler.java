/*
 * SAX handler that builds a list of SecurityId objects from Stock elements. startElement records
 * the current tag and starts a new object at each Stock, characters sets the code from No text and
 * the name from Name text, and endElement clears the tag and appends the object when Stock closes.
 * The stocks list is static, so it is shared by all instances and replaced at the start of each
 * document.
 */
package com.elveza.android.fund.util.stock.cache;

import com.elveza.android.fund.bean.SecurityId;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析Stock节点的代码与名称
 */

public class StockXmlHandler extends DefaultHandler implements ContentHandler {
    SecurityId currentStock = null;
    static ArrayList stocks;
    String currentTag;
    /**
     * Starts at 1 and rises by one per Stock, so after n stocks it holds n + 1.
     */
    int stockCount = 1;

    @Override
    public void startDocument() {
        stocks = new ArrayList();
    }

    // 解析到文本节点
    @Override
    public void characters(char[] ch, int start, int length) {
        // Each call replaces the value rather than appending to it; text outside a No or Name
        // element is ignored because endElement resets the tag to empty.
        if (currentTag.equals("No")) {
            currentStock.setCode(new String(ch, start, length));
        } else if (currentTag.equals("Name")) {
            currentStock.setName(new String(ch, start, length));
        }
    }

    @Override
    public void endElement(String url, String localName, String qName) {
        currentTag = "";
        // localName is used when the parser supplies one, otherwise the qualified name.
        if ((localName.length() > 0 ? localName : qName).equals("Stock")) {
            stocks.add(currentStock);
            stockCount++;
        }
    }

    @Override
    public void startElement(String url, String localName, String qName, Attributes attributes) {
        currentTag = localName.length() > 0 ? localName : qName;
        if (currentTag.equals("Stock")) {
            currentStock = new SecurityId();
        }
    }

    public ArrayList getStocks() {
        return stocks;
    }
}
