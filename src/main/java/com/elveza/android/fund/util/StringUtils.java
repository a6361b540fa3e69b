/*
 * Static, stateless helpers for displaying text. They cover DecimalFormat number formatting with
 * fixed or size-based decimal places, splitting names across two lines, in-place edits of numeric
 * input, blank checks and percent suffixes. There is also a hand-written percent-decoder that
 * assembles UTF-8 bytes, masking, URL coding and measuring text width with a Paint. Most methods
 * answer unparsable input with an empty string, a default or the input unchanged.
 */
package com.elveza.android.fund.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.widget.TextView;

import com.elveza.android.fund.base.DimenRes;

import java.io.UnsupportedEncodingException;
import java.lang.Character.UnicodeBlock;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * Measures sName against a fixed reference name at the list's middle text size. Names within 5
	 * pixels of that width, or wider, shrink both views to 11sp; shorter ones use 13sp on a single
	 * line.
	 */
	public static void adjustTextSize(Context mContext, TextView gszzl, TextView tvCodeName, String sName){
		Paint paint = new Paint();
		paint.setTextSize(mContext.getResources().getDimensionPixelSize(DimenRes.rankinglistrow_text_size_middle));
		float width = paint.measureText("国泰国政房地产行业指数分级");
		float codenameWidth = paint.measureText(sName);
		
		if (codenameWidth >= width - 5) {
			gszzl.setTextSize(11);
			tvCodeName.setTextSize(11);
		}else {
			gszzl.setTextSize(13);
			tvCodeName.setTextSize(13);
			tvCodeName.setSingleLine(true);
		}
	}
	
	/**
	 * 格式化小数位数 <br>
	 * 例如：格式化2位小数：23-->23.00 <br>
	 * 	2.31 --> 2.31; 2.319-->2.32; 2.3-->2.30
	 * @param string
	 * @param decimalPlace 小数位数
	 * @return
	 */
	public static String formatDecimal(String string, int decimalPlace){
		String formatStr = "";
		// With decimalPlace 2 the pattern becomes "#0.00", so "23" gives "23.00". Unparsable text
		// becomes empty; null or empty is returned as is.
		if(string!=null && !string.equals("")){
			//组装格式化语句
			StringBuffer formatBuf = new StringBuffer();
			String dotStr = ".";
			formatBuf.append("0").append(dotStr);
			for(int i=0; i<decimalPlace; i++){
				formatBuf.append("0");
			}
			formatBuf.insert(0, "#");
			
			formatStr = formatBuf.toString();
			DecimalFormat format = new DecimalFormat(formatStr);
			try {
				string = format.format(Double.parseDouble(string));
			} catch (Exception e) {
				string = "";
			}
		}
		return string;
	}
	
	/**
	 * 格式化小数位数，如果string为空则返回小数点位数为 decimalPlace 的零，只填非空才取整
	 * 格式化 小数位数 <br>
	 * 例如：格式化2位小数：23-->23.00 <br>
	 * 	2.31 --> 2.31; 2.319-->2.32; 2.3-->2.30
	 * @param string
	 * @param decimalPlace 小数位数
	 * @return
	 */
	public static String formatDecimalOrDefault(String string, int decimalPlace){
		String formatStr = "";
		//组装格式化语句
		StringBuffer formatBuf = new StringBuffer();
		String dotStr = ".";
		formatBuf.append("0").append(dotStr);
		for(int i=0; i<decimalPlace; i++){
			formatBuf.append("0");
		}
		// Blank input returns the bare pattern, so decimalPlace 2 gives "0.00". Only non-empty
		// input gets the leading '#' and is parsed.
		if(string==null || string.equals("")){
			string = formatBuf.toString();
		}else{
			formatBuf.insert(0, "#");
			
			formatStr = formatBuf.toString();
			DecimalFormat format = new DecimalFormat(formatStr);
			try {
				string = format.format(Double.parseDouble(string));
			} catch (Exception e) {
				string = "";
			}
		}
		return string;
	}
	/**
	 * 拼成换行显示的两位字符串
	 * @param name
	 * @param suffix
	 * @return
	 */
	public static String[] splitNameAndSuffix(String name,String suffix){
		return splitTextAt(name, suffix, 8);
	}
	/**
	 * 拼成换行显示的两位字符串
	 * @param name
	 * @param suffix
	 * @return
	 */
	public static String[] splitNameAndSuffixShort(String name,String suffix){
		return splitTextAtShort(name, suffix, 6);
	}
	
	/**
	 * 分割文本
	 * @return
	 */
	public static String[] splitTextAt(String name, String suffix, int maxLength) {
		String[] splitNameArray = new String[2];
		StringBuilder splitName = new StringBuilder();
		
		// The split point stays at maxLength even when the name is shortened. With maxLength 8, a
		// 12-character name and suffix "A", the first 9 characters plus "...", a space and "A"
		// make 14 characters, split into 8 and 6. A name shorter than maxLength splits into the
		// name and then the suffix.
		int splitIndex = name.length() >= maxLength ? maxLength : name.length();
		splitName.append(name.length() > 10 ? name.substring(0,9)+"..." : name);
		splitName.append(name.length() > maxLength ? " " : ""); //名称超长，追加空格
		splitName.append(suffix);
		
		splitNameArray[0] = splitName.substring(0, splitIndex);
		splitNameArray[1] = splitName.substring(splitIndex);
		return splitNameArray;
	}
	
	/**
	 * 分割文本
	 * @return
	 */
	public static String[] splitTextAtShort(String name, String suffix, int maxLength) {
		String[] splitNameArray = new String[2];
		StringBuilder splitName = new StringBuilder();
		
		int splitIndex = name.length() >= maxLength ? maxLength : name.length();
		// Same as splitTextAt but keeps only 7 characters before "..." when the name exceeds 10.
		splitName.append(name.length() > 10 ? name.substring(0,7)+"..." : name);
		splitName.append(name.length() > maxLength ? " " : ""); //名称超长，追加空格
		splitName.append(suffix);
		
		splitNameArray[0] = splitName.substring(0, splitIndex);
		splitNameArray[1] = splitName.substring(splitIndex);
		return splitNameArray;
	}
	
	/**
	 * 删去超过两位小数的数字
	 * @param editable
	 * @return
	 */
	public static boolean trimDecimalDigits(Editable editable) {
		boolean edited = false;
		if(editable.toString().contains(".")){
			int beginIndex = editable.toString().indexOf(".");
			int length = editable.length();
			// For "3.14159" the dot is at 1, so everything from index 4 is deleted, leaving
			// "3.14".
			if(length > beginIndex + 3){
				//最多两位小数
				editable.delete(beginIndex + 3, length);
				edited = true;
			}
		}
		return edited;
	}
	
	/**
	 * 删去前面为零的整数
	 * @param editable
	 * @return
	 */
	public static boolean removeLeadingZero(Editable editable) {
		boolean edited = false;
		// Strips one leading zero per call unless a dot follows: "05" becomes "5", "0.5" is kept,
		// and "007" needs two calls.
		if(editable.toString().startsWith("0") && editable.length()>1 && editable.charAt(1)!='.'){
			editable.delete(0, 1);
			edited = true;
		}
		return edited;
	}
	
	/**
	 * 以小数点开头时补零：".01"-->"0.01"
	 * @param editable
	 * @return
	 */
	public static boolean prependZeroIfDotStart(Editable editable) {
		boolean edited = false;
		if(editable.toString().startsWith(".")){
			editable.insert(0, "0");
			edited = true;
		}
		return edited;
	}
	
	/**
	 * n<1000万,保留两位小数，n<1亿，保留一位小数；n>=1亿，保留整数；
	 * @param price
	 * @return
	 */
	public static String formatPrice(double price) {
		String priceStr = "";
		
		DecimalFormat df = null;
		// Negative values take the first branch; 12345678.9 keeps one decimal and 123456789 none.
		if(price<1E7){
			df = new DecimalFormat("#0.00");
		}else if(1E7<=price && price<1E8){
			df = new DecimalFormat("#0.0");
		}else{
			df = new DecimalFormat("#0");
		}
		
		priceStr = df.format(price);
		
		return priceStr;
	}
	
	public static String formatDoubleString(String string) {
		String priceStr = "";
		// Blank input, including the text "null", gives an empty string; unparsable text leaves
		// price at 0 and yields "0.00".
		if (isBlank(string)) return priceStr;

				double price = 0;
				try {
					price = Double.valueOf(string);
				} catch (NumberFormatException e) {
					
				}
				priceStr = new DecimalFormat("#0.00").format(price);
		return priceStr;
	}
	
	public static String formatTwoDecimals(double price) {
		String priceStr = "";
		priceStr = new DecimalFormat("#0.00").format(price);
		return priceStr;
	}
	
	/**
	 * Quotes a tag's attribute value, as a DecimalFormat pattern drops the quotes:
	 * "<font color=#ff0000>" gives "<font color='#ff0000'>".
	 */
	public static String formatHtml(String html) {
		// Only the first attribute after a tag name matches. A value that already starts with a
		// quote is skipped, since the value group excludes quotes.
		return html.replaceAll("(<\\w+\\s+\\w+=)([^\\s'\">]+)", "$1'$2'");
	}

	/**
	 * The literal text "null" counts as blank, as do null, empty and whitespace-only strings.
	 */
	public static boolean isBlank(String s) {
		boolean isBlank = false;
		if (s == null) {
			isBlank = true;
		} else if (s.equals("null")) {
			isBlank = true;
		} else if (s.trim().equals("")) {
			isBlank = true;
		}
		return isBlank;
	}
	
	/**
	 * 判断字符串是否为空，空则返回""，非空返回自生
	 * @param s
	 * @return
	 */
	public static String emptyIfBlank(String s){
		String outStr = s;
		if(isBlank(s)){
			outStr = "";
		}
		return outStr;
	}
	
	/**
	 * 返回形式如："2012/12/8 16:32:5 323"格式的时间
	 * @return
	 */
	public static String currentDateTimeString(){
		GregorianCalendar now = new GregorianCalendar();
		// The fields are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
		// MONTH counts from 0, hence the +1, and no field is zero-padded.
		return now.get(1) + "/" +(now.get(2) + 1) + "/"+ 
				now.get(5) +" "+ now.get(11)+":"+now.get(12)+":"+
				now.get(13)+" "+now.get(14);
	}
	/**
	 * @param str
	 */
	public static String appendPercent(String str) {
		// A lone "-" is returned as is; "1.5" becomes "1.5%".
		if (!str.equals("-")) {
			str += "%";
		}
		return str;
	}
	
	/**
	 * @param str
	 */
	public static String appendPercentOrDash(String str) {
		// Unlike appendPercent, whitespace-only input also becomes "-".
		if (str.equals("-") || str.trim().equals("")) {
			str = "-";
		} else {
			str +="%";
		}
		return str;
	}
	
	/**
	 * 剔除限制符
	 * @param input
	 * @return string
	 */
	public static String normalizeBrackets(String input) {
		// replaceAll takes a regex, which works here because none of these characters has regex
		// meaning; the corner quotes are removed entirely.
		input = input.replaceAll("【", "[");
		input = input.replaceAll("】", "]");
		input = input.replaceAll("！", "!");
		input = input.replaceAll("：", ":");
		Pattern p = Pattern.compile("[『』]");
		Matcher m = p.matcher(input);
		input = m.replaceAll("");
		return input.trim();
	}
	
	/**
	 * Decodes form-style percent encoding whose escapes spell UTF-8. '+' becomes a space and each
	 * %XY becomes one byte value. Bytes are assembled into characters as they arrive, and
	 * unescaped characters enter the same byte logic as their own value.
	 */
	public static String decodePercentEncoded(String s_In) {
	  char c;
	  int b;
	  String s;
	  int ix;
	  int sLen;
	  StringBuffer os;
	  /** 待处理的 UTF-8 编码字节 */
	  int acc = 0;
	  
	  /** 待收集的后继 UTF-8 编码字节数 */
	  int bc = -1;

	  sLen = s_In.length();
	  os = new StringBuffer();

	  for (ix = 0; ix < sLen; ix++) {

	    // 取输入字符 : c, b
	    c = s_In.charAt(ix);

	    b = c;
	    switch (c) {
	    case '+':
	      b = ' ';
	      break;
	    case '%':
	      ix++;
	      b = s_In.charAt(ix);
	      // Hex digits are converted by hand: a letter maps to its lowercase offset from 'a' plus
	      // 10, so 'F' gives 15, and the mask keeps four bits.
	      if (Character.isDigit((char) b)) {
	        b = b - '0';
	      } else {
	        b = Character.toLowerCase((char) b) + 10 - 'a';
	      }
	      b = 0x0f & b;
	      b <<= 4;

	      ix++;
	      c = s_In.charAt(ix);
	      if (Character.isDigit(c)) {
	        c = (char) (c - '0');
	      } else {
	        c = (char) (Character.toLowerCase(c) + 10 - 'a');
	      }
	      b |= c & 0x0f;
	      break;
	    default:
	      break;
	    }

	    // 汇总 : acc, bc
	    if ((b & 0xc0) == 0x80) { // 后继字节
	      // For %C3%A9, C3 set acc to 3 and bc to 1. A9 then gives (3<<6)|0x29 = 233, and bc
	      // reaching 0 appends that one char.
	      acc = (acc << 6) | (b & 0x3f);   // 低六位被携带
	      if (--bc == 0) {                 // 汇总完毕 ?
	        os.append((char)acc);          // 存入输出 StrBuf
	      }

	    } else if ((b & 0x80) == 0x00) {   // 单字节符 ?
	      os.append((char)b);

	    } else if ((b & 0xe0) == 0xc0) {   // 2 字节头
	      // A lead byte seeds acc with its payload bits and sets bc to the number of continuation
	      // bytes still to come.
	      acc = b & 0x1f;
	      bc = 1;
	      
	    } else if ((b & 0xf0) == 0xe0) {   // 3 字节头 
	      acc = b & 0x0f;
	      bc = 2;
	      
	    } else if ((b & 0xf8) == 0xf0) {   // 4 字节头
	      acc = b & 0x07;
	      bc = 3;
	      
	    } else if ((b & 0xfc) == 0xf8) {   // 5 字节头
	      acc = b & 0x03;
	      bc = 4;
	      
	    } else {                           // 6 字节头
	      acc = b & 0x01;
	      bc = 5;
	    }

	  } // for(ix)

	  s = os.toString();
	  return s;
	}

	/**
	 * Returns the text between the first '-' and the first space when both occur after index 0, so
	 * "A-12 B" gives "12"; otherwise it returns the content unchanged.
	 */
	public static String extractBetweenDashAndSpace(String content) {
		return content.indexOf("-") > 0 && content.indexOf(" ") > 0 ? content.substring(content.indexOf("-") + 1,
				content.indexOf(" ")) : content;
	}

	public static String formatLargeNumberString(String string) {
		String priceStr = "";
		try {
			priceStr = formatLargeNumber(Double.valueOf(string));
		} catch (NumberFormatException e) {
			
		}
		return priceStr;
	}
	
	/**
	 * n<100万,保留两位小数，n<1000万，保留一位小数；n>=1000万，保留整数；
	 * @param value
	 * @return
	 */
	public static String formatLargeNumber(double value){
		String priceStr = "";
		
		DecimalFormat df = null;
		// Thresholds are ten times lower than in formatPrice: 2500000 keeps one decimal and
		// 12000000 none.
		if(value<1E6){
			df = new DecimalFormat("#0.00");
		}else if(1E6<=value && value<1E7){
			df = new DecimalFormat("#0.0");
		}else{
			df = new DecimalFormat("#0");
		}
		
		priceStr = df.format(value);
		
		return priceStr;
	}

	public static String formatTwoDecimalString(String string) {
		// Unlike formatDoubleString, unparsable text comes back unchanged rather than as "0.00".
		String priceStr = string;
		try {
			double price = Double.valueOf(string);
			priceStr = new DecimalFormat("#0.00").format(price);
		} catch (NumberFormatException e) {
		}
		return priceStr;
	}

	/**
	 * Estimates the pixel width of charCount wide CJK characters by measuring one repeated at
	 * txtsize dp; counts below 1 give 0.
	 */
	public static int measureCharsWidth(final Context mContext,int txtsize,int charCount){
		int width=0;
		if(charCount>=1){
			Paint mTimePaint = new Paint();
			mTimePaint.setTextSize(dpToPx(mContext,txtsize));
			
			StringBuilder timesb= new StringBuilder("");
			for(int i=0;i<charCount;i++){
				timesb.append("长");
			};
			
			float calWidth=mTimePaint.measureText(timesb.toString());
			width=(int)calWidth;
		}
		return width;
	}
	public static int dpToPx(final Context context, final float dp) {
		// Rounds to the nearest pixel: density 2.75 and 10dp give 27.5 + 0.5, truncated to 28.
		return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}
	
	/**
	 * 是否中文字符或中文标点
	 * @param c
	 * @return
	 */
	public static boolean isChineseChar(char c) {
		// Besides CJK ideographs, general punctuation and the half- and full-width forms block
		// count too, so full-width Latin letters return true.
		UnicodeBlock ub = UnicodeBlock.of(c);
		// 采用类型进行判断是否是中文
		if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS 
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION 
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * url编码
	 * @param input
	 * @return
	 */
	public static String urlEncodeUtf8(String input){
		try {
			// Spaces become '+', as in form encoding; if UTF-8 were unsupported an empty string
			// would be returned.
			return URLEncoder.encode(input, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * url解码
	 * @param input
	 * @return
	 */
	public static String urlDecodeUtf8(String input){
		try {
			// Any decoding error, such as a malformed % escape, returns the input unchanged.
			return URLDecoder.decode(input, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return input;
	}
	
	/**
	 * 保留小数位数,
	 * 例如：double:1.98755 ; decimalPlace:2 ==> 1.99
	 * @param calPrice
	 * @param decimalPlace
	 * @return
	 */
	public static String formatWithDecimals(double calPrice, int decimalPlace) {
		DecimalFormat df = null;
		
		// Only 1 to 4 places have patterns; any other count, including 0, falls back to two
		// places.
		switch (decimalPlace) {
		case 1:
			df = new DecimalFormat("#0.0");
			break;
		case 2:
			df = new DecimalFormat("#0.00");
			break;
		case 3:
			df = new DecimalFormat("#0.000");
			break;
		case 4:
			df = new DecimalFormat("#0.0000");
			break;

		default:
			df = new DecimalFormat("#0.00");
			break;
		}
		
		String displayPrice = df.format(calPrice);
		
		return displayPrice;
	}
	
	/**
	 * 字符串脱敏
	 */
	public static String maskMiddle(String input){
		// Null or shorter than 3 is returned as is. Up to 5 characters keep the first and last, 6
		// to 10 keep the first and last four, and longer strings keep three and four:
		// "ABCDEFGHIJK" becomes "ABC****HIJK".
		if(input!=null && input.length()>=3){
			if(input.length()<=5){
				input = input.substring(0, 1) + "****" + input.substring(input.length()-1);
			}else if(input.length()>5 && input.length()<11){
				input = input.substring(0, 1) + "****" + input.substring(input.length()-4);
		    }else{
		    	input = input.substring(0, 3) + "****" + input.substring(input.length()-4);
		    }
		}
		return input;
	}
	
}
