/* Stand-in for android-gif-drawable's GifDrawable (a JNI giflib decoder): shows the first frame of the GIF asset,
   decoded with BitmapFactory, without animation. Throws IOException when the asset is missing or cannot be decoded. */
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

	public GifDrawable(AssetManager assets, String assetName) throws IOException {
		super(null, decodeFirstFrame(assets, assetName));
	}

	private static Bitmap decodeFirstFrame(AssetManager assets, String assetName) throws IOException {
		InputStream in = assets.open(assetName);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("cannot decode " + assetName);
			}
			return bitmap;
		} finally {
			in.close();
		}
	}
}
