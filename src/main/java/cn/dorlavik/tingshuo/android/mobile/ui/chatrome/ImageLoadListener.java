package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

import android.view.View;
import android.widget.Toast;

/**
 * The b() and failure callbacks hide the progress bar; the other callbacks leave it showing.
 */
class ImageLoadListener implements com.f.a.b.a.c_2 {
        final FullImageActivity activity;
        ImageLoadListener(FullImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void a() {
        }

        @Override
        public void a(com.f.a.b.a.a_2 reason) {
            // hide the progress bar and tell the user when the image cannot be loaded
            activity.progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, "图片加载失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void b() {
            // hide the progress bar once the image is shown
            activity.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void c() {
        }
    }
