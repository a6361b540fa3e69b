/*
 * Runs on its own thread and walks the ad list in order, downloading each image, decoding it and
 * saving it under its image path. It asks the manager to refresh thumbnails after every item,
 * whether that item succeeded or not.
 */
package com.elveza.android.fund.appupdate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elveza.android.fund.util.share.info.ShareInfo;

import java.util.Iterator;
import java.util.List;

class AdImageDownloader extends Thread {
	final AdConfigManager manager;
	final List items;

	AdImageDownloader(AdConfigManager manager, List list) {
		super();
		this.manager = manager;
		items = list;
	}

	public void run() {
		Iterator itera = items.iterator();

		while (itera.hasNext()) {
			ShareInfo shareInfo = (ShareInfo) itera.next();
			try {
				byte[] bytes = manager.downloadImage("http://event.example/mobilead/pic/" + shareInfo.getImagePath());

				// A null body from a non-200 reply skips the save but still triggers the refresh.
				if (bytes != null) {
					Bitmap myBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					manager.saveBitmap(myBitmap, shareInfo.getImagePath());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			manager.updateThumbnails();
		}
	}
}
