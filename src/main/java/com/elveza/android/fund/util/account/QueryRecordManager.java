/*
 * Process-wide singleton that keeps an in-memory list of query records, each a String array whose
 * element 0 is matched as the code and whose element 1 is classified and serialized, plus a list
 * of recent codes and a cached user id. New records and recent codes go in at index 0, so both
 * lists run newest first. Adding or removing a record also flips the saved selection flag of the
 * matching entry in the "recordqueryList" preference string. That string holds comma-separated
 * entries with slash-separated fields, and loadSavedRecords parses it back into SecurityId
 * objects, taking each selection from the in-memory records. serialize turns the records into
 * text, which SaveThread writes to syncstock.txt or blog.txt depending on syncStock.
 */
package com.elveza.android.fund.util.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.fund.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 查询记录管理者.
 */
public class QueryRecordManager {
    /**
     * Created eagerly when the class loads; every caller of getInstance shares this one object and
     * all of its fields.
     */
    private static QueryRecordManager instance = new QueryRecordManager();
    /**
     * Raw Vector of code strings, with the most recent first.
     */
    private Vector recentCodes = new Vector();
    /**
     * Raw Vector of String[] records; the cast to String[] on each read assumes nothing else was
     * ever stored here.
     */
    private Vector records = new Vector();
    public String stockCode;
    public String stockName;
    /**
     * Chooses the target file for saves: true gives syncstock.txt, false gives blog.txt.
     */
    public boolean syncStock = false;
    public boolean blog = false;
    public boolean hasRecords = false;
    public String tag = "";
    /**
     * Cached user id. It stays empty until saveUserCode runs or getUserCode loads it from
     * LoginPreferences.
     */
    public String muid = "";

    /**
     * 不允许外部来实例化它.
     */
    private QueryRecordManager() {

    }

    /**
     * 设置代码.
     * 
     * @param code
     *            代码
     */
    public void setStockCode(String code) {
        this.stockCode = code;
    }

    /**
     * 设置名称.
     * 
     * @param name
     *            名称
     */
    public void setStockName(String name) {
        this.stockName = name;
    }

    /**
     * 返回单例对象.
     * 
     * @return 对象
     */
    public static QueryRecordManager getInstance() {
        return instance;
    }

    /**
     * 是否要同步.
     * 
     * @return 是否要同步
     */
    public boolean isSyncStock() {
        return syncStock;
    }

    /**
     * 设置是否要同步.
     * 
     * @param isSyncStock
     *            是否要同步
     */
    public void setSyncStock(boolean isSyncStock) {
        syncStock = isSyncStock;
    }

    /**
     * 设置是否为博文数据.
     * 
     * @param isBlog
     *            是否为博文数据
     */
    public void setBlog(boolean isBlog) {
        blog = isBlog;
    }

    /**
     * 设置是否已经纪录.
     * 
     * @param has
     *            是否已经纪录
     */
    public void setHasRecords(boolean has) {
        hasRecords = has;
    }

    /**
     * 设置标识.
     * 
     * @param count
     *            标识
     */
    public void setTag(String count) {
        tag = count;
    }

    /**
     * 返回标识.
     * 
     * @return 标识
     */
    public String getTag() {
        return tag;
    }

    /**
     * 保存用户的标识.
     * 
     * @param context
     *            操作上下文
     * @param userCode
     *            用户标识
     */
    public void saveUserCode(Context context, String userCode) {
        LoginPreferences.setMuid(context, userCode);
        // Updates the preference store first and then the cache, so the next getUserCode returns
        // this value without reading storage.
        muid = userCode;
    }

    /**
     * 返回用户标识.
     * 
     * @param context
     *            操作上下文
     * @return 用户标识
     */
    public String getUserCode(Context context) {

        // The preference store is read only while the cache is blank as judged by
        // StringUtils.isBlank; after that the cached value is returned even if the store changes.
        if (StringUtils.isBlank(muid)) {
            muid = LoginPreferences.getMuid(context);
        }
        return muid;
    }

    /**
     * 判断是否为类型1的代码.
     * 
     * @param code
     *            数据标识
     * @return 是否为类型1
     */
    public boolean isTypeOne(String code) {
        // Only the first character is compared. For "519001", "5" is compared with
        // FundTypeConstants.openCode. An empty string throws StringIndexOutOfBoundsException and a
        // null code throws NullPointerException. The other three type tests work the same way.
        return code.substring(0, 1).equals(FundTypeConstants.openCode);
    }

