/*
 * Offers two tap targets, camera and gallery, which start an external activity for result with
 * request codes 1 and 2. Each start first picks a new cache-dir file in photoFile. The hosting
 * Activity then passes the result to handleResult, which decodes the image, turns it upright,
 * saves it as JPEG into photoFile and returns that path. context must be an Activity, since
 * startActivityForResult is called on it. The bitmap fields are shared between handleResult and
 * the decode, save and recycle helpers.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.utils.BitmapUtils;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

import com.f.a.util.CacheDirUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 拍照或从相册选取图片
 */
@SuppressLint("NewApi")
public class PhoneImagelayout extends LinearLayout implements View.OnClickListener {

	public static final int STATE_IDLE = 0;
	public static final int STATE_CAMERA = 1;
	public static final int STATE_GALLERY = 2;
	public static final int STATE_DONE = 3;

	public static final String PHOTO_PATH_KEY = "photoPath";
	public static final String PHOTO_LIST_KEY = "photoList";

	private LinearLayout picLayout;// 相册
	private LinearLayout makePhotoLayout;// 拍照
	private ArrayList<String> photoList;// 图片列表
	private boolean initialized = true;
	private Context context;

	public PhoneImagelayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public PhoneImagelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public PhoneImagelayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
		this.context = context;
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.phone_image, this);
		picLayout = (LinearLayout) findViewById(R.id.pic);
		makePhotoLayout = (LinearLayout) findViewById(R.id.make_photo);
		picLayout.setOnClickListener(this);
		makePhotoLayout.setOnClickListener(this);
		photoList = new ArrayList<String>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.make_photo: // 拍照
			startCamera();
			break;
		case R.id.pic: // 从相册选择
			startGallery();
			break;
		}
	}

	// 启动摄像头进行拍照
	private void startCamera() {
		// The path is stored before the camera starts, so handleResult reads and rewrites the same
		// file. EXTRA_OUTPUT tells the camera to write there.
		photoFile = new File(createPhotoFilePath());
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		((Activity) context).startActivityForResult(i, 1);
	}

	// 从图库选择
	private void startGallery() {
		// For the gallery, this file is only the destination that saveBitmap later writes the
		// chosen image into.
		photoFile = new File(createPhotoFilePath());
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		i.setType("image/*");
		((Activity) context).startActivityForResult(i, 2);
	}

	// 取任意当前时间作为文件路径
	private String createPhotoFilePath() {
		// Whole seconds since the epoch, so two picks within the same second share one name; a
		// time of 1234567 s gives 1234567.jpg.
		String timestamp = System.currentTimeMillis() / 1000 + "";
		String filename = timestamp + ".jpg";
		String albumPath = CacheDirUtils.getDiskCacheDir(context).getAbsolutePath();
		return albumPath + "/" + filename;
	}

	/**
	 * Requires handleResult to have set bitmap. Once that bitmap is recycled, which saveBitmap
	 * already does, this method does nothing.
	 */
	public void recycleBitmap() {
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc(); // 提醒系统及时回收
			System.runFinalization();
		}
	}

	/**
	 * The longest side, in pixels, that decodeSampled aims for. Power-of-two sampling can land
	 * above it (900 px stays 900) or below it (1000 px becomes 500).
	 */
	private static int maxImageSize = 640; // 图片的最大尺寸
	/**
	 * decodedBitmap is the latest result of decodeSampled, kept so recycleDecoded can free it.
	 * bitmap is the image that handleResult saves.
	 */
	Bitmap decodedBitmap;
	Bitmap bitmap;

	/**
	 * requestCode 1 uses photoFile and ignores uri; requestCode 2 resolves uri to a gallery file.
	 * It returns photoFile's absolute path on success. Any other code, a null photoFile, or a
	 * caught exception returns null.
	 */
	public String handleResult(int requestCode, Uri uri) {
		String path = null;
		switch (requestCode) {
		case 1: // 相机
			if (photoFile != null) {
				try {
					System.gc();
					System.runFinalization();
					// 按图片的旋转角度摆正；未旋转时保存后写回原来的exif方向
					ExifInterface befExif = BitmapUtils.openExif(photoFile.getAbsolutePath());
					int degree = BitmapUtils.readPictureDegree(photoFile.getAbsolutePath());
					Uri u = Uri.fromFile(photoFile);
					Bitmap b = decodeSampled(u);
					bitmap = BitmapUtils.rotateBitmap(degree, b);
					recycleDecoded(); // 释放资源
					// When rotation handed back the decoded bitmap itself, recycleDecoded has just
					// freed it, so the file is decoded once more before saving.
					if (bitmap.isRecycled()) {
						bitmap = decodeSampled(u);
					}
					// Overwrites the camera's file with the downsampled, upright JPEG. saveBitmap
					// recycles bitmap afterwards.
					saveBitmap(bitmap);
					if (degree == 0) {
						BitmapUtils.copyOrientation(befExif, photoFile.getAbsolutePath());
					}
					Logger2.error("   ", "url-----555555555");
					path = photoFile.getAbsolutePath();
				} catch (Exception e) {
					Logger2.error("   ", "url-----Exception    " + e);
					e.printStackTrace();
				}
			} else {
				Logger2.error("photo---selecthelper---", "=====null");
			}
			break;
		case 2: // 相册
			try {
				ContentResolver cr = context.getContentResolver();
				// The gallery uri is resolved to a file path through its _data column. The cursor
				// is closed even if the column lookup throws, and that failure ends in a null
				// result.
				Cursor cursor = cr.query(uri, null, null, null, null);
				String filePath;
				try {
					cursor.moveToFirst();
					filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
				} finally {
					cursor.close();
				}
				int degree = BitmapUtils.readPictureDegree(filePath);

				// 如果有旋转角度，重新生成bitmap对象
				if (degree != 0) {
					bitmap = BitmapUtils.rotateBitmap(degree, decodeSampled(Uri.fromFile(new File(filePath))));
				} else {
					// Without rotation, the full-size image is loaded from uri rather than the
					// 640-pixel sampled decode.
					bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
				}
				String saved = null;
				if (bitmap != null) {
					saved = saveBitmap(bitmap);
				}
				Logger2.error("file---------------", filePath + "");
				System.gc();
				System.runFinalization();
				// The returned path is photoFile, the cache copy, not the gallery file.
				if (saved != null) {
					path = photoFile.getAbsolutePath();
				}
			} catch (Exception e) {
			}

		}
		return path;
	}

	/**
	 * Writes bitmap as JPEG at quality 90 into photoFile through the ContentResolver, then
	 * recycles it, so callers must not touch the bitmap afterwards. If opening the stream throws,
	 * it returns null without recycling.
	 */
	private String saveBitmap(Bitmap bitmap) {
		String path = null;
		Uri uri = Uri.fromFile(photoFile);
		if (uri != null) {
			OutputStream outputStream = null;
			try {
				outputStream = context.getContentResolver().openOutputStream(uri);
				if (outputStream != null) // Save bitmap
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
			} catch (IOException e) {
				// Cannot save the bitmap. Nothing to do.
				return path;
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		bitmap.recycle();
		path = StringUtils.uriToPath(uri);
		return path;
	}

	/**
	 * Reads the stream twice: first only the bounds, then the pixels with a power-of-two
	 * inSampleSize. For 4000 x 3000, 640 / 4000 = 0.16, and log base 0.5 of that is about 2.64,
	 * which rounds to 3. So scale is 8 and the result is 500 x 375. Returns null on a missing file
	 * or read error.
	 */
	private Bitmap decodeSampled(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			int scale = 1;
			if (bounds.outHeight > maxImageSize || bounds.outWidth > maxImageSize) {
				scale = (int) Math.pow(2, (int) Math.round(Math.log(maxImageSize / (double) Math.max(bounds.outHeight, bounds.outWidth)) / Math.log(0.5)));
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = context.getContentResolver().openInputStream(uri);
			decodedBitmap = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			bitmap = decodedBitmap;
		} catch (FileNotFoundException e1) {
		} catch (IOException e) {
		}
		return bitmap;
	}

	/**
	 * Does nothing when nothing has been decoded yet or the last decode is already recycled.
	 */
	void recycleDecoded() {
		if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
			decodedBitmap.recycle();
			System.gc(); // 提醒系统及时回收
			System.runFinalization();
		}
	}

	/**
	 * Stores the given list reference itself. initView starts the list empty.
	 */
	public void setPhotoList(ArrayList<String> photoList) {
		this.photoList = photoList;
	}

	public ArrayList<String> getPhotoList() {
		return photoList;
	}

	private File photoFile;

	/**
	 * Sets the target file that handleResult and saveBitmap use, replacing the one chosen when a
	 * picker was started.
	 */
	public void setPhotoPath(String path) {
		photoFile = new File(path);
	}

	/**
	 * Null until a picker is started or setPhotoPath is called.
	 */
	public String getPhotoPath() {
		return photoFile == null ? null : photoFile.getAbsolutePath();
	}
}
