/*
 * Keeps a stored ad list in step with the server and caches each ad's image as a private file.
 * requestAdConfig sends request code 1. onResponse treats a type 1 response as the ad list, which
 * replaces the stored rows, and then chains requestPxConfig. A type 2 response carries tag/order
 * pairs that rewrite the stored order, and then starts an AdImageDownloader over the stored list.
 * That thread saves images through saveBitmap and calls updateThumbnails, which posts the list
 * with cached bitmaps to the Handler from setHandler. setHandler must be called before responses
 * arrive, since updateThumbnails and onError use the Handler directly.
 */
package com.elveza.android.fund.appupdate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.busi.util.data.LocalDatabaseHelper;
import com.elveza.android.fund.parser.BannerParser;
import com.elveza.android.fund.parser.TtjjParser;
import com.elveza.android.fund.util.share.info.ShareInfo;
import com.elveza.android.network.dispatch.NetConfig;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.ResponseListener;
import com.elveza.android.network.http.TextRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdConfigManager implements ResponseListener {

	/**
	 * Created on the first getInstance call; only that first Context is kept, and later ones are
	 * ignored.
	 */
	private static AdConfigManager instance;
	private Handler handler;
	private Context context = null;
	/**
	 * Every response and error from both config requests comes back to this object's onResponse
	 * and onError.
	 */
	private HttpHandler httpHandler = new HttpHandler(this, 1000);
	private LocalDatabaseHelper dbHelper;

	private AdConfigManager(Context context) {
		this.context = context;
		dbHelper = new LocalDatabaseHelper(this.context);
	}
	
	/**
	 * Returns the one manager; the context argument matters only on the first call.
	 */
	public static AdConfigManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdConfigManager(context);
		}

		return instance;
	}
	
	public void requestAdConfig(){
		TextRequest request = new TextRequest("event.example/mobilead/cfg/android.cfg");
		request.code=1;
		httpHandler.send(request);
	}
	
	public void requestPxConfig(){
		TextRequest request = new TextRequest("event.example/mobilead/cfg/android.px.cfg");
		request.code=2;
		httpHandler.send(request);
	}
	
	/**
	 * Reads from the database on every call, so it reflects the latest replaceMoreApps and order
	 * updates.
	 */
	public List getAdList(){
		return dbHelper.getMoreApps();
	}
	
	@Override
	public void onResponse(NetworkResponse response) {
		NetworkResponse2 response2 = (NetworkResponse2)response;
		if(response2.type==1){
			List<ShareInfo> l = BannerParser.parseBanners(response2);
			dbHelper.replaceMoreApps(l);
			// The order request is sent only after the list is replaced, so its pairs apply to the
			// new rows.
			requestPxConfig();
   		}else if(response2.type==2){
   			List<String[]> l = TtjjParser.parseTtjj(response2);
   			if(l!=null&&l.size()>0){
   				// Orders are reset only when pairs arrived, so apps missing from a non-empty
   				// response lose their old order, while an empty response keeps the previous order.
   				dbHelper.resetAppOrder();
    	   		for(String[]item:l){
    	   			String appTag=item[0];
    	   			String appOrder=item[1];
    	   			int appOrderInt=0;
    	   			try{
    	   				// A non-numeric order such as "x" leaves appOrderInt at 0, so the tag is
    	   				// still updated rather than skipped.
    	   				appOrderInt=Integer.valueOf(appOrder);
    	   			}catch(Exception e){
    	   			}
    	   			dbHelper.updateAppOrderByTag(appOrderInt, appTag);
    	   		}
    	   	}
   			// The image download runs even when no pairs arrived, using whatever list is stored.
   			List<ShareInfo> lList = this.getAdList();
    	   	if(lList!=null ){
    	   		
    	   		AdImageDownloader downloader = new AdImageDownloader(this,lList);
    	   		downloader.start();
    	   	}
   		}
	}
	
	
	/**
	 * AdImageDownloader calls this once per item, so the Handler gets one message 0 per image.
	 * Each message carries the whole list with every image cached so far. Items whose file is not
	 * cached yet get a null thumbnail.
	 */
	protected void updateThumbnails() {
		List list = getAdList();
		Map images = loadCachedImages();
		// An empty list posts nothing, although the cached images were already loaded.
		if (list == null || list.size() < 1) {
			return;
		}
		Iterator iter = list.iterator();

		while (iter.hasNext()) {
			ShareInfo shareInfo = (ShareInfo) iter.next();
			// Matches by file name, because saveBitmap stores each image under its image path.
			shareInfo.setThumbnail((Bitmap) images.get(shareInfo.getImagePath()));
		}
		Message message = new Message();
		message.obj = list;
		message.what = 0;
		handler.sendMessage(message);

	}
	
	@Override
	public void onError(Exception exception, HttpHandler source) {
		// A network error on either request reaches the Handler as message 1, with no retry.
		handler.sendEmptyMessage(1);
	}

	@Override
	public boolean onRequest(Request request) {
		return true;
	}

	
	
	
	/**
	 * Writes a full-quality PNG into the app's private files directory and overwrites any file
	 * with that name. target must be a plain file name, because openFileOutput rejects path
	 * separators.
	 */
	public void saveBitmap(Bitmap bm, String target) throws IOException {

		FileOutputStream os = context.openFileOutput(target, Context.MODE_PRIVATE);
		bm.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.flush();
		os.close();
	}

	/**
	 * 下载单对象.如果遇到IOException则下载失败.
	 */
	public byte[] downloadImage(String target) throws IOException {

		// 使用HttpURLConnection实现下载
		URL url = new URL(NetConfig.route(target));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);// 设置连接超时
		conn.setRequestMethod("GET"); // 设置请求方式

		// HttpURLConnection throws here for 4xx and 5xx statuses, so the null return below is
		// reached only for other non-200 codes such as 204.
		InputStream inputStream = conn.getInputStream();// 拿到字节流

		if (conn.getResponseCode() == 200) {// 成功为200
			// 真正读取数据的地方,返回包含数据的字节数组
			return readStream(inputStream);
		}

		return null;
	}

	/**
	 * Decodes every file in the private files directory whose name ends in jpg or png, keyed by
	 * file name. A file that fails to open is logged and skipped, and data that cannot be decoded
	 * is stored as a null bitmap.
	 */
	public Map loadCachedImages() {
		File dir = context.getFilesDir();
		Map m = new HashMap();

		File[] subFiles = dir.listFiles();
		for (File item : subFiles) {
			if (item.getName().endsWith("jpg") || item.getName().endsWith("png")) {
				try {
					FileInputStream fis = new FileInputStream(item);
					Bitmap bm = BitmapFactory.decodeStream(fis);
					fis.close();
					m.put(item.getName(), bm);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return m;
	}

	/**
	 * Reads in 1 KB chunks until end of stream and holds the whole body in memory. It also closes
	 * the input stream, so the caller must not reuse it.
	 */
	public static byte[] readStream(InputStream inputStream) throws IOException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];
		int len = 0;

		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}

		bos.close();
		inputStream.close();

		return bos.toByteArray();
	}

	/**
	 * Receives message 0 with the thumbnail list and message 1 on network errors.
	 */
	public void setHandler(Handler h) {
		this.handler = h;
	}

}
