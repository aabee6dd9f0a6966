/*
 * Downloads a URL to a given path on the IntentService worker thread, handling one request at a
 * time, then broadcasts ACTION_DOWNLOAD_END or ACTION_DOWNLOAD_ERROR. Both broadcasts carry the
 * URL and path under the literal extra names "KEY_URL" and "KEY_DEST_PATH". These are not the
 * values of the KEY_URL and KEY_DEST_PATH constants that are used to read the request.
 */
package cn.dorlavik.tingshuo.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 该服务用于启动线程专门进行下载文件
 * 
 */
public class DownloadFileService extends IntentService
{
	/**
	 * 日志输出标记
	 */
	private static final String TAG = "DownloadFileService";

	/**
	 * 文件下载结束
	 */
	public static final String ACTION_DOWNLOAD_END = "action.download.end";
	/**
	 * 文件下载错误
	 */
	public static final String ACTION_DOWNLOAD_ERROR = "action.download.error";

	/**
	 * 需要下载的文件的URL
	 */
	public static final String KEY_URL = "url";
	/**
	 * 文件下载存放路径
	 */
	public static final String KEY_DEST_PATH = "destpath";

	/**
	 * 构造函数
	 */
	public DownloadFileService()
	{
		super("download file thread");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		String url = intent.getStringExtra(KEY_URL);
		String filePath = intent.getStringExtra(KEY_DEST_PATH);
		Log.d(TAG, "url:" + url + ",destpath:" + filePath);

		// A request missing either value is dropped without any broadcast.
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath))
		{
			Log.d(TAG, "url or dest filepath is empty!");
			return;
		}

		// Runs synchronously on the worker thread, so queued requests download one after another
		// in arrival order.
		boolean bret = downloadFile(url, filePath);

		if (bret)
		{
			Intent actionintent = new Intent(ACTION_DOWNLOAD_END);
			actionintent.putExtra("KEY_URL", url);
			actionintent.putExtra("KEY_DEST_PATH", filePath);
			sendBroadcast(actionintent);
		}
		else
		{
			Intent actionintent = new Intent(ACTION_DOWNLOAD_ERROR);
			actionintent.putExtra("KEY_URL", url);
			actionintent.putExtra("KEY_DEST_PATH", filePath);
			sendBroadcast(actionintent);
		}
	}

	/**
	 * Returns true only when the whole response body has been copied. On any exception it deletes
	 * the file if one was created and returns false. Each stream is closed in its own try block,
	 * so a failure closing one still lets the other close.
	 */
	private boolean downloadFile(String downloadUrl, String filePath)
	{
		boolean isdownloaded = false;
		InputStream is = null;
		FileOutputStream os = null;
		File file = null;
		try
		{
			URL url = new URL(downloadUrl);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			conn.getContentLength();
			is = conn.getInputStream();
			if (is != null)
			{
				// 创建文件
				file = new File(filePath);
				// FileOutputStream replaces any existing file at this path and does not create
				// parent directories; a missing directory throws and leads to the error broadcast.
				os = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int numread = 0;
				int count = 0;
				while ((numread = is.read(buf)) != -1)
				{
					count += numread;
					os.write(buf, 0, numread);
				}
				isdownloaded = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (file != null)
				file.delete();
			isdownloaded = false;
		}
		finally
		{
			try
			{
				if (os != null)
					os.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				if (is != null)
					is.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return isdownloaded;
	}
}
