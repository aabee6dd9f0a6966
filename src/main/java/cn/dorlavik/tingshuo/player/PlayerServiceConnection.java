/*
 * Keeps SPMediaPlayer's player field in step with the bound service: on connect it stores the
 * result of asInterface (the stub itself in the same process, a Proxy otherwise), and on
 * disconnect it sets the field back to null.
 */
package cn.dorlavik.tingshuo.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class PlayerServiceConnection implements ServiceConnection {

	final SPMediaPlayer player;
	
	PlayerServiceConnection(SPMediaPlayer player) {
		this.player = player;
	}
	
	public void onServiceConnected(ComponentName name, IBinder service) {
		player.player =ITingShuoPlayer.ITingShuoPlayerStub.asInterface(service);
		Log.d("SPMediaPlayer", "media player service connected ok.");
		
	}

	public void onServiceDisconnected(ComponentName name) {
		player.player = null;
		Log.d("SPMediaPlayer", "media player service disconnected!!!");
	}

}
