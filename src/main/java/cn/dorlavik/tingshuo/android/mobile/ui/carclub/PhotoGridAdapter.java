/*
 * Backs a photo grid in which each list entry is a file path or a marker entry. A cell shows
 * either an add-picture icon, when the path contains SpeechFragment.addPicTag, or the file decoded
 * at screen-bounded size with a delete button. getView stamps each delete button with its
 * position, and onClick passes that position to SpeechFragment.instance.showDeleteDialog.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.utils.BitmapUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter  implements   View.OnClickListener {
	ViewHolder holder = null;
	Context context;
	List<String> paths = new ArrayList<String>();
	DisplayImageOptions options;
	int screenWidth;
	int screenHeight;

	public PhotoGridAdapter(Context context) {
		super();
		this.context = context;
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.sub_type_audit_detail)
		.showImageForEmptyUri(R.drawable.sub_type_audit_detail)
		.showImageOnFail(R.drawable.sub_type_audit_detail)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		// The context must be an Activity, or this cast throws; the screen size is read once here
		// and later bounds every decode.
		screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
	}
	
	public List<String> getPaths() {
		return paths;
	}

	public void setPaths(List<String> paths) {
		this.paths = paths;
	}
	
	/**
	 * This adds into whatever list setPaths last stored, so the caller's own list object grows
	 * too.
	 */
	public void appendPaths(List<String> paths) {
		this.paths.addAll(paths);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing instead of failing.
		return paths == null ? 0 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths == null ? null : paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		View view = null;
		if (contentView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.car_gridview_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.gridview_image);
			holder.deleteButton = (ImageView) view.findViewById(R.id.gridview_delete);
			view.setTag(holder);
		} else {
			view = contentView;
			holder = (ViewHolder) view.getTag();
		}
			
		// Recycled cells move between positions, so the tag has to be rewritten on every bind for
		// onClick to read the current position.
		holder.deleteButton.setTag(position);
		holder.deleteButton.setOnClickListener(this);	
		
		// A null entry leaves the recycled cell showing its previous image and button state.
		String path = paths.get(position);
		if (path != null) {
			if (path.contains(SpeechFragment.addPicTag)) {
				// INVISIBLE rather than GONE keeps the button's layout space.
				holder.deleteButton.setVisibility(View.INVISIBLE);
				holder.image.setImageResource(R.drawable.add_pic_normal);
			} else {
				// The file is decoded again on every bind, with no caching here.
				Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, screenWidth, screenHeight);
				holder.image.setImageBitmap(bitmap);
				holder.deleteButton.setVisibility(View.VISIBLE);
			}
		}
		
		return view;
	}

	static class ViewHolder {
		ImageView image;
		ImageView deleteButton;
	}

	@Override
	public void onClick(View v) {
		// This cast relies on the Integer tag set in getView.
		int position = (Integer)v.getTag();
		switch(v.getId()) {
		case R.id.gridview_delete:
			//处理拍照中的删除
			//弹对话框
			SpeechFragment.instance.showDeleteDialog(1, SpeechFragment.deletePhotoPrompt, position);
			break;
		default:
			break;
		}
	}
	
}
