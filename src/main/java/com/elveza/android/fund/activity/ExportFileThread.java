/*
 * Background thread that writes the manager's fund list text to a file chosen by sync mode:
 * syncstock.txt when stock sync is enabled, blog.txt otherwise.
 */
package com.elveza.android.fund.activity;

import com.elveza.android.fund.util.FileUtil;
import com.elveza.android.fund.util.account.QueryRecordManager;

class ExportFileThread extends Thread {
    final FundSelfSelectFundManagerActivity outer;

    @Override
    public void run(){
        try
        {
            sleep(0L);
        }
        catch(InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
		try {
			String s1;
			if (QueryRecordManager.getInstance().isSyncStock()) {
				s1 = "syncstock.txt";
			} else {
				s1 = "blog.txt";
			}
			// buildFundListString runs on this thread, not the UI thread; any exception from
			// building or writing the text is caught here and the thread ends.
			FileUtil.writeFile(outer, s1, outer.buildFundListString());
		} catch (Exception e) {
		}
    }
    
    ExportFileThread(FundSelfSelectFundManagerActivity fundselfselectfundmanageractivity) {
        outer = fundselfselectfundmanageractivity;
    }
}
