/*
 * Click listener that finishes FullImageActivity, so a single tap on the image closes the viewer.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

import android.view.View;

class ImageCloseListener implements View.OnClickListener {
        final FullImageActivity activity;

        ImageCloseListener(FullImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
