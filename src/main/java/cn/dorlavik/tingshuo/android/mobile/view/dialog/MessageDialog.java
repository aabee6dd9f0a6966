/*
 * Centered dialog with a message and cancel and confirm buttons whose texts come from the mode.
 * Its two constructors store either a road or a GPS city and a current city. initViews then picks
 * the texts, and bindListeners attaches NegativeClickListener and PositiveClickListener. These
 * report through the ResultCallback set by setResultListener: confirm passes true with this mode
 * and road, cancel passes false, and both dismiss the dialog.
 */
package cn.dorlavik.tingshuo.android.mobile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Dialog showing a message with a cancel and a confirm button.
 * */
public class MessageDialog extends Dialog {
	Button cancelButton;
	Button confirmButton;
	/**
	 * dialog text
	 */
	TextView messageText;

	/** Mode to refer to different messages from title text and button text */
	private static final int MODE_DELETE = 0;
	/**
	 * The modes run from 0 to 4. A value outside that range leaves the layout's own texts
	 * unchanged.
	 */
	private static final int MODE_MESSENGER_WARNING = 1;
	private static final int MODE_CHANGE_CITY = 2;
	private static final int MODE_SAVE_CHANGES = 3;
	private static final int MODE_ACKNOWLEDGE = 4;
	int mode;

	/**
	 * Both default to empty strings when the road constructor is used. In MODE_ACKNOWLEDGE,
	 * gpsCity carries the whole message rather than a city.
	 */
	String gpsCity = "";
	String currentCity = "";

	private Context context;
	/**
	 * Set only by the road constructor and handed to the callback on confirm. It stays null when
	 * the city constructor is used.
	 */
	RoadInfo roadInfo;

	/**
	 * Constructs the dialog for a road.
	 * */
	public MessageDialog(Context context, int mode, RoadInfo road) {
		super(context, R.style.Dialog);
		this.context = context;
		this.mode = mode;
		this.roadInfo = road;
		initViews();
		bindListeners();
	}
	
	/**
	 * Constructs the dialog with the GPS city (the message in
	 * MODE_ACKNOWLEDGE) and the current city.
	 */
	public MessageDialog(Context context, int mode, String gpsCity,
			String currentCity) {
		super(context, R.style.Dialog);
		this.context = context;
		this.mode = mode;
		this.gpsCity = gpsCity;
		this.currentCity = currentCity;
		initViews();
		bindListeners();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		final View isLoginView = inflater.inflate(R.layout.incident_del_layout,
				null);
		cancelButton = (Button) isLoginView.findViewById(R.id.is_login_cancle);
		confirmButton = (Button) isLoginView.findViewById(R.id.is_to_longin);
		messageText = (TextView) isLoginView.findViewById(R.id.text2);

		// Both constructors assign mode before calling initViews, which branches on it.
		if (mode == MessageDialog.MODE_MESSENGER_WARNING) {
			messageText.setText(R.string.incident_del_is_messager);
		} else if (mode == MessageDialog.MODE_DELETE) {
			messageText.setText(R.string.incident_del);
		} else if (mode == MODE_CHANGE_CITY) {
			// The analytics event, built with a null id and label, is sent when the dialog is
			// constructed, not when it is shown.
			HashMap<String, String> params = AnalyticsEvents
					.buildStationActivityParams(null, null);
			MobclickAgent.onEvent(context, "car_incident_change_city_dialog_show", params);
			messageText.setText("当前城市:"+currentCity+",是否切换到GPS定位城市:"+gpsCity);
			cancelButton.setText("暂不");
			confirmButton.setText("切换");
		} else if(mode ==MODE_SAVE_CHANGES) {
			messageText.setText("设置已更改，是否保存");
			cancelButton.setText("取消");
			confirmButton.setText("保存");
		} else if(mode ==MODE_ACKNOWLEDGE) {
			// In acknowledge mode the cancel button is hidden, leaving only confirm.
			messageText.setText(gpsCity);
			cancelButton.setVisibility(View.GONE);
			confirmButton.setText("我知道了");
		}
		setContentView(isLoginView);
	}

	private void bindListeners() {
		cancelButton.setOnClickListener(new NegativeClickListener(this));
		confirmButton.setOnClickListener(new PositiveClickListener(this));
	}

	@Override
	public void show() {
		Window window = getWindow();
		WindowManager.LayoutParams windowAttributes = window.getAttributes();
		windowAttributes.gravity = Gravity.CENTER;

		windowAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(windowAttributes);
		super.show();
	}


	public void dismissDialog() {
		dismiss();
	}

	
	/**
	 * Null until setResultListener is called. Both click handlers skip the callback while it is
	 * null.
	 */
	ResultCallback listener;

	public void setResultListener(ResultCallback l) {
		listener = l;
	}

	/**
	 * Invoked when choose the option to select.
	 * */
	public interface ResultCallback {
		/**
		 * @param isPositive
		 *            : whether positive operation
		 * @param mode
		 *            : dialog mode
		 * @param pojo
		 *            : info stored in object
		 * */
		void onResult(boolean isPositive, int mode, RoadInfo pojo);
	}
}
