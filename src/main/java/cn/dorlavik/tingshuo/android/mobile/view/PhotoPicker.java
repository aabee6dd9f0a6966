/*
 * Lets the user take or pick a photo and turns the result into a downscaled, upright JPEG in a
 * cache-directory file. showChoice opens PhotoSelectDialog, and PhotoChoiceListener then calls
 * startCamera or startGallery. Each of those sets photoFile and launches an activity with request
 * code 1 or 2. The hosting Activity passes that code and the returned Uri to resolvePhotoPath. It
 * decodes the image at reduced size, rotates it by the EXIF degree and writes it over photoFile,
 * returning that path or null on failure.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import cn.dorlavik.tingshuo.android.mobile.ui.user.login.PhotoSelectDialog;
import cn.dorlavik.tingshuo.android.mobile.utils.BitmapUtils;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

public class PhotoPicker {
	public static final int CHOICE_CAMERA = 0;
	public static final int CHOICE_GALLERY = 1;
	public static final int MODE_MULTI = 2;
	public static final int MODE_SINGLE = 3;

	private Context context;
	private boolean ready = true;
	private PhotoSelectDialog choiceDialog;
	private File photoFile;
	private ArrayList<String> photos = new ArrayList<String>();

	public PhotoPicker(Context context) {
		this.context = context;
		ready = false;
		initDialog();
	}

	private void initDialog() {
		choiceDialog = new PhotoSelectDialog(context);
		choiceDialog.setOnPhotoSelectListener(new PhotoChoiceListener(this));
	}

	public void showChoice() {
		choiceDialog.show();
	}

	/**
	 * context must be an Activity, because the result is requested through it; the camera writes
	 * its image straight to photoFile.
	 */
	final void startCamera() {
		photoFile = new File(createPhotoPath());
		Intent start = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		start.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		((Activity) context).startActivityForResult(start, 1);
	}

	/**
	 * The gallery image is not this file; photoFile only reserves where the processed copy goes.
	 */
	final void startGallery() {
		photoFile = new File(createPhotoPath());
		Intent start = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		start.setType("image/*");
		((Activity) context).startActivityForResult(start, 2);
	}

	private String createPhotoPath() {
		// The name uses whole seconds, so two calls within one second give the same path; e.g.
		// 5000 ms and 5999 ms both become 5.jpg.
		String photoName = System.currentTimeMillis() / 1000 + ".jpg";
		String photoPath = StorageUtils.getCacheDirectory(context).getAbsolutePath() + "/" + photoName;
		return photoPath;
	}

	// code为请求码：1是相机，2是相册
	public String resolvePhotoPath(int code, Uri data) {
		// Stays null when code is neither 1 nor 2 or when any step throws.
		String filePath = null;
		switch (code) {
		case 1:
			if (photoFile != null) {
				try {
					// EXIF is read before the file is rewritten, because Bitmap.compress writes
					// none. copyOrientation puts it back afterwards when the pixels were not rotated.
					ExifInterface exif = BitmapUtils.openExif(photoFile.getAbsolutePath());
					int rotateDegree = BitmapUtils.readPictureDegree(photoFile.getAbsolutePath());
					Uri uri = Uri.fromFile(photoFile);
					Bitmap bitmap = decodeSampled(uri);
					rotateAndSave(rotateDegree, bitmap);
					if (rotateDegree == 0) {
						BitmapUtils.copyOrientation(exif, photoFile.getAbsolutePath());
					}
					Logger2.error("   ", "url-----555555555");
					filePath = photoFile.getAbsolutePath();
				} catch (Exception e) {
					Logger2.error("   ", "url-----Exception    " + e);
					e.printStackTrace();
				}
			} else {
				Logger2.error("photo---selecthelper---", "=====null");
			}
			break;
		case 2:
			try {
				String path = null;
				// Looks up the file path behind the gallery Uri through the media DATA column.
				Cursor cursor = context.getContentResolver().query(data, null, null, null, null);
				try {
					cursor.moveToFirst();
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				} finally {
					cursor.close();
				}
				int degree = BitmapUtils.readPictureDegree(path);
				// A rotated image is decoded from its file path and turned; an upright one is
				// decoded from the Uri and saved as it is. Either way the result goes to
				// photoFile.
				if (degree != 0) {
					Uri u = Uri.fromFile(new File(path));
					rotateAndSave(degree, decodeSampled(u));
				} else {
					saveBitmap(decodeSampled(data));
				}
				Logger2.error("file---------------", path + "");
				// Returns photoFile's path, not the gallery path logged above.
				filePath = photoFile.getAbsolutePath();
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
		return filePath;
	}

	Bitmap scaledBitmap;
	Bitmap decodedBitmap;
	/**
	 * Threshold in pixels for the longest side in decodeSampled.
	 */
	private static int MAX_SIZE = 640;

	/**
	 * Returns the written file's path, or null if writing fails; resolvePhotoPath ignores this
	 * value. The input bitmap and the rotated one are both recycled, so callers must not use
	 * decodeSampled afterwards.
	 */
	public String rotateAndSave(int rotateDegree, Bitmap decodeSampled) {
		String filePath = null;
		Logger2.error("bobsmith----", rotateDegree + "");
		Matrix matrix = new Matrix();
		matrix.postRotate(rotateDegree); /* 旋转rotateDegree度 */
		// A turn of 90 degrees changes 480x640 into 640x480.
		scaledBitmap = Bitmap.createBitmap(decodeSampled, 0, 0, decodeSampled.getWidth(), decodeSampled.getHeight(), matrix, true);
		if (scaledBitmap != null) {
			OutputStream out = null;
			Uri uri = Uri.fromFile(photoFile);
			try {
				if (uri != null) {
					out = context.getContentResolver().openOutputStream(uri);
					if (out != null) {
						scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					}
				}
			} catch (IOException e) {
				return null;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (!decodeSampled.isRecycled()) {
				decodeSampled.recycle();
			}
			scaledBitmap.recycle();
			filePath = StringUtils.uriToPath(uri);
		}
		return filePath;
	}

	private String saveBitmap(Bitmap decodeSampled) {
		String filePath = null;
		Uri uri = Uri.fromFile(photoFile);
		if (uri != null) {
			OutputStream out = null;
			try {
				out = context.getContentResolver().openOutputStream(uri);
				if (out != null) {
					decodeSampled.compress(Bitmap.CompressFormat.JPEG, 90, out);
				}
			} catch (IOException e) {
				return null;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		decodeSampled.recycle();
		filePath = StringUtils.uriToPath(uri);
		return filePath;
	}

	/**
	 * Makes two passes over the Uri: the first reads only the bounds, then the stream is reopened
	 * because the first pass consumed it. Returns null if either open fails.
	 */
	private Bitmap decodeSampled(Uri data) {
		Bitmap bitmap = null;
		try {
			InputStream in = context.getContentResolver().openInputStream(data);
			BitmapFactory.Options tmpOption = new BitmapFactory.Options();
			tmpOption.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, tmpOption);
			in.close();
			// Images no larger than 640 on both sides decode at full size.
			int sampleSize = 1;
			if (tmpOption.outHeight > MAX_SIZE || tmpOption.outWidth > MAX_SIZE) {
				// Picks the power of two nearest in log to max side / 640. For 2560 px,
				// log(640/2560)/log(0.5) = 2, so the factor is 4 and the result is 640. For 1000
				// px, 0.644 rounds to 1, so the factor is 2 and the result is 500.
				sampleSize = (int) Math.pow(2d, (int) Math.round(Math.log(MAX_SIZE / (double) Math.max(tmpOption.outHeight, tmpOption.outWidth)) / Math.log(0.5d)));
			}
			// Decode bitmap with inSampleSize set
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			in = context.getContentResolver().openInputStream(data);
			decodedBitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			bitmap = decodedBitmap;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return bitmap;
	}

	public void setPhotoList(ArrayList<String> photos) {
		this.photos = photos;
	}

	public ArrayList<String> getPhotoList() {
		return photos;
	}

	/**
	 * Sets the target file directly; resolvePhotoPath then reads and rewrites it for request code
	 * 1.
	 */
	public void setPhotoPath(String path) {
		this.photoFile = new File(path);
	}

	public String getPhotoPath() {
		return photoFile == null ? null : photoFile.getAbsolutePath();
	}

	public static final String EXTRA_PHOTO_PATH = "photoPath";
	public static final String EXTRA_PHOTO_LIST = "photoList";

}
