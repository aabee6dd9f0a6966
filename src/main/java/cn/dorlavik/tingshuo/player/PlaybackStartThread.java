/*
 * Worker thread that tunes to a start frequency: if the radio is off it first calls
 * isFmPlaying(0), then sets the FM channel and marks the state as playing.
 */
package cn.dorlavik.tingshuo.player;

class PlaybackStartThread extends Thread {
	
	final TingShuoPlayerService service;
	private final int startFrequency;
	
	PlaybackStartThread(TingShuoPlayerService serv, int sFreq) {
		super();
		service = serv;
		startFrequency = sFreq;
	}
	
	public void run() {
		if(!service.fmPlayer.isRadioOn()) {
			service.isFmPlaying(0);
		}
		service.setFmChannel(startFrequency);
		service.setPlayState(TingShuoPlayerBinder.PlayerState.playing);
	}

}
