package cn.dorlavik.tingshuo.ui.map;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.db.MyRouteDao;
import cn.dorlavik.tingshuo.info.JsonRouteInfo;

/**
 * 收藏路线: keeps the route the map shows under a name the user gives, in my_route, where the
 * route list (MyRouteCollectionActivity) finds it. The route comes in the extras: its start and
 * end (Double.toHexString of longitude and latitude) and its length in metres.
 */
public class CollectRouteInfoActivity extends Activity implements View.OnClickListener {

	public static final String LOCATION_STARTX = "location_startx";
	public static final String LOCATION_STARTY = "location_starty";
	public static final String LOCATION_ENDX = "location_endx";
	public static final String LOCATION_ENDY = "location_endy";
	public static final String LOCATION_ROUTELENGTH = "location_routelength";

	private EditText mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_route_info_layout);
		((TextView) findViewById(R.id.title_text)).setText("收藏路线");
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.save_btn).setOnClickListener(this);
		mTitle = (EditText) findViewById(R.id.route_title_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.save_btn:
			String title = mTitle.getText().toString().trim();
			if (TextUtils.isEmpty(title)) {
				Toast.makeText(this, "请输入路线名称", Toast.LENGTH_SHORT).show();
				break;
			}
			Bundle extras = getIntent().getExtras();
			// The time of saving names the route uniquely (strid).
			JsonRouteInfo route = new JsonRouteInfo(0, "", "", "", extras.getString(LOCATION_ENDX),
					extras.getString(LOCATION_ENDY), "", "", extras.getString(LOCATION_STARTX),
					extras.getString(LOCATION_STARTY), String.valueOf(System.currentTimeMillis()), title,
					extras.getString(LOCATION_ROUTELENGTH), "", "");
			if (new MyRouteDao().insertMyRoute(route) == -1) {
				Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		default:
			break;
		}
	}
}
