/*
 * Writes text in UTF-8 to the path given by setPath, creating missing parent folders first.
 * setPath must be called before write.
 */
package com.elveza.android.fund.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A text file that the security update writes its extracted path to.
 */
class SecurityFile {
	private String path;

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Writes the text in UTF-8: mode 'a' appends, any other mode ('o') overwrites.
	 */
	public void write(String text, char mode) throws IOException {
		File file = new File(path);
		// Without the parent folders, FileOutputStream would fail with FileNotFoundException.
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file, mode == 'a');
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			// The stream is closed even when the write throws, and the exception still reaches the
			// caller.
			out.close();
		}
	}
}
