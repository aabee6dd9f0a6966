/*
 * Turns SPMediaPlayer state callbacks into EventBus posts and Umeng timing events for the owning
 * PlayService. onPlaying posts an IndexedText built from the service's current index and URL and
 * starts the fm_radio_play_time timer. onPaused, onStopped and onPlayed each end that timer, and
 * onPlayed also moves the service to the next track. The remaining callbacks do nothing, except
 * for a log line in onPreparing.
 */
package cn.dorlavik.tingshuo.android.mobile.service;

import cn.dorlavik.tingshuo.android.mobile.model2.EmptyModel;
import cn.dorlavik.tingshuo.android.mobile.model2.IndexedText;
import cn.dorlavik.tingshuo.android.mobile.model2.Placeholder;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.player.SPMediaPlayer;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/* package */
class PlayerListener implements SPMediaPlayer.PlayStateListener{

	final PlayService service;

	PlayerListener(PlayService service) {
		this.service = service;
	}
	
	@Override
	public void onPreparing(String arg0, int arg1) {
		Logger2.error("Nolan", "onPreparing");
		
	}
	
	@Override
	public void onPrepareError(String arg0, int arg1) {
		
	}
	
	@Override
	public void onPlayError(String arg0, int arg1) {

	}
	
	@Override
	public void onPlaying(String url,int arg1) {
		// Reads currentIndex and currentUrl from the service when the callback fires, so the
		// service must set them before playback reaches this state.
		EventBus.getDefault().post(new IndexedText(service.currentIndex,service.currentUrl));
		MobclickAgent.onEventBegin(service, "fm_radio_play_time");
	}
	
	@Override
	public void onSeeking(String arg0, int arg1) {
		
	}
	
	@Override
	public void onPlayed(String arg0, int arg1) {
		EventBus.getDefault().post(new Placeholder());
		MobclickAgent.onEventEnd(service, "fm_radio_play_time");
		Logger2.error("Nolan", "onPlayed!!!! + " + arg0);
		// Runs after the timer end is recorded, so each finished track closes its timing event
		// before the next one starts.
		service.playNext();
	}
	
	@Override
	public void onPaused(String arg0, int arg1) {
		EventBus.getDefault().post(new EmptyModel());
		MobclickAgent.onEventEnd(service, "fm_radio_play_time");
	}
	
	@Override
	public void onStoping(String arg0, int arg1) {
		
	}
	
	@Override
	public void onStopped(String arg0, int arg1) {
		EventBus.getDefault().post(new EmptyModel());
		MobclickAgent.onEventEnd(service, "fm_radio_play_time");
	}
	
	@Override
	public void onBuffering(String arg0, int arg1) {
		
	}

}
