package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The onLoadingComplete() and failure callbacks hide the progress bar; the other callbacks leave
 * it showing.
 */
class ImageLoadListener implements ImageLoadingListener {
        final FullImageActivity activity;
        ImageLoadListener(FullImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // hide the progress bar and tell the user when the image cannot be loaded
            activity.progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, "图片加载失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // hide the progress bar once the image is shown
            activity.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }
