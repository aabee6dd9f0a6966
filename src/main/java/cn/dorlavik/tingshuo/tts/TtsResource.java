/*
 * Installs a zipped asset into a directory. moveTtsResourceToAppData copies the asset file into
 * destDir under the same name, unzips it there with upZipFile and deletes the copied archive.
 * upZipFile writes each entry under the folder, creating parent directories, and returns the last
 * entry name. I/O failures in the copy are printed and swallowed, so callers learn of them only by
 * checking the output files.
 */
package cn.dorlavik.tingshuo.tts;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class TtsResource {

	/**
	 * One MiB, allocated afresh for every extracted entry.
	 */
	public static final int BUF_SIZE = 1048576;

	public static void moveTtsResourceToAppData(Context context, String fileName, String destDir) {
		OutputStream out = null;
		AssetManager assets = context.getAssets();
		new File(destDir).mkdirs();
		InputStream in = null;
		try {
			File dir = new File(destDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String destPath = destDir + "/" + fileName;
			Log.d("FileUtil", "copy dest path:" + destPath);
			in = assets.open(fileName);
			out = new FileOutputStream(destPath);
			byte[] buffer = new byte[1024];
			while (true) {
				int read = in.read(buffer);
				if (read <= 0) {
					break;
				}
				out.write(buffer, 0, read);
			}
			out.flush();
			// Closed before upZipFile reads the archive, so the copied archive is complete on
			// disk.
			out.close();
			in.close();
			File zipFile = new File(destPath);
			upZipFile(zipFile, destDir);
			zipFile.delete();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static String upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
		// Stays empty when the archive has no entries.
		String lastEntryName = "";
		File folder = new File(folderPath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		ZipFile zip = new ZipFile(zipFile);
		try {
		Enumeration<? extends ZipEntry> entries = zip.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			InputStream in = zip.getInputStream(entry);
			String entryPath = folderPath + File.separator + entry.getName();
			lastEntryName = entry.getName();
			// entry names are read as ISO-8859-1; re-decode them as GB2312
			String decodedPath = new String(entryPath.getBytes("8859_1"), "GB2312");
			File destFile = new File(decodedPath);
			if (!destFile.exists()) {
				File parentFile = destFile.getParentFile();
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				// An entry whose file cannot be created is skipped, and the loop goes on to the
				// next.
				try {
					destFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					in.close();
					continue;
				}
			}
			// Existing files are truncated and overwritten.
			OutputStream out = new FileOutputStream(destFile);
			byte[] buffer = new byte[BUF_SIZE];
			while (true) {
				int read = in.read(buffer);
				if (read <= 0) {
					out.flush();
					out.close();
					in.close();
					break;
				}
				out.write(buffer, 0, read);
			}
		}
		} finally {
			// The archive is closed even when an entry write throws.
			zip.close();
		}
		return lastEntryName;
	}

}
