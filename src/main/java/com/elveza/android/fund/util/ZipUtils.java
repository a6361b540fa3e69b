/*
 * Extracts every entry of a zip archive into a target folder, making folders for directory entries
 * and copying file entries. resolveEntry rejects any entry whose canonical path falls outside that
 * folder.
 */
package com.elveza.android.fund.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

	public static void unzip(String zipPath, String to) throws IOException {
		@SuppressWarnings("resource")
		ZipFile originFile = new ZipFile(new File(zipPath));
		File file = new File(to + "/");
		// An existing folder goes only if it is empty, because File.delete does not remove a
		// non-empty directory. Otherwise its files are overwritten in place.
		if (file.exists()) {
			file.delete();
		}
		file.mkdir();

		Enumeration<?> enumEntries = originFile.entries();

		while (enumEntries.hasMoreElements()) {
			ZipEntry zipEntry = (ZipEntry) enumEntries.nextElement();

			String entryName = zipEntry.getName();

			if (zipEntry.isDirectory()) {
				File dir = resolveEntry(file, entryName);
				// mkdir creates one level only, so a nested entry needs its parent folder's entry
				// to come earlier in the archive.
				dir.mkdir();
				continue;
			}

			InputStream inputStream = originFile.getInputStream(zipEntry);
			FileOutputStream outputStream = new FileOutputStream(resolveEntry(file, entryName));

			byte buffer[] = new byte[8192];
			int _count;
			while ((_count = inputStream.read(buffer, 0, buffer.length)) != -1) {
				outputStream.write(buffer, 0, _count);
			}

			inputStream.close();
			outputStream.flush();
			outputStream.close();
		}
	}

	private static File resolveEntry(File base, String entryName) throws IOException {
		File target = new File(base.getAbsolutePath() + "/" + entryName);
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// With base /x, entry ../y.txt resolves to /y.txt and throws. The separator check also
		// rejects a sibling such as /xy.
		if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
			throw new IOException("Zip entry is outside of the target directory: " + entryName);
		}
		return target;
	}
}
