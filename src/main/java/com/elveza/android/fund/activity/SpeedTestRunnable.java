package com.elveza.android.fund.activity;

public class SpeedTestRunnable
    implements Runnable {
    final FundSearchActivity outer;

    public void run()
    {
        // Waits for a notify, then runs the query as long as the activity is active
        while(outer.resumed)
        {
            synchronized(this)
            {
                try
                {
                    // wait needs this monitor; notify from the timer or the result handler wakes
                    // it.
                    wait();
                } catch(InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                }
                // Checked again after waking, so no query runs once the activity stops being
                // resumed.
                if(outer.resumed)
                    outer.runQuery();
            }
        }
    }

    public SpeedTestRunnable(FundSearchActivity fundsearchactivity) {
        outer = fundsearchactivity;
    }
}
