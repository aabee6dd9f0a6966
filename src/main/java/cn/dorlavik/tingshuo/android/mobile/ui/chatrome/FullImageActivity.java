package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import cn.dorlavik.tingshuo.android.mobile.R;

import com.polites.android.GestureImageView;

/**
 * Full-screen view of one image whose URL comes in the "url" extra; tapping the image closes it.
 */
public class FullImageActivity extends Activity {

    com.f.a.b.b_2 displayOptions;
    GestureImageView imageView;
    ProgressBar progressBar;

    /**
     * Build the launch intent here so the extra key matches what onCreate reads.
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

        displayOptions=new com.f.a.b.b_2.a_2()
        .b(R.drawable.icon_detail_phone).b().c().d();

        String url=getIntent().getStringExtra("url");
        imageView=(GestureImageView) findViewById(R.id.gimageview);
        imageView.setOnClickListener(new ImageCloseListener(this));
        progressBar=(ProgressBar) findViewById(R.id.progressbar);

        // The progress bar stays visible until the b() callback of ImageLoadListener hides it.
        com.f.a.b.d_2.a().a(url, imageView, displayOptions,new ImageLoadListener(this));
    }

}
