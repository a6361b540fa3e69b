/*
 * Removes an XML wrapper from a response body by string search, without an XML parser, and
 * unescapes the five predefined entities.
 */
package com.elveza.android.fund.util.netcheck;

/**
 * 数据接口的返回报文解码: the data pages answer with their JSON as the text of one XML element
 * (&lt;string&gt;...&lt;/string&gt;), escaped as XML text. A body that is no XML document is
 * returned as it is.
 */
public class ResponseDecoder {

	public static String decode(String content) {
		if (content == null) {
			return null;
		}
		String s = content.trim();
		if (!s.startsWith("<")) {
			// Anything not starting with '<' after trimming is returned untouched, surrounding
			// spaces included.
			return content;
		}
		// Skips the declaration, then takes the text between the root element's tags.
		if (s.startsWith("<?")) {
			s = s.substring(s.indexOf("?>") + 2).trim();
		}
		int start = s.indexOf('>');
		int end = s.lastIndexOf("</");
		// For example, <?xml ...?><string xmlns="...">{&quot;a&quot;:1}</string> gives {"a":1}. A
		// self-closing root such as <string/> gives "".
		if (start < 0 || end <= start || s.charAt(start - 1) == '/') {
			return "";
		}
		String text = s.substring(start + 1, end);
		// &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and is not unescaped twice.
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}
}
