/*
 * Lets an activity obtain photos from the camera or the gallery, optionally cropped to a fixed
 * square, and collects their file paths. showDialog shows a PhotoSelectDialog, and the user's
 * choice calls openCamera or openGallery. Each of these sets a fresh target file in photoFile and
 * launches an activity for a result, so the host activity must forward its onActivityResult here.
 * In crop mode the picked image goes to the system crop intent and the returned bitmap is saved to
 * photoFile. Otherwise camera photos are rotation-corrected and gallery URIs are resolved to
 * paths.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

import cn.dorlavik.tingshuo.android.mobile.utils.BitmapUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

/**
 * 拍照或者从相簿返回照片
 */
public class PhotoPicker {

	/**
	 * These request codes are passed to startActivityForResult, and the host must forward them
	 * unchanged for the switches in onActivityResult to match.
	 */
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_GALLERY = 2;
	public static final int REQUEST_CROP = 3;
	public static final String KEY_PHOTO_PATH = "photoPath";
	public static final String KEY_PHOTO_LIST = "photoList";

	private PhotoSelectDialog actionSheet;
	private final String[] MENU_ITEMS = new String[] { "拍照", "相册", "取消" };

	private Context context;
	// 已选取的照片路径
	private ArrayList<String> photoPaths = new ArrayList<String>();
	// 当前照片文件
	private File photoFile;

