/*
 * Receives the result of a marker icon download for RoadMarkerOverlay. On success it decodes the
 * saved file into the overlay's previewBitmap, passing 120 and 80 to decodeScaledBitmap. Failures
 * only reach the base class.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

import cn.dorlavik.tingshuo.android.mobile.utils.BitmapUtils;

/**
 * 图标下载完成后解码为位图
 *
 */
class MarkerIconCallback extends AjaxCallBack {
	final RoadMarkerOverlay overlay;
	private final File file;

	MarkerIconCallback(RoadMarkerOverlay roadmarkeroverlay, File locateFile)
	{
		super();
		overlay = roadmarkeroverlay;
		file = locateFile;
	}

	@Override
	public void onSuccess(Object obj)
	{
		applyDownloadedFile((File)obj);
	}

	public void applyDownloadedFile(File file)
	{
		super.onSuccess(file);
		// Decodes the path given at construction, not the File argument.
		overlay.previewBitmap = BitmapUtils.decodeScaledBitmap(this.file.toString(), 120, 80);
	}

	@Override
	public void onFailure(Throwable throwable, int i, String s)
	{
		super.onFailure(throwable, i, s);
	}
}
