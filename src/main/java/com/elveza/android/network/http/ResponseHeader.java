/*
 * A single public status field, set by whatever code reads the header.
 */
package com.elveza.android.network.http;

/**
 * The fixed header in front of a binary trade answer.
 */
public class ResponseHeader {
	public int status;
}
