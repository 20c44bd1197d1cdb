/*
 * Writes files or directory trees into a new zip archive at the output path. zipFile and zipFiles
 * open the stream, pass each item to addToZip with its parent folder as the root, then finish and
 * close. addToZip recurses into directories, naming entries relative to that parent so each entry
 * starts with the item's own name.
 */
package com.calrovia.util.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 
 * zip compress utils
 * 
 */
public final class ZipUtils {

	public static void zipFile(String filePath, String ouputfile) throws Exception {
		ZipOutputStream out = new ZipOutputStream(
				new FileOutputStream(ouputfile));
		File file = new File(filePath);
		addToZip("" + file.getParent() + File.separator, file.getName(), out);
		out.finish();
		out.close();
	}

	public static void zipFiles(ArrayList<File> files, String ouputfile)
			throws Exception {
		ZipOutputStream out = new ZipOutputStream(
				new FileOutputStream(ouputfile));
		for (int i = 0; i < files.size(); i++) {
			File file = files.get(i);
			// Each file uses its own parent as root, so items from different folders all sit at
			// the top level of the archive.
			addToZip("" + file.getParent() + File.separator, file.getName(), out);
		}
		out.finish();
		out.close();
	}

	private static void addToZip(String folderStr, String path, ZipOutputStream zipOut)
			throws Exception {
		if (zipOut == null) {
			return;
		}
		File file = new File(folderStr + path);
		
		if (file.isFile()) {
			ZipEntry zipEntry = new ZipEntry(path);
			FileInputStream inputStream = new FileInputStream(file);
			// putNextEntry must come before any data is written; the file is then copied in 4 KB
			// chunks.
			zipOut.putNextEntry(zipEntry);

			int len;
			byte[] buffer = new byte[4096];

			while ((len = inputStream.read(buffer)) != -1) {
				zipOut.write(buffer, 0, len);
			}

			zipOut.closeEntry();
			inputStream.close();
		} else {
			// An empty directory gets an explicit entry ending in the separator so it appears on
			// extraction; a non-empty directory gets no entry of its own, only its contents.
			String fileList[] = file.list();
			if (fileList.length <= 0) {
				ZipEntry zipEntry = new ZipEntry(path + File.separator);
				zipOut.putNextEntry(zipEntry);
				zipOut.closeEntry();
			}
			for (int i = 0; i < fileList.length; i++) {
				// folderStr stays fixed while path grows, so nested entry names remain relative to
				// the original parent.
				addToZip(folderStr, path + File.separator + fileList[i], zipOut);
			}
		}
	}

}
