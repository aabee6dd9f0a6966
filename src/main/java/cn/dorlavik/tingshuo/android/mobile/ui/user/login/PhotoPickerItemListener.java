/*
 * Maps the photo dialog's selected index to an action: 0 opens the camera, 1 opens the gallery,
 * and any other index does nothing.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

/**
 * 用户选择菜单项时触发
 */
class PhotoPickerItemListener implements PhotoSelectDialog.OnPhotoSelectListener {

	final PhotoPicker photoPicker;

	PhotoPickerItemListener(PhotoPicker picker) {
		this.photoPicker = picker;
	}

	@Override
	public void onSelect(int which) {
		switch (which) {
		case 0:
			photoPicker.openCamera();
			break;
		case 1:
			photoPicker.openGallery();
			break;
		}
	}
}