    /**
     * 判断是否为类型2的代码.
     * 
     * @param code
     *            数据标识
     * @return 是否为类型2
     */
    public boolean isTypeTwo(String code) {
        return code.substring(0, 1).equals(FundTypeConstants.currencyCode);
    }

    /**
     * 判断是否为类型3的代码.
     * 
     * @param code
     *            数据标识
     * @return 是否为类型3
     */
    public boolean isTypeThree(String code) {
        return code.substring(0, 1).equals(FundTypeConstants.financeCode);
    }

    /**
     * 判断是否为类型4的代码.
     * 
     * @param code
     *            数据标识
     * @return 是否为类型4
     */
    public boolean isTypeFour(String code) {
        return code.substring(0, 1).equals(FundTypeConstants.closedCode);
    }

    /**
     * 返回类型1的记录.
     * 
     * @return 类型1的记录
     */
    public Vector getTypeOneRecords() {
        // Keeps the original order and puts the same array objects into the new Vector. Changing
        // an element array therefore also changes the stored record.
        Vector vector = new Vector();
        for (int i = 0; i < records.size(); i++) {
            if (isTypeOne(((String[]) records.get(i))[1])) {
                vector.add(records.get(i));
            }
        }
        return vector;
    }

    /**
     * 返回类型2的记录.
     * 
     * @return 类型2的记录
     */
    public Vector getTypeTwoRecords() {
        Vector vector = new Vector();
        for (int i = 0; i < records.size(); i++) {
            if (isTypeTwo(((String[]) records.get(i))[1])) {
                vector.add(records.get(i));
            }
        }
        return vector;
    }

    /**
     * 返回类型3的记录.
     * 
     * @return 类型3的记录
     */
    public Vector getTypeThreeRecords() {
        Vector vector = new Vector();
        for (int i = 0; i < records.size(); i++) {
            if (isTypeThree(((String[]) records.get(i))[1])) {
                vector.add(records.get(i));
            }
        }
        return vector;
    }

    /**
     * 返回类型4的记录.
     * 
     * @return 类型4的记录
     */
    public Vector getTypeFourRecords() {
        Vector vector = new Vector();
        for (int i = 0; i < records.size(); i++) {
            if (isTypeFour(((String[]) records.get(i))[1])) {
                vector.add(records.get(i));
            }
        }
        return vector;
    }

