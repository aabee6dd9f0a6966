/*
 * Handles messages for the owning RoadMapFragment on the looper of the thread that created this
 * handler, since it uses the no-argument Handler constructor. Each case reads or changes the
 * fragment's package-visible fields directly: its views, voice broadcaster, progress dialog, route
 * helper and the shared navigation engine. Message 2 posts itself again every 2000 ms to rotate
 * the notice banner. Route failure codes 1006 and 1005 first close the progress dialog and the
 * route helper, then show a toast. The speaking cases clear the fragment's broadcast queue after
 * speaking. Codes not listed are ignored.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.utils.ToastManager;

class RoadMessageHandler extends Handler {
	/**
	 * Held for the handler's whole life, and used by every case.
	 */
	final RoadMapFragment fragment;
	
	RoadMessageHandler(RoadMapFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(android.os.Message msg) {
		 switch (msg.what) {
		 case 5210: {
			 fragment.promptText.setVisibility(View.GONE);
			 fragment.promptText.setText("");
			 break;
		 }
		 case 2:
			 if (fragment.noticeList.size() != 0){
					// pendingStatus moves up one step until the last index and then goes back to
					// 0. For example, with 3 notices it runs 0, 1, 2, 0.
					if (fragment.pendingStatus < fragment.noticeList.size() - 1) {
						fragment.pendingStatus++;
					} else {
						fragment.pendingStatus = 0;
					}
					String noticeText = fragment.noticeList.get(fragment.pendingStatus).getContent();
					fragment.noticeText.setText("通知:" + noticeText);
					// Posting message 2 again keeps the rotation going. With an empty list nothing
					// is shown and nothing is posted again, so the loop stops.
					sendEmptyMessageDelayed(2, 2000);
				}
			break;
		case RoadMapFragment.MSG_BROADCAST_TEXT:
			String speakText = (String) msg.obj;
			fragment.voiceBroadcaster.speak(speakText);
			// The queue is cleared only after speak has been called with this message's text.
			fragment.clearBroadcastQueue();
			break;
		case 1006:
			// The dialog is dismissed only while it is showing, so a repeat failure message does
			// nothing to it.
			if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
				fragment.progressDialog.dismiss();
			}
			if (fragment.routeSearchHelper != null) {
				fragment.routeSearchHelper.hide();
			}
			ToastManager.getInstance(fragment.getActivity()).showSimpleToast("规划路径失败，请重试", false);
			break;
		case 1000:
			fragment.requestCityData();
			break;
		case 1005: {
			if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
				fragment.progressDialog.dismiss();
			}
			if (fragment.routeSearchHelper != null) {
				fragment.routeSearchHelper.hide();
			}
			ToastManager.getInstance(fragment.getActivity()).showSimpleToast("网络错误，请重试", false);
			break;
		}
		case RoadMapFragment.MSG_NAVI_ROUTE_READY: {
			if (fragment.routeSearchHelper != null && RoadMapFragment.tbtEngine != null) {
				// The distance and time are shown only when both the route helper and the engine
				// exist.
				fragment.routeSearchHelper.showDistance(RoadMapFragment.tbtEngine.getRouteLength(), RoadMapFragment.tbtEngine.getRouteTime());
			}
			fragment.updateTrafficButton(true);
			RoadMapFragment.tbtEngine.playNaviManual();
			break;
		}
		case RoadMapFragment.MSG_CAR_LOCATION_CHANGED: {
			// The message carries no location, so the car is redrawn at the last location stored
			// on the fragment.
			fragment.updateCarLocation(fragment.lastCarLocation);
			break;
		}
		case RoadMapFragment.MSG_NAVI_UPDATE: {
			fragment.voiceBroadcaster.speak("重新规划路径成功");
			break;
		}
		case RoadMapFragment.MSG_NAVI_STARTED: {
			fragment.gotoMyLocation();
			break;
		}
		// Same as 1002, then the spoken text is also broadcast under action "tbt_around_tts" with
		// extra "data", while an activity is attached to send it.
		case RoadMapFragment.MSG_SPEAK_TEXT:
			String speakText2 = (String) msg.obj;
			fragment.voiceBroadcaster.speak(speakText2);
			Log.e("Bowen", "tts_around:"+fragment.voiceBroadcaster);
			fragment.clearBroadcastQueue();
			Intent intent = new Intent();
			intent.putExtra("data", speakText2);
			intent.setAction("tbt_around_tts");
			if (fragment.getActivity() != null) {
				fragment.getActivity().sendBroadcast(intent);
			}
			break;
		case RoadMapFragment.MSG_TRAFFIC_ANIMATION: {
			if (fragment.getActivity() != null) {
				LightCityDialog dialog = new LightCityDialog(fragment.getActivity());
				dialog.show();
				// The flag is written to prefs only when an activity was present and the dialog
				// was shown.
				fragment.prefs.putBoolean("traffic_anima_is_show", true);
			}
			break;
		}
		default:
			break;
		}
	};
}
