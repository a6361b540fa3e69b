/*
 * Hostname verifier that hands every check to the current default HttpsURLConnection verifier and
 * returns its answer.
 */
package com.elveza.android.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class TrustAllHostnameVerifier implements HostnameVerifier {
	@Override
	public boolean verify(String origin, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(origin, session);
	}
}
