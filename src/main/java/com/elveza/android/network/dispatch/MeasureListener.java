/*
 * Receives start, per-step progress and end notifications for a round of server latency
 * measurements.
 */
package com.elveza.android.network.dispatch;

/**
 * 跟踪测试进度
 */
public interface MeasureListener {
    void onStart();

    /**
     * progress is the number of servers done so far and total is the number to be measured in this
     * round.
     */
    void onProgress(int progress, int total);

    void onEnd();
}
