/*
 * Downloads one file in parallel byte ranges. It reads the length from an HTTP request, splits the
 * bytes among ChunkDownloader threads that write into the same file, then polls them once a
 * second. Each poll posts a message to updater.progressHandler with the finished flag and the
 * caller's result code. A non-200 response or any exception posts to updater.downloadFailHandler
 * instead. The result code passes unchanged on every message, so the handlers can tell which
 * download it was.
 */
package com.elveza.android.fund.appupdate;

import android.os.Message;

import com.elveza.android.network.http.HttpConnections;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
    final AppInfo updater;
    String url;
    String filePath;
    private int chunkSize, remainder;
    private int threadCount = 5;
    private int resultCode = 0;

    public DownloadThread(AppInfo updater, String url, int threadNum, String filePath, int resultCode) {
        this.updater = updater;
        this.url = url;
        threadCount = threadNum;
        this.filePath = filePath;
        this.resultCode = resultCode;
        // This is set in the constructor rather than in run, so isDownloading is already true
        // before the thread starts; both the poll loop and ProgressHandler stop once it turns
        // false.
        updater.isDownloading = true;
    }

    @Override
    public void run() {
        ChunkDownloader[] chunks = new ChunkDownloader[threadCount];
        ChunkDownloader.resumeAll();
        try {
            URL url = new URL(this.url);
            HttpURLConnection conn = HttpConnections.openConnection(url);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                updater.contentLength = conn.getContentLength();
                // Example: a length of 10003 over 5 threads gives chunkSize 2000 and remainder 3,
                // so the ranges are 0-1999, 2000-3999 and so on, and the last is 8000-10002. A
                // threadCount of 0 throws here and is reported through the catch.
                chunkSize = updater.contentLength / threadCount;
                remainder = updater.contentLength % threadCount;
                File file = new File(filePath);

                if (file.exists()) {
                    file.delete();
                }
                ChunkDownloader.setAppInfo(updater);

                for (int i = 0; i < threadCount; i++) {
                    int startIndex = i * chunkSize;
                    int endIndex = (i + 1) * chunkSize - 1;
                    int delta = (i == threadCount - 1) ? remainder : 0;
                    ChunkDownloader downloader = new ChunkDownloader(url, file, startIndex, endIndex + delta);
                    downloader.setName("Thread" + i);
                    downloader.start();
                    chunks[i] = downloader;
                }

                boolean finished = false;

                while (!finished && updater.isDownloading) {
                    // progressValue is rebuilt from zero each round, so after the loop it equals
                    // the sum of the chunks' current counts.
                    updater.progressValue = 0;
                    finished = true;

                    for (int i = 0; i < chunks.length; i++) {
                        updater.progressValue += chunks[i].getDownloadedBytes();

                        if (!chunks[i].isFinished()) {
                            finished = false;
                        }
                    }
                    Message msg = new Message();
                    msg.obj = finished;
                    msg.arg1 = resultCode;
                    updater.progressHandler.sendMessage(msg); // 发消息给用户看

                    Thread.sleep(1000);
                }
            } else {
                Message msg = new Message();
                msg.arg1 = resultCode;
                updater.downloadFailHandler.sendMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.arg1 = resultCode;
            updater.downloadFailHandler.sendMessage(msg);
        }
    }
}
