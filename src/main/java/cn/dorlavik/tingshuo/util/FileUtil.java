package cn.dorlavik.tingshuo.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.dorlavik.tingshuo.tts.TtsResource;

import com.f.a.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders on the external storage, and copying bundled assets into place.
 */
public class FileUtil {

	private static final String TAG = "FileUtil";

	private static final String APP_DIR = Environment.getExternalStorageDirectory().getPath() + "/tingshuo";

	/** Where recordings wait until they are sent. */
	public static String tmpFolderPath = APP_DIR + "/tmp";

	/**
	 * @return the folder of downloaded music, created if needed
	 */
	public static String getCacheMusicDir() {
		File dir = new File(APP_DIR + "/music");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}

	public static boolean isExist(String path) {
		return new File(path).exists();
	}

	/**
	 * Copies the asset into destDir; with unzip, unpacks it there and removes the copied archive.
	 * Failures are logged.
	 */
	public static void copyAssetFileToAnywhere(Context context, String asset, String destDir, boolean unzip) {
		File dest = new File(destDir, asset);
		try {
			new File(destDir).mkdirs();
			InputStream in = context.getAssets().open(asset);
			try {
				OutputStream out = new FileOutputStream(dest);
				try {
					IoUtils.copyStream(in, out);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			if (unzip) {
				TtsResource.upZipFile(dest, destDir);
				dest.delete();
			}
		} catch (IOException e) {
			Log.e(TAG, "copy asset " + asset + " to " + destDir + " failed", e);
		}
	}
}
