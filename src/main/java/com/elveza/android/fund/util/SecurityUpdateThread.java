/*
 * Background thread that unpacks a zip archive into a folder with ZipUtils.unzip, then writes
 * securityPath into a SecurityFile at a fixed app data path.
 */
package com.elveza.android.fund.util;

public class SecurityUpdateThread extends Thread{

	final ZipUtils zipUtils;
	
	String zipPath;
	String extractDir;
	String securityPath;

	public SecurityUpdateThread(ZipUtils zipUtils, String zipPath, String extractDir, String securityPath) {
		super();
		this.zipUtils = zipUtils;
		
		this.zipPath = zipPath;
		this.extractDir = extractDir;
		this.securityPath = securityPath;
	}

	@Override
	public void run() {
		// Any exception is printed and dropped. If unzipping fails, the write is skipped.
		try {
			ZipUtils.unzip(zipPath, extractDir);

			SecurityFile securityFile = new SecurityFile();
			securityFile.setPath("/data/data/com.elveza.android.berlin/security_update.txt");
			securityFile.write(securityPath, 'o');
		} catch (Exception mgProtectException) {
			mgProtectException.printStackTrace();
		}
	}
}
