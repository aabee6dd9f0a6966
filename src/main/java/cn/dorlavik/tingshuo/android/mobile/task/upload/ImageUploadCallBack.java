/*
 * Relays the afinal upload outcome for one image to the owning ImageUploader's listener, with 0
 * and the server body on success or 1 and the failure message otherwise.
 */
package cn.dorlavik.tingshuo.android.mobile.task.upload;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

import cn.dorlavik.tingshuo.android.mobile.utils.FileUtils;

class ImageUploadCallBack extends AjaxCallBack<Object> {
    final ImageUploader uploader;
    private final File imageFile;

    ImageUploadCallBack(ImageUploader up, File imageFile) {
        uploader = up;
        this.imageFile = imageFile;
    }

    @Override
    public void onSuccess(Object o) {
        onUploadSuccess((String) o);
    }

    @Override
    public void onFailure(Throwable t, int errno, String strMsg) {
        uploader.callback.onImageUploaded(1, strMsg);
    }

    public void onUploadSuccess(String t) {
        if (uploader.callback != null) {
            uploader.callback.onImageUploaded(0, t);
        }

        // The local file is deleted only after a successful upload; a failed upload leaves it in
        // place.
        FileUtils.deleteFile(imageFile.toString());
    }
}
