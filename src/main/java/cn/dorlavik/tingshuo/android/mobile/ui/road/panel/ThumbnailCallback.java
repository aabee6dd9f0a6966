/*
 * Download callback. On success it decodes the file given to the constructor into a bitmap scaled
 * to 50x50 and stores it in the overlay's previewBitmap. On failure it only passes the call to the
 * superclass.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import java.io.File;

import cn.dorlavik.tingshuo.android.mobile.utils.BitmapUtils;

import net.tsz.afinal.http.AjaxCallBack;

class ThumbnailCallback extends AjaxCallBack {
	final RoadMarkerOverlay panel;
	
	private final File imageFile;
	
	ThumbnailCallback(RoadMarkerOverlay panel, File imageFile) {
		this.panel = panel;
		this.imageFile = imageFile;
	}
	
	@Override
	public void onSuccess(Object t) {
		// The delivered result must be a File, or the cast fails. The thumbnail is still decoded
		// from imageFile, not from this object.
		applyThumbnail((File) t);
	}
	
	public void applyThumbnail(File t){
		super.onSuccess(t);

		// 生成 50x50 的缩略图
		panel.previewBitmap = BitmapUtils.decodeScaledBitmap(imageFile.toString(), 50, 50);
	}
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
	}
}
