/*
 * Shows the local play history from MediaHistoryDao in a slide-expandable list and reloads it each
 * time the screen resumes.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.db.MediaHistoryDao;
import cn.dorlavik.tingshuo.info.DBMediaInfo;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.List;

public class MyPlayHistoryActivity extends Activity implements View.OnClickListener {
	
	private ActionSlideExpandableListView mlistView;
	private MyPlayHistoryAdapter mAdapter;
	private List<DBMediaInfo> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_concern_layout);
		findViewById(R.id.back_btn).setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.title_text);
		tv.setText("播放历史");
		mlistView = (ActionSlideExpandableListView) findViewById(R.id.list_view);
		// This adapter is never attached. onResume, which always follows onCreate, builds and sets
		// the one the list uses.
		mAdapter = new MyPlayHistoryAdapter(this, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MediaHistoryDao dao = new MediaHistoryDao();
		// Read on each resume, so returning to the screen picks up newly played items.
		data = dao.fetchAllMediaHisotrys();
		// On null, the list keeps whatever adapter it had from an earlier resume.
		if(data!= null){
		mAdapter = new MyPlayHistoryAdapter(this, data);
		mlistView.setAdapter(mAdapter);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			finish();
			break;
			default:
				break;
		}
	}

}
