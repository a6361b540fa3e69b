/*
 * Listens for incoming SMS broadcasts, decodes each PDU, and takes messages from one fixed sender
 * number only. From each such message it extracts a 6-character alphanumeric code and passes it to
 * a static callback registered through setCallback. Every exception, in parsing or in the
 * callback, is swallowed.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证码短信接收类
 */
public class FundOpenAccountSMSReceiver extends BroadcastReceiver {
	/**
	 * Static, so a callback set through any instance is seen by every instance, including one
	 * created by the system for a broadcast.
	 */
	private static TextResultCallback callback;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (null == intent || null == intent.getExtras()) {
				return;
			}
			String action = intent.getAction();
			if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
				Object[] pdus = (Object[]) intent.getExtras().get("pdus");
				// Each PDU is handled on its own, so a message split into several parts can
				// produce several callback calls.
				for (Object pdu : pdus) {
					SmsMessage message = SmsMessage
							.createFromPdu((byte[]) pdu);
					String from = message
							.getDisplayOriginatingAddress();
					String body = message.getDisplayMessageBody();
					if ("106500000000000".equals(from.trim())) {
						// code is null when no 6-character run is found, and it is passed to the
						// callback as it is.
						String code = extractCode(body, 6);
						try {
							callback.onResult(code);
						} catch (Exception ex) {
						}
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	public void setCallback(TextResultCallback callback) {
		FundOpenAccountSMSReceiver.callback = callback;
	}

	/**
	 * 从短信内容中取出指定长度的验证码
	 */
	public static String extractCode(String text, int codeLength) {
		// The lookbehind and lookahead stop a match inside a longer alphanumeric run. For length
		// 6, "code 123456." gives "123456", while "1234567" gives null. group(0) equals group(1)
		// here.
		Pattern pattern = Pattern.compile("(?<![a-zA-Z0-9])([a-zA-Z0-9]{"
				+ codeLength + "})(?![a-zA-Z0-9])");
		Matcher matcher = pattern.matcher(text);
		if (matcher.find()) {
			return matcher.group(0);
		} else {
			return null;
		}
	}
}
