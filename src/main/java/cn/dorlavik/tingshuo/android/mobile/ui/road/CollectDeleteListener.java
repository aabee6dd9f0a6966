/*
 * Deletes the saved place the user last pressed: it is removed from the in-memory list, the
 * adapter is refreshed, its database row is deleted and a toast confirms it.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.view.View;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.db.DBInstance;

class CollectDeleteListener implements View.OnClickListener {
	final LocationCollectActivity activity;
    CollectDeleteListener(LocationCollectActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {
			// The id is read before removal because downPosition indexes the list; after remove()
			// the same index points at another item.
			int collectId = activity.collects.get(activity.downPosition).getId();
			activity.collects.remove(activity.downPosition);
			activity.collectAdapter.notifyDataSetChanged();
			DBInstance.getInstance(activity).removeCollect(collectId);
			Toast.makeText( activity, "删除地点成功" , Toast.LENGTH_SHORT).show();
	}

}
