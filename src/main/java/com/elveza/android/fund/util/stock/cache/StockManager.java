/*
 * Fills QueryRecordManager's records, as String arrays of code and name, and its recent-codes list
 * from files in the app files directory. loadStocks reads syncstock.txt when asked, or otherwise
 * prefers blog.xml over blog.txt, and resets both lists to empty when no file exists. The text
 * files hold ";"-separated entries with ","-separated fields, and the XML file is parsed with
 * StockXmlHandler. Every method reads the context, so setContext must be called first.
 */
package com.elveza.android.fund.util.stock.cache;

import android.content.Context;

import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.util.FileUtil;
import com.elveza.android.fund.util.account.QueryRecordManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class StockManager {
    private static StockManager instance = null;
    private Context context;

    public static synchronized StockManager getInstance() {
        StockManager stockManager;
        synchronized (StockManager.class) {
            if (instance == null) {
                instance = new StockManager();
            }
            stockManager = instance;
        }
        return stockManager;
    }

    /**
     * The argument is overwritten at once, so the stored context is always the FundApp instance;
     * returning the singleton allows getInstance().setContext(c).loadStocks(...) chains.
     */
    public StockManager setContext(Context context) {
        this.context = context;
        this.context = FundApp.getInstance();
        return instance;
    }

    public void loadStocks(boolean syncStock) {
        File filesDir = this.context.getFilesDir();
        if (!filesDir.exists()) {
            filesDir.mkdir();
        }
        if (syncStock) {
            File file = new File(filesDir, "syncstock.txt");
            try {
                // Whatever isRecentEmpty returns, a missing file resets the lists and an existing
                // one is loaded; exceptions are printed and leave the lists as they were.
                if (QueryRecordManager.getInstance().isRecentEmpty()) {
                    if (!file.exists()) {
                        resetStockLists(0);
                    } else {
                        loadStockFile("syncstock.txt");
                    }
                } else if (!file.exists()) {
                    resetStockLists(0);
                } else {
                    loadStockFile("syncstock.txt");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            File file2 = new File(filesDir, "blog.txt");
            File file3 = new File(filesDir, "blog.xml");
            try {
                // blog.xml takes precedence over blog.txt whenever both exist.
                if (QueryRecordManager.getInstance().isRecentEmpty()) {
                    if (file3.exists()) {
                        loadBlogXml();
                    } else if (!file2.exists()) {
                        resetStockLists(0);
                    } else {
                        loadStockFile("blog.txt");
                    }
                } else if (file3.exists()) {
                    loadBlogXml();
                } else if (!file2.exists()) {
                    resetStockLists(0);
                } else {
                    loadStockFile("blog.txt");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadBlogs() {
        File filesDir = this.context.getFilesDir();
        if (!filesDir.exists()) {
            filesDir.mkdir();
        }
        File file = new File(filesDir, "blog.txt");
        // Same choice as the non-sync branch of loadStocks, but exceptions from the checks are not
        // caught here.
        if (new File(filesDir, "blog.xml").exists()) {
            loadBlogXml();
        } else if (!file.exists()) {
            resetStockLists(0);
        } else {
            loadStockFile("blog.txt");
        }
    }

    public void deleteSyncStockFile() {
        File filesDir = this.context.getFilesDir();
        if (!filesDir.exists()) {
            filesDir.mkdir();
        }
        new File(filesDir, "syncstock.txt").delete();
    }

    /**
     * Parsed stocks are inserted at indexes 0, 1, ... in front of the existing entries instead of
     * replacing them: existing [X] plus parsed [A, B] gives [A, B, X].
     */
    public void loadBlogXml() {
        try {
            InputStream openFileInput = this.context.openFileInput("blog.xml");
            InputSource inputSource = new InputSource(openFileInput);
            XMLReader xMLReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            StockXmlHandler stockXmlHandler = new StockXmlHandler();
            xMLReader.setContentHandler(stockXmlHandler);
            xMLReader.parse(inputSource);
            ArrayList<SecurityId> stocks = stockXmlHandler.getStocks();
            for (int i = 0; i < stocks.size(); i++) {
                String[] strArr = {stocks.get(i).getCode(), stocks.get(i).getName()};
                QueryRecordManager.getInstance().getRecords().add(i, strArr);
                QueryRecordManager.getInstance().getRecentCodes().add(i, stocks.get(i).getCode());
            }
            openFileInput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "A1,Alpha;B2,Beta;A1,Other" gives records [A1,Alpha] and [B2,Beta] and codes [A1, B2]; a
     * repeated code keeps its first entry, and both lists are replaced.
     */
    public void loadStockFile(String str) {
        Vector vector = new Vector();
        Vector vector2 = new Vector();
        String content = FileUtil.readFile(this.context, str);
        if (content != null) {
            String[] split = content.split(";");
            for (String str2 : split) {
                String[] split2 = str2.split(",");
                if (!vector2.contains(split2[0])) {
                    vector.add(split2);
                    vector2.add(split2[0]);
                }
            }
        }
        QueryRecordManager.getInstance().setRecords(vector);
        QueryRecordManager.getInstance().setRecentCodes(vector2);
    }

    public void resetStockLists(int i) {
        // Only 0 clears the lists; any other value does nothing.
        if (i == 0) {
            Vector vector = new Vector();
            Vector vector2 = new Vector();
            QueryRecordManager.getInstance().setRecentCodes(vector);
            QueryRecordManager.getInstance().setRecords(vector2);
        }
    }
}