	/**
	 * cropMode is chosen only by which constructor is used. outputWidth and outputHeight are
	 * assigned only by the fixed-size constructor and otherwise stay 0.
	 */
	private boolean cropMode; // 是否启用裁切功能
	private int outputWidth; // 输出图片宽度
	private int outputHeight; // 输出图片高度

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            Activity上下文
	 */
	public PhotoPicker(Context context) {
		this.context = context;
		cropMode = false;
		initDialog();
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            Activity上下文
	 * @param fixedSize
	 *            裁切图片的宽高
	 */
	public PhotoPicker(Context context, int fixedSize) {
		this.context = context;
		cropMode = true;
		this.outputWidth = fixedSize;
		this.outputHeight = fixedSize;
		initDialog();
	}

	/**
	 * 初始化选择对话框
	 */
	private void initDialog() {
		// The dialog is built once per picker, and its listener maps the chosen item index back to
		// openCamera or openGallery.
		actionSheet = new PhotoSelectDialog(context);
		actionSheet
				.setOnPhotoSelectListener(new PhotoPickerItemListener(this));
	}

	/**
	 * 弹出选择对话框
	 */
	public void showDialog() {
		actionSheet.show();
	}

	/**
	 * 处理拍照、相册选取和裁切的返回结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored. photoFile may then name a file that was never written,
		// since new File does not create it on disk.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// 裁切模式下，拍照或选取的图片先经过裁切
		if (cropMode) {
			switch (requestCode) {
			case REQUEST_CAMERA:
				// The camera wrote to photoFile, so the crop starts from that file, and the
				// cropped result later overwrites the same path.
				cropPhoto(Uri.fromFile(photoFile));
				break;
			case REQUEST_GALLERY:
				// For a gallery pick, photoFile is the unwritten path created in openGallery,
				// which will receive the cropped image.
				cropPhoto(data.getData());
				break;
			case REQUEST_CROP:
				// Because return-data was requested, the bitmap itself comes back in the "data"
				// extra. It is saved through saveBitmapPng to photoFile's .jpg-named path before
				// that path is recorded.
				Bitmap bitmap = data.getParcelableExtra("data");
				BitmapUtils.saveBitmapPng(bitmap, photoFile.getAbsolutePath());
				photoPaths.add(photoFile.getAbsolutePath());
				break;
			}
			return;
		}
		// 自由模式下，可以选择多张图片
		switch (requestCode) {
		case REQUEST_CAMERA:
			// This guard handles a camera result arriving when neither openCamera nor setPhotoPath
			// has set photoFile.
			if (photoFile != null) {
				// mode is false, so a rotation fix overwrites the camera file in place and the
				// same path is recorded.
				compressPhoto(photoFile.getAbsolutePath(), false);
				photoPaths.add(photoFile.getAbsolutePath());
			}
			break;
		case REQUEST_GALLERY:
			Uri uri = data.getData();
			if (uri != null) {
				// file:形式的图片直接使用其路径，否则从媒体库查询路径
				if (!TextUtils.isEmpty(StringUtils.matchFirst(
						"file:.*\\.(?:jpg|png|jpeg|gif)$", uri.toString(), true))) {
					photoPaths.add(uri.getPath());
				} else {
					String[] fields = new String[] { MediaStore.Images.Media.DATA };
					// managedQuery ties the cursor's lifecycle to the activity, so context must be
					// an Activity here or the cast throws.
					Cursor cursor = ((Activity) context).managedQuery(uri,
							fields, null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						int colunm_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						photoPaths.add(cursor.getString(colunm_index));
					} else {
						// When no row is found for the URI, nothing is added to photoPaths.
						Toast.makeText(context, "图片不存在！", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		}
	}

	/**
	 * 打开相机
	 */
	final void openCamera() {
		// 创建照片文件，准备用于接收相机返回的数据流
		photoFile = new File(createImagePath());
		// 调用系统相机，准备拍照
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 若取得照片，则将照片数据流保存在相应的文件中
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 打开相簿
	 */
	final void openGallery() {
		// 创建照片文件，准备用于保存裁切后的图片
		photoFile = new File(createImagePath());
		// 调用系统相簿，准备选取图片
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Intent.setType clears the data URI set by the constructor, so the pick intent is left
		// with only the image MIME type.
		intent.setType("image/*");
		((Activity) context).startActivityForResult(intent, REQUEST_GALLERY);
	}

	/**
	 * 图片裁切功能，按设定的宽高切取图片
	 */
	public void cropPhoto(Uri photoUri) {
		// Any exception while building or launching the crop intent, such as no activity handling
		// it, is reported with a toast instead of propagating.
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(photoUri, "image/*");
			intent.putExtra("crop", "true");
			// An aspect ratio of 1:1 asks for a square. The output is the size given to the
			// constructor; for example, 200 yields 200x200.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", outputWidth);
			intent.putExtra("outputY", outputHeight);
			// return-data makes the crop activity return the bitmap in the result intent, where
			// the REQUEST_CROP branch reads it.
			intent.putExtra("return-data", true);
			((Activity) context).startActivityForResult(intent, REQUEST_CROP);
		} catch (Exception e) {
			Toast.makeText(context, "图片裁剪出错！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 照片压缩
	 * 
	 * @param filePath
	 *            文件路径名
	 * @param mode
	 *            是否保存为新文件
	 * @return 生成后的新文件路径名
	 */
	private String compressPhoto(String filePath, boolean mode) {
		// The file is rewritten only when its rotation degree is greater than zero; an upright
		// photo is left untouched and filePath is returned. With mode true the rotated image goes
		// to a new timestamp path, and that path is returned. A missing file shows a toast and
		// still returns filePath.
		File file = new File(filePath);
		String newFilePath = filePath;
		Bitmap bitmap;
		if (file.exists()) {
			int degree = BitmapUtils.readPictureDegree(filePath); // 图片旋转角度
			if (degree > 0) { // 图片有旋转时，按屏幕尺寸解码并旋转后保存
				// The screen width and height in pixels are passed as the decode target size
				// before the bitmap is rotated.
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				bitmap = BitmapUtils.decodeScaledBitmap(filePath,
						dm.widthPixels, dm.heightPixels);
				bitmap = BitmapUtils.rotateBitmap(degree, bitmap);
				if (mode) {
					newFilePath = createImagePath();
				}
				BitmapUtils.saveBitmapPng(bitmap, newFilePath);
			}
		} else {
			Toast.makeText(context, "图片不存在！", Toast.LENGTH_SHORT).show();
		}
		return newFilePath;
	}

	/**
	 * 以当前时间戳生成图片路径名
	 * 
	 * @return 文件路径名
	 */
	private String createImagePath() {
		// The name has whole-second resolution, so paths created within the same second are
		// identical. For example, 1700000000123 ms becomes 1700000000.jpg.
		long timeStamp = System.currentTimeMillis() / 1000;
		String imageName = timeStamp + ".jpg";
		// The file is placed in the image loader library's cache directory for this context.
		String path = StorageUtils.getCacheDirectory(context).getAbsolutePath() + "/"
				+ imageName;
		return path;
	}

	/**
	 * 判断sdcard是否被挂载
	 */
	public static boolean isSdCardMounted() {
		// Returns true only when the state equals MEDIA_MOUNTED, so storage mounted read-only
		// returns false.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}

	/**
	 * 设定photoPaths
	 */
	public void setPhotoPaths(ArrayList<String> photoPaths) {
		// This stores the caller's list itself rather than a copy, so later additions also appear
		// in the caller's list.
		this.photoPaths = photoPaths;
	}

	/**
	 * 获取photoPaths
	 */
	public ArrayList<String> getPhotoPaths() {
		return photoPaths;
	}

	/**
	 * 设定photoFile
	 */
	public void setPhotoPath(String photoFilePath) {
		// Sets the file that a later camera or crop result will be read from or written to.
		photoFile = new File(photoFilePath);
	}

	/**
	 * 获取photoFile
	 */
	public String getPhotoPath() {
		// Returns null until openCamera, openGallery or setPhotoPath has set a file.
		String result = null;
		if (photoFile != null)
			result = photoFile.getAbsolutePath();
		return result;
	}
}
