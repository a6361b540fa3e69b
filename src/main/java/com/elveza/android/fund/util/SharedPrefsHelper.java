/*
 * Shares one SharedPreferences file and stores Serializable objects in it as strings. putObject
 * serialises an object and saves its bytes as uppercase hex via bytesToHex. getObject reverses
 * this with hexToBytes and readObject. Exceptions are printed and swallowed, so a failed read
 * returns null and a failed write stores nothing.
 */
package com.elveza.android.fund.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SharedPrefsHelper {
	/**
	 * Created on the first call; later calls ignore their context and return this instance.
	 */
	private static SharedPreferences prefs;
	/**
	 * 获取偏好设置实例
	 *
	 */
	public static synchronized SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("eastmoney", Context.MODE_MULTI_PROCESS);
		}
		return prefs;
	}
	/**
	 *  静态方法:放入java对象
	 * @param object 要保存的对象
	 * @param key    使用的键值
	 */
	public static void putObject(SharedPreferences sp, String key ,Object object){

		try {
			if(object != null){
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				//将对象放到OutputStream中
				oos.writeObject(object);
				//将对象转换成byte数组，并将其进行十六进制编码
				byte[] dd = baos.toByteArray();
				String objectStr = bytesToHex(dd);
				sp.edit().putString(key, objectStr).commit();
			}else{
				// A null object is stored as an empty string, which getObject reads back as null.
				sp.edit().putString(key, "").commit();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static String bytesToHex(byte[] data) {
		if (data == null) {
			return null;
		} else {
			int len = data.length;
			String str = "";
			if (len == 0) {
				return str;
			} else {
				StringBuffer tmp = new StringBuffer(data.length);
				for (int i = 0; i < data.length; i++) {
					// Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff"
					// rather than a sign-extended value. Single-digit results get a leading 0, so
					// 10 becomes "0A".
					String tmpStr = Integer.toHexString(data[i] & 0xFF);
					if (tmpStr.length() < 2) {
						tmp.append(0);
					}
					tmp.append(tmpStr.toUpperCase());  
				}
				str = tmp.toString();
				return str;
			} 
			 
		} 
	}

	/**
	 *  取出对象
	 * @param key  对应的key
	 * @return 返回key对应的对象
	 */
	public static Object getObject(SharedPreferences sp,String key){
		Object object = null;
		try {
			if(sp.contains(key)){
				String objectStr = sp.getString(key, "");
				// A missing key and an empty stored string both yield null without decoding.
				if(!TextUtils.isEmpty(objectStr)){
					//将十六进制字符串解码为byte数组
					byte[] mobileBytes = hexToBytes(objectStr);
					//解码后存放到byte数组输入流中
					ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
					//从ByteArrayInputStream中解析出对象
					ObjectInputStream ois = new ObjectInputStream(bais);
					object = ois.readObject();

				}
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		//返回取出的对象
		return object;
	}

	/*
	 * @param 要转换的十六进制字符串
	 * @return    转换后的字节数组
	 */
	public static byte[] hexToBytes(String str) {
		// Uppercasing lets lowercase hex decode too. An odd length or any non-hex character
		// returns null.
		str = str.toUpperCase().trim();
		if (str.length() % 2 != 0) {
			return null;
		} else {
			int len = str.length() / 2;
			byte[] buffer = new byte[len];
			for (int i = 0; i < len; i++) {
				int pos = i * 2;
				int high = 0;// 高位
				int low = 0;// 低位
				int sum = 0;
				// 处理高位
				char ch = str.charAt(pos);
				if (ch >= '0' && ch <= '9') {
					high = ch - 48;
					high = high * 16;
				} else if (ch >= 'A' && ch <= 'F') {
					// For "7F", high is 7*16=112 and low is 15, giving 127. "FF" gives 255, which
					// the byte cast stores as -1.
					high = 10 + ch - 65;
					high = high * 16;
				} else {
					return null;
				}
				// 处理低位
				ch = str.charAt(pos + 1);
				if (ch >= '0' && ch <= '9') {
					low = ch - 48;
				} else if (ch >= 'A' && ch <= 'F') {
					low = 10 + ch - 65;
				} else {
					return null;
				}
				sum = high + low;
				buffer[i] = (byte) sum;
			}
			return buffer;
		}
	}

}
