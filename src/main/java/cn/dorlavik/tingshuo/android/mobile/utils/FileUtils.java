package cn.dorlavik.tingshuo.android.mobile.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's folders on external storage. cacheDir, eventLogsDir, tmpDir and voiceDir end with a
 * separator; appRootDir and downloadDir do not.
 */
public class FileUtils {
	public static String appRootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/tingshuo";
	public static String cacheDir = appRootDir + "/cache/";
	public static String downloadDir = appRootDir + "/download";
	public static String eventLogsDir = appRootDir + "/eventlogs/";
	public static String tmpDir = appRootDir + "/tmp/";
	public static String voiceDir = appRootDir + "/voice/";

	/**
	 * Creates every folder above that does not exist yet.
	 */
	public static void ensureDirs() {
		String[] dirs = { appRootDir, cacheDir, downloadDir, eventLogsDir, tmpDir, voiceDir };
		for (String dir : dirs) {
			File file = new File(dir);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}

	/**
	 * Deletes the file when there is one at path.
	 */
	public static void deleteFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * The asset's text read as UTF-8, or null when it cannot be read.
	 */
	public static String readAssetText(Context context, String name) {
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
