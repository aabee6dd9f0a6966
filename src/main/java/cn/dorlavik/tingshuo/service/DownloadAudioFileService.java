/*
 * Downloads one audio file per request to a given directory and name, then broadcasts
 * ACTION_DOWNLOAD_END or ACTION_DOWNLOAD_ERROR with the target path in KEY_RESULT_PATH.
 * onHandleIntent only reads the three extras and starts a DownloadFileThread, so the service's
 * worker returns at once and several transfers can run at the same time. Each file is written
 * under a temporary name and renamed into place only after the whole body has been written.
 */
package cn.dorlavik.tingshuo.service;

import android.app.IntentService;
import android.content.Intent;

import cn.dorlavik.tingshuo.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 该服务用于下载音频文件
 * 
 */
public class DownloadAudioFileService extends IntentService 
{
	/**
	 * 日志输出标志
	 */
	private static final String TAG = "DownloadAudioFileService";
	/**
	 * 广播，下载结束
	 */
	public static final String ACTION_DOWNLOAD_END = "action.download.audio.audio.end";
	/**
	 * 广播，下载错误
	 */
	public static final String ACTION_DOWNLOAD_ERROR = "action.download.audio.audio.error";
	/**
	 * 数据key，音频文件地址
	 */
	public static final String KEY_URL = "url";
	/**
	 * 数据key，文件存放目录
	 */
	public static final String KEY_FILE_DIR = "fileDir";	
	/**
	 * 数据key，文件名
	 */
	public static final String KEY_FILE_NAME = "fileName";	
	/**
	 * 数据key，下载结束文件存放路径
	 */
	public static final String KEY_RESULT_PATH = "resultPath";
	
	private class DownloadFileThread extends Thread
	{
		private String _url;
		private String _fileDir;
		private String _fileName;
		
		/**
		 * All three values come straight from the request's extras.
		 */
		public DownloadFileThread(String url, String fileDir, String fileName)
		{
			_url = url;
			_fileDir = fileDir;
			_fileName = fileName;
		}
		@Override
		public void run() 
		{
			Intent intent;
			try 
			{
				URL url = new URL(_url);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();    
				// A connection attempt lasting over 5 seconds throws an IOException, which leads
				// to the error broadcast.
				conn.setConnectTimeout(5000);    
				conn.setRequestMethod("GET");    
				conn.setRequestProperty("Charset", "UTF-8");        
				InputStream inStream = conn.getInputStream();
				try
				{
				
	            File filePath = new File(_fileDir);
	            // mkdirs also creates any missing parent directories of the target directory.
	            if(!filePath.exists())
	            {
	            	filePath.mkdirs();
	            }                   
	            // The temporary name includes this thread's id, so concurrent downloads of the
	            // same name write to different files; for example, name n on thread 42 writes
	            // n.42.tmp.
	            File tmpfile = new File(filePath, _fileName + "." + getId() + ".tmp");
	            tmpfile.createNewFile();
	            FileOutputStream fos = new FileOutputStream(tmpfile);
	            BufferedOutputStream bos = new BufferedOutputStream(fos);
	            try
	            {
	  
	            byte[] buffer = new byte[1024];  
	            int len;  
	            while((len = inStream.read(buffer)) != -1)
	            {  
	                bos.write(buffer, 0, len);
	            }  
	            bos.flush();
	            }
	            finally
	            {
	            bos.close();
	            }
	            
	            // Any existing file with the final name is deleted before the temporary file is
	            // renamed onto it.
	            File file = new File(filePath, _fileName);
	            if (file.exists())
	            	file.delete();
	            tmpfile.renameTo(file);
				}
				finally
				{
	            // The network stream is closed in finally so it is released even if creating or
	            // writing the file throws.
	            inStream.close(); 
				}
	            // Reached only when the connection, the copy and the rename steps all ran without
	            // an exception.
	            intent = new Intent(ACTION_DOWNLOAD_END);			
			} 
			catch (MalformedURLException e) 
			{
				intent = new Intent(ACTION_DOWNLOAD_ERROR);
				e.printStackTrace();
			}
			catch (IOException e)
			{
				intent = new Intent(ACTION_DOWNLOAD_ERROR);
				e.printStackTrace();
			} 
			LogUtil.d(TAG, intent.getAction());
			// Both outcomes carry fileDir + "/" + fileName; AudioMessagePlayService uses this path
			// to match a broadcast to the file it is waiting for.
			intent.putExtra(KEY_RESULT_PATH, _fileDir + "/" + _fileName);
			sendBroadcast(intent);
		}	
	}
	
	/**
	 * 构造函数
	 */
	public DownloadAudioFileService() 
	{
		super(TAG);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) 
	{
		String url = intent.getStringExtra(KEY_URL);
		String fileDir = intent.getStringExtra(KEY_FILE_DIR);
		String fileName = intent.getStringExtra(KEY_FILE_NAME);
		
		// The thread is started and not joined, so the IntentService's worker is free for the next
		// request immediately.
		Thread th = new DownloadFileThread(url, fileDir, fileName);
		th.start();
	}	
}
