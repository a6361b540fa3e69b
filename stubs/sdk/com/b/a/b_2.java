/*
 * Stand-in for the analytics agent class com.b.a.b_2 that the app calls on page pause (a),
 * page resume (b) and before a crash is logged (c). Analytics record nothing here.
 */
package com.b.a;

import android.content.Context;

public class b_2 {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void c(Context context) {
	}
}
