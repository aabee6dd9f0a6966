/*
 * Full-screen image viewer. createIntent packs an image URL into the "url" extra. onCreate reads
 * that URL back, loads it through the shared Universal Image Loader into a zoomable
 * GestureImageView, and finishes the activity when the image is tapped (via ImageCloseListener).
 * ImageLoadListener receives the load callbacks and hides progressBar when loading completes or
 * fails.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import cn.dorlavik.tingshuo.android.mobile.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.polites.android.GestureImageView;

public class FullImageActivity extends Activity {

    /**
     * These fields are package-visible so ImageLoadListener can reach progressBar.
     */
    DisplayImageOptions displayOptions;
    GestureImageView imageView;
    ProgressBar progressBar;

    /**
     * The extra key "url" must match the key read in onCreate.
     */
    public static Intent createIntent(Context from, String url) {
        Intent intent = new Intent(from, FullImageActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);

        // An empty URI and a failed load both show the same fallback drawable. Results are cached
        // in memory and on disk, so reopening the same URL can be served from cache.
        displayOptions=new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.icon_detail_phone).showImageOnFail(R.drawable.icon_detail_phone).cacheInMemory(true).cacheOnDisk(true).build();

        // getStringExtra returns null when the activity was started without the "url" extra.
        String url=getIntent().getStringExtra("url");
        imageView=(GestureImageView) findViewById(R.id.gimageview);
        imageView.setOnClickListener(new ImageCloseListener(this));
        progressBar=(ProgressBar) findViewById(R.id.progressbar);

        // The progress bar stays visible until the onLoadingComplete() callback of
        // ImageLoadListener hides it.
        ImageLoader.getInstance().displayImage(url, imageView, displayOptions,new ImageLoadListener(this));
    }

}
