/*
 * Plain public fields with no checks; body holds the answer's bytes.
 */
package com.elveza.android.network.http;

/**
 * What ResponseParser reads from a trade answer.
 */
public class ResponseData {
	/** The Set-Cookies header. */
	public String cookies;
	/** The status byte of the header, or -1 when the server flagged an error. */
	public int statusCode;
	public byte[] body;
}
