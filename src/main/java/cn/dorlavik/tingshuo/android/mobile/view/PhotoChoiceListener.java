/*
 * Routes the choice dialog's selection to PhotoPicker: index 0 starts the camera, 1 the gallery,
 * and any other index does nothing.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import cn.dorlavik.tingshuo.android.mobile.ui.user.login.PhotoSelectDialog;

class PhotoChoiceListener implements PhotoSelectDialog.OnPhotoSelectListener {
	final PhotoPicker picker;

	PhotoChoiceListener(PhotoPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onSelect(int index) {
		switch (index) {
		case PhotoPicker.CHOICE_CAMERA:
			picker.startCamera();
			break;
		case PhotoPicker.CHOICE_GALLERY:
			picker.startGallery();
			break;
		}
	}

}
