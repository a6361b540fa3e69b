/*
 * Keeps three string lists, xjb, dqb and zsb, in memory, each backed by a file in the app files
 * directory where every entry is followed by a semicolon. The ensure methods load from the file
 * only when the list is null or empty, the load methods fall back to an empty list when the file
 * is missing, and the save methods write the current list on a new thread through the matching
 * save-thread class. The getters return the live lists, which callers and save threads share.
 */
package com.elveza.android.fund.util.stock.cache;

import android.content.Context;

import com.elveza.android.fund.bean.fundtrade.FundTradeDetail;
import com.elveza.android.fund.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FundCacheManager {
    private static FundCacheManager instance = null;
    Context context;
    /**
     * Each list starts out empty, so the first ensure call loads it from its file.
     */
    private List xjbList = new ArrayList();
    private List dqbList = new ArrayList();
    private List zsbList = new ArrayList();

    /**
     * The context from the first call is kept; arguments on later calls are ignored.
     */
    public static synchronized FundCacheManager getInstance(Context context) {
        FundCacheManager fundCacheManager;
        synchronized (FundCacheManager.class) {
            if (instance == null) {
                instance = new FundCacheManager(context);
            }
            fundCacheManager = instance;
        }
        return fundCacheManager;
    }

    private FundCacheManager(Context context) {
        // The application context is stored, so the singleton does not hold the caller's own
        // context.
        this.context = context.getApplicationContext();
    }

    public List getXjbList() {
        return this.xjbList;
    }

    public void setXjbList(List list) {
        this.xjbList = list;
    }

    public void saveXjbAsync() {
        new Thread(new XjbSaveThread(this, "fundxjb.txt")).start();
    }

    /**
     * Because an empty list counts as not loaded, a list that has been cleared in memory is read
     * again from the file on each call.
     */
    public List ensureXjbLoaded() {
        if (this.xjbList == null || this.xjbList.size() == 0) {
            loadXjb();
        }
        return this.xjbList;
    }

    public boolean containsXjb(String str) {
        ensureXjbLoaded();
        return this.xjbList.contains(str);
    }

    /**
     * Each entry gets a trailing semicolon: the list [A, B] becomes "A;B;", which loadXjbFromFile
     * splits back into [A, B].
     */
    final String buildXjbString() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < getXjbList().size(); i++) {
            stringBuffer.append(((String) getXjbList().get(i)) + ";");
        }
        return stringBuffer.toString();
    }

    public void loadXjb() {
        File filesDir = this.context.getFilesDir();
        if (!filesDir.exists()) {
            filesDir.mkdir();
        }
        if (!new File(filesDir, "fundxjb.txt").exists()) {
            setXjbList(new ArrayList());
        } else {
            loadXjbFromFile("fundxjb.txt");
        }
    }

    /**
     * Duplicate entries are dropped, keeping the first one in file order; a null read gives an
     * empty list, while an empty string gives a list holding one empty entry.
     */
    public void loadXjbFromFile(String str) {
        Vector vector = new Vector();
        String content = FileUtil.readFile(this.context, str);
        if (content != null) {
            for (String str2 : content.split(";")) {
                if (!vector.contains(str2)) {
                    vector.add(str2);
                }
            }
        }
        setXjbList(vector);
    }

    public List getDqbList() {
        return this.dqbList;
    }

    public void setDqbList(List list) {
        this.dqbList = list;
    }

    public void saveDqbAsync() {
        new Thread(new DqbSaveThread(this, "funddqb.txt")).start();
    }

    public List ensureDqbLoaded() {
        if (this.dqbList == null || this.dqbList.size() == 0) {
            loadDqb();
        }
        return this.dqbList;
    }

    /**
     * Matches on the text before the first "|" of each entry, so "K|u|s|a" matches "K"; an entry
     * with no "|" makes substring throw.
     */
    public boolean containsDqb(String str) {
        boolean found = false;
        ensureDqbLoaded();
        int i = 0;
        while (true) {
            if (i >= this.dqbList.size()) {
                break;
            } else if (((String) this.dqbList.get(i)).substring(0, ((String) this.dqbList.get(i)).indexOf("|")).equals(str)) {
                found = true;
                break;
            } else {
                i++;
            }
        }
        return found;
    }

    /**
     * Searches only the list as it is, without loading it first, and never returns null: when no
     * entry matches, or the match does not have exactly four fields, the bean is returned empty.
     */
    public FundTradeDetail getDqbBean(String str) {
        String[] split;
        int i = 0;
        while (true) {
            if (i >= this.dqbList.size()) {
                split = null;
                break;
            }
            if (((String) this.dqbList.get(i)).substring(0, ((String) this.dqbList.get(i)).indexOf("|")).equals(str)) {
                // The pipe is escaped because split takes a regular expression.
                split = ((String) this.dqbList.get(i)).split("\\|");
                break;
            }
            i++;
        }
        FundTradeDetail fundTradeDetail = new FundTradeDetail();
        if (split != null && split.length == 4) {
            // "K|u|s|a" sets fee K, unit u, shares s and amount a; the first field is also the
            // lookup key.
            fundTradeDetail.setFee(split[0]);
            fundTradeDetail.setUnit(split[1]);
            fundTradeDetail.setShares(split[2]);
            fundTradeDetail.setAmount(split[3]);
        }
        return fundTradeDetail;
    }

    final String buildDqbString() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < getDqbList().size(); i++) {
            stringBuffer.append(((String) getDqbList().get(i)) + ";");
        }
        return stringBuffer.toString();
    }

    public void loadDqb() {
        File filesDir = this.context.getFilesDir();
        if (!filesDir.exists()) {
            filesDir.mkdir();
        }
        if (!new File(filesDir, "funddqb.txt").exists()) {
            setDqbList(new ArrayList());
        } else {
            loadDqbFromFile("funddqb.txt");
        }
    }

    /**
     * Same parsing as loadXjbFromFile: duplicates are dropped and the first occurrence is kept.
     */
    public void loadDqbFromFile(String str) {
        Vector vector = new Vector();
        String content = FileUtil.readFile(this.context, str);
        if (content != null) {
            for (String str2 : content.split(";")) {
                if (!vector.contains(str2)) {
                    vector.add(str2);
                }
            }
        }
        setDqbList(vector);
    }

    public List getZsbList() {
        return this.zsbList;
    }

    public void setZsbList(List list) {
        this.zsbList = list;
    }

    public void saveZsbAsync() {
        new Thread(new ZsbSaveThread(this, "fundzsb.txt")).start();
    }

    public List ensureZsbLoaded() {
        if (this.zsbList == null || this.zsbList.size() == 0) {
            loadZsb();
        }
        return this.zsbList;
    }

    public boolean containsZsb(String str) {
        ensureZsbLoaded();
        return this.zsbList.contains(str);
    }

    /**
     * Same format as buildXjbString; ZsbSaveThread writes this text to fundzsb.txt.
     */
    final String buildZsbString() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < getZsbList().size(); i++) {
            stringBuffer.append(((String) getZsbList().get(i)) + ";");
        }
        return stringBuffer.toString();
    }

    public void loadZsb() {
        File filesDir = this.context.getFilesDir();
        if (!filesDir.exists()) {
            filesDir.mkdir();
        }
        if (!new File(filesDir, "fundzsb.txt").exists()) {
            setZsbList(new ArrayList());
        } else {
            loadZsbFromFile("fundzsb.txt");
        }
    }

    /**
     * Same parsing as the other load methods, replacing the zsb list with a new Vector.
     */
    public void loadZsbFromFile(String str) {
        Vector vector = new Vector();
        String content = FileUtil.readFile(this.context, str);
        if (content != null) {
            for (String str2 : content.split(";")) {
                if (!vector.contains(str2)) {
                    vector.add(str2);
                }
            }
        }
        setZsbList(vector);
    }
}
