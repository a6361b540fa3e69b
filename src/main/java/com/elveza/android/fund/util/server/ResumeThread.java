/*
 * The worker thread started by `ServerMeasurer.resume`. It measures with the screen-on flag set
 * and hands the result to `ConnectionManager` only when `measureAndReport` returns true. Then it
 * always tries to refresh the stored server list from the network.
 */
package com.elveza.android.fund.util.server;

import android.content.Context;

class ResumeThread extends Thread {
    final ServerMeasurer measurer;
    final Context context;
    ResumeThread(ServerMeasurer serverMeasurer, Context context) {
        measurer = serverMeasurer;
        this.context = context;
    }

    public void run() {
        if(measurer.measureAndReport(context, true))
            measurer.reportResult(measurer.measureResult);
        measurer.readServerList(context);
    }
}