    /**
     * 删除纪录.
     * 
     * @param context
     *            操作上下文
     * @param code
     *            纪录
     * @return boolean
     */
    public boolean removeRecord(Context context, String code) {

        boolean flag = false;
        // The saved flag is toggled before the list is searched, and even when the code is not in
        // memory. Only the first record whose element 0 equals code is removed.
        toggleSavedRecord(context, code);
        for (int i = 0; i < records.size(); i++) {
            if (code.equals(((String[]) records.get(i))[0])) {
                records.removeElementAt(i);
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 增加纪录.
     * 
     * @param context
     *            操作上下文
     * @param records
     *            纪录
     */
    public void addRecord(Context context, String[] records) {
        // There is no duplicate check, so adding a code that is already present leaves it in the
        // list twice.
        toggleSavedRecord(context, records[0]);
        insertRecord(records);
    }

    /**
     * 插入一条纪录.
     * 
     * @param record
     *            纪录
     */
    public void insertRecord(String[] record) {
        // Inserting at index 0 keeps the list newest first. getRecord(0) and serialize see this
        // order.
        records.add(0, record);
    }

    /**
     * 返回指定索引的纪录.
     * 
     * @param index
     *            索引
     * @return String[]
     */
    public String[] getRecord(int index) {
        return (String[]) (records.elementAt(index));
    }

    /**
     * 返回纪录.
     * 
     * @return Vector
     */
    public Vector getRecords() {
        // Returns the live Vector, so changes made by the caller change this manager's records
        // directly.
        return records;
    }

    /**
     * 拷贝纪录.
     * 
     * @return Vector
     */
    @SuppressWarnings("unchecked")
    public Vector copyRecords() {
        // Shallow copy: the caller can add to or remove from it freely, but the String[] elements
        // are still shared with the manager.
        Vector vector = new Vector();
        for (int i = 0; i < records.size(); i++)
            vector.add(records.get(i));
        return vector;
    }

    /**
     * 最近代码是否为空.
     * 
     * @return boolean
     */
    public boolean isRecentEmpty() {
        return recentCodes.size() == 0;
    }

    /**
     * 设置最近代码.
     * 
     * @param rCodes
     *            代码串
     */
    public void setRecentCodes(Vector rCodes) {
        // Keeps the caller's Vector itself, so later changes made through either reference are
        // seen by both.
        recentCodes = rCodes;
    }

    /**
     * 纪录数目.
     * 
     * @return int
     */
    public int getRecordCount() {
        return records.size();
    }

    /**
     * 返回最近代码.
     * 
     * @return Vector
     */
    public Vector getRecentCodes() {
        return recentCodes;
    }

    /**
     * 搜索纪录.
     * 
     * @param code
     *            内容
     * @return int
     */
    public int indexOfRecord(String code) {
        // Returns the index of the first match, or -1 when the code is absent. hasRecord and
        // containsCode answer the same question as a boolean.
        for (int i = 0; i < records.size(); i++)
            if (((String[]) records.get(i))[0].equals(code))
                return i;
        return -1;
    }

    /**
     * 删除最近代码.
     * 
     * @param code
     *            代码
     */
    public void removeRecentCode(String code) {
        // Vector.remove(Object) removes only the first equal entry. A code inserted twice leaves
        // one copy behind.
        recentCodes.remove(code);
    }

    /**
     * 增加最近代码.
     * 
     * @param code
     *            代码
     */
    public void addRecentCode(String code) {
        insertRecentCode(code);
    }

    /**
     * 在最前面插入最近代码.
     * 
     * @param code
     *            代码
     */
    @SuppressWarnings("unchecked")
    public void insertRecentCode(String code) {
        // Recent codes are not deduplicated; each call adds another entry at the front.
        recentCodes.add(0, code);
    }

    /**
     * 是否有相应代码的纪录.
     * 
     * @param code
     *            代码
     * @return boolean
     */
    public boolean hasRecord(String code) {
        boolean flag = false;
        for (int i = 0; i < getRecordCount(); i++) {
            if (getRecord(i)[0].equals(code)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 设置纪录.
     * 
     * @param sRecords
     *            纪录
     */
    @SuppressWarnings("unchecked")
    public void setRecords(Vector sRecords) {
        records = sRecords;
    }

    /**
     * 总数纪录.
     * 
     * @return int
     */
    public int getTotalRecords() {
        return records.size();
    }

    /**
     * 删除纪录.
     * 
     * @param index
     *            数值
     */
    public void removeRecordAt(int index) {
        records.removeElementAt(index);
    }

    /**
     * 切换保存纪录的选中状态.
     * 
     * @param context
     *            操作上下文
     * @param code
     *            数值
     */
    public static void toggleSavedRecord(Context context, String code) {
        // The "Content" string holds entries separated by "," whose fields are
        // name/code/tag/selected, for example "Alpha/A1/t/false".
        SharedPreferences recordList = context.getSharedPreferences("recordqueryList", Context.MODE_PRIVATE);
        String content = recordList.getString("Content", "");
        // This is a substring test, so it also passes when code appears inside another entry's
        // name or code.
        if (content.contains(code)) {
            List<SecurityId> record = loadSavedRecords(context);
            SecurityId r1 = new SecurityId();
            // If no loaded entry has an equal code, r1 stays a new SecurityId and the patterns
            // below are built from its default values.
            for (int i = 0, size = record.size(); i < size; i++) {
                if (code.equals(record.get(i).getCode())) {
                    r1 = record.get(i);
                    break;
                }
            }
            // r1's selected flag comes from the in-memory records, not from the stored text, so
            // both suffixes are tried. If memory says true and the text holds "Alpha/A1/t/false",
            // the first test fails and the second rewrites it to "Alpha/A1/t/true". String.replace
            // changes every occurrence.
            if (content.contains(r1.getName() + "/" + r1.getCode() + "/" + r1.getTag() + "/" + r1.isSelected())) {
                content = content.replace(r1.getName() + "/" + r1.getCode() + "/" + r1.getTag() + "/" + r1.isSelected(), r1.getName() + "/"
                        + r1.getCode() + "/" + r1.getTag() + "/" + !r1.isSelected());
            } else if (content.contains(r1.getName() + "/" + r1.getCode() + "/" + r1.getTag() + "/" + !r1.isSelected())) {
                content = content.replace(r1.getName() + "/" + r1.getCode() + "/" + r1.getTag() + "/" + !r1.isSelected(), r1.getName() + "/"
                        + r1.getCode() + "/" + r1.getTag() + "/" + r1.isSelected());
            }

            // The string is written back even when neither pattern matched, in which case it is
            // unchanged.
            recordList.edit().putString("Content", content).commit();

        }
    }

    /**
     * 设置保存纪录的选中状态.
     * 
     * @param context
     *            操作上下文
     * @param code
     *            数值
     * @param flag
     *            选中状态
     */
    public static void saveRecordFlag(Context context, String code, boolean flag) {
        SharedPreferences recordList = context.getSharedPreferences("recordqueryList", Context.MODE_PRIVATE);
        String content = recordList.getString("Content", "");
        if (content.contains(code)) {
            List<SecurityId> record = loadSavedRecords(context);
            SecurityId r1 = new SecurityId();
            for (int i = 0, size = record.size(); i < size; i++) {
                if ((code).equals(record.get(i).getCode())) {
                    r1 = record.get(i);
                    break;
                }
            }
            // Only the opposite suffix is replaced. With flag true, "Alpha/A1/t/false" becomes
            // "Alpha/A1/t/true"; an entry already ending in "/true" stays as it is.
            content = content.replace(r1.getName() + "/" + r1.getCode() + "/" + r1.getTag() + "/" + !flag, r1.getName() + "/" + r1.getCode()
                    + "/" + r1.getTag() + "/" + flag);
            recordList.edit().putString("Content", content).commit();

        }
    }

    /**
     * 加载保存好的纪录.
     * 
     * @param context
     *            操作上下文
     * @return List
     */
    public static List loadSavedRecords(Context context) {

        SharedPreferences recordList = context.getSharedPreferences("recordqueryList", Context.MODE_PRIVATE);
        String content = recordList.getString("Content", "");
        // An empty or missing "Content" gives an empty list.
        if ((!content.equals(""))) {

            List record = new ArrayList();
            // Without a comma the whole string is parsed as one entry.
            if (content.contains(",")) {
                String[] buf = content.split(",");

                for (String aBuf : buf) {
                    SecurityId securityIdtemp = new SecurityId();
                    // Each entry needs at least three "/" fields, or indexing s[2] throws
                    // ArrayIndexOutOfBoundsException. The stored fourth field is ignored; selected
                    // is set true only if the in-memory records contain the code. For example,
                    // "Alpha/A1/m/false" becomes name Alpha, code A1, market code m.
                    String[] s = aBuf.split("/");
                    securityIdtemp.setName(s[0]);
                    securityIdtemp.setCode(s[1]);
                    securityIdtemp.setMarketCode(s[2]);
                    securityIdtemp.setSelected(getInstance().containsCode(s[1]));
                    record.add(securityIdtemp);
                }
            } else {
                SecurityId securityIdtemp = new SecurityId();
                String[] s = content.split("/");
                securityIdtemp.setName(s[0]);
                securityIdtemp.setCode(s[1]);
                securityIdtemp.setMarketCode(s[2]);
                securityIdtemp.setSelected(getInstance().containsCode(s[1]));
                record.add(securityIdtemp);

            }

            return record;
        }
        return new ArrayList();

    }

    /**
     * 删除保存的.
     * 
     * @param context
     *            操作上下文
     * @param code
     *            数据
     * @return boolean
     */
    public boolean deleteRecordAndSync(Context context, String code) {

        if (removeRecord(context, code)) {
            // The flag is read from the singleton, which is this same object. The method returns
            // true as soon as the save thread starts, before the file is written.
            String fileName = QueryRecordManager.getInstance().isSyncStock() ? "syncstock.txt" : "blog.txt";
            new Thread(new SaveThread(this, context, fileName)).start();
            return true;
        }

        return false;
    }

    /**
     * 保存纪录 to the watchlist file, on a new thread.
     */
    public void saveFunds() {
        String fileName = isSyncStock() ? "syncstock.txt" : "blog.txt";
        // Uses the application context from FundApp, so it needs no caller context; the file name
        // follows the same syncStock rule as deleteRecordAndSync.
        new Thread(new SaveThread(this, FundApp.getInstance(), fileName)).start();
    }

    /**
     * 包含相应的代码.
     * 
     * @param code
     *            代码
     * @return boolean
     */
    public boolean containsCode(String code) {
        boolean flag = false;
        for (int i = 0; i < getTotalRecords(); i++) {
            if (((String[]) records.get(i))[0].equals(code)) {
                flag = true;
                break;
            }

        }
        return flag;
    }

    /**
     * 序列化纪录.
     * 
     * @return String
     */
    final String serialize() {
        // Each record becomes "element0,element1;". Records ["A","B"] and ["C","D"] give
        // "A,B;C,D;", and an empty list gives "". SaveThread calls this on its own thread.
        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < getRecordCount(); i++) {
            stringbuffer.append(getRecord(i)[0] + ",");
            stringbuffer.append(getRecord(i)[1] + ";");
        }

        return stringbuffer.toString();
    }
}
