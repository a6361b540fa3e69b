/*
 * Downloads one byte range of a URL into a shared file, with one thread per range and a static
 * running flag that stops all chunks together. Each thread seeks its start offset and writes bytes
 * as they arrive, counting progress in downloadedBytes until position passes end. On an I/O error
 * it clears the flag, which stops every sibling chunk, and reports to whichever of the static
 * AppInfo or UpdateBase is set.
 */
package com.elveza.android.fund.appupdate;

import com.elveza.android.network.http.HttpConnections;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class ChunkDownloader extends Thread {

	private URL url;
	private File file;
	private int start;
	private int position;
	private int end;
	private boolean finished = false;
	private int downloadedBytes=0;
	/**
	 * Shared by all chunks. stopAll or any chunk's I/O error clears it, and only resumeAll sets it
	 * again.
	 */
	private static boolean running=true;
	private static AppInfo appInfo;
	private static UpdateBase base;

	public ChunkDownloader(URL url, File file, int start, int end) {
		this.url = url;
		this.file = file;
		this.start = start;
		this.position = start;
		this.end = end;
	}

	/**
	 * Also clears base, so failures are sent to AppInfo's downloadFailHandler.
	 */
	public static void setAppInfo(AppInfo appinfo){
		appInfo=appinfo;
		base=null;
	}
	
	public void run() {
		byte[] buf = new byte[1024];
		BufferedInputStream bis = null;
		RandomAccessFile fos = null;
		int bytesread = 0, bytesWriten = 0;
		try {
			HttpURLConnection conn = HttpConnections.openConnection(url);
			conn.setAllowUserInteraction(true);
			// 设置本线程负责下载的文件位置
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
			// 设置输出到文件中的开始位置
			fos = new RandomAccessFile(file, "rw");
			fos.seek(start);

			bis = new BufferedInputStream(conn.getInputStream());

			// 开始循环以流的形式读写文件
			while (position <= end && running==true) {
				bytesread = bis.read(buf, 0, 1024);
				if (bytesread == -1) {
					throw new IOException("Stream ended before the requested range was complete");
				}
				fos.write(buf, 0, bytesread);
				
				
				position = position + bytesread;
				// Trims the final read to the range. With start 0 and end 99, a read that moves
				// position from 90 to 110 gives 90 + 20 − (110 − 99) + 1 = 100.
				if (position > end) {
					bytesWriten = this.downloadedBytes + bytesread - (position - end) + 1;
				} else {
					bytesWriten = this.downloadedBytes + bytesread;
				}
				this.downloadedBytes=bytesWriten;
			}
			
			// A chunk stopped by the flag never reports finished.
			if(running){
			finished = true;
			}
			bis.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			//如果抛出异常，则所有线程停止下载
			running=false;
			// Reports to at most one target: base when only it is set, or appInfo when only it is
			// set.
			if(appInfo==null&&base!=null){
				base.handler.sendEmptyMessage(0);
			}else if(appInfo!=null&&base==null){
				appInfo.downloadFailHandler.sendEmptyMessage(0);
			}
		}
		
	}

	public boolean isFinished() {
		return finished;
	}

	public int getDownloadedBytes() {
		return downloadedBytes;
	}

	public static void stopAll(){
		running=false;
	}
	
	public static void resumeAll(){
		running=true;
	}
}
