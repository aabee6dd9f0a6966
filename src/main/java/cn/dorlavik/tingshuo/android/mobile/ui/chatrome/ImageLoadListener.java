package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

import android.view.View;

/**
 * Only the b() callback acts, hiding the progress bar; the other callbacks leave it showing.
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
